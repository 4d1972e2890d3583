// Stand-in for Tencent IM (old TIM API, imsdk 5.1.62): TIMElemType, the element kinds of the stand-in elements.
package com.tencent.imsdk;

public enum TIMElemType {
    Text,
    Image,
    Custom
}
