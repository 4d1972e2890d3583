// Stand-in for Tencent IM (old TIM API, imsdk 5.1.62): TIMImageType, the sizes an image element holds.
package com.tencent.imsdk;

public enum TIMImageType {
    Original,
    Thumb
}
