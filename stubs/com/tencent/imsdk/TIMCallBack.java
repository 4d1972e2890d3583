// Stand-in for Tencent IM (old TIM API, imsdk 5.1.62): TIMCallBack, result of calls without a value.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
