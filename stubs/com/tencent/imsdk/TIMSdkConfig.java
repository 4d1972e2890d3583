// Stand-in for Tencent IM (old TIM API, imsdk 5.1.62): TIMSdkConfig, the settings passed to TIMManager.init.
package com.tencent.imsdk;

public class TIMSdkConfig {
    private int sdkAppId;
    private boolean logPrint;
    private int logLevel;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public TIMSdkConfig enableLogPrint(boolean logPrint) {
        this.logPrint = logPrint;
        return this;
    }

    public TIMSdkConfig setLogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }
}
