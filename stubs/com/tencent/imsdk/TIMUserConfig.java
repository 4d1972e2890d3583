// Stand-in for Tencent IM (old TIM API, imsdk 5.1.62): TIMUserConfig, the per-user settings set on TIMManager.
package com.tencent.imsdk;

public class TIMUserConfig {
    private TIMUserStatusListener userStatusListener;

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        this.userStatusListener = listener;
        return this;
    }
}
