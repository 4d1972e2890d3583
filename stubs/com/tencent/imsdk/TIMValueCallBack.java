// Stand-in for Tencent IM (old TIM API, imsdk 5.1.62): TIMValueCallBack, result of calls that return a value.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
