// Stand-in for TRTC (LiteAVSDK_TRTC 13.2): TRTCCloudDef, the room parameters, the quality report and the constants
// the app uses.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTC_APP_SCENE_VIDEOCALL = 0;
    public static final int TRTC_QUALITY_Bad = 4;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
    }

    public static class TRTCQuality {
        public String userId;
        public int quality;
    }
}
