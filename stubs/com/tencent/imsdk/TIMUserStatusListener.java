// Stand-in for Tencent IM (old TIM API, imsdk 5.1.62): TIMUserStatusListener, set through TIMUserConfig.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
