// Stand-in for Tencent IM (old TIM API, imsdk 5.1.62): TIMElem, one element of a TIMMessage.
package com.tencent.imsdk;

public class TIMElem {
    protected TIMElemType type;

    public TIMElemType getType() {
        return type;
    }
}
