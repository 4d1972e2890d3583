// Stand-in for Tencent IM (old TIM API, imsdk 5.1.62): TIMConversationType, the kinds of conversation the app opens.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C,
    Group
}
