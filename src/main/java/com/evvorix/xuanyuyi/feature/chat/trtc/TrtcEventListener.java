package com.evvorix.xuanyuyi.feature.chat.trtc;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

/**
 * Call event callbacks. There are no default methods, so implementers must handle every event.
 */
public interface TrtcEventListener {
    void onEventNotify(int reason, String userId, Bundle bundle);

    void onError2(int errCode);

    void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList);

    void onUserVideoAvailable(String userId, boolean isAvailable);

    void onUserExit(String userId);

    void onUserVolume(String userId, int volume);
}
