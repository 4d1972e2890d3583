/*
 * Callback contract for TRTC room events: errors, leaving the room, local and remote network
 * quality, a remote user's video becoming available or not, and remote users entering or leaving.
 */
package com.evvorix.xuanyuyi.feature.chat.trtc;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

public interface TrtcEventListener {
    void onError(int errCode, String errMsg, Bundle extraInfo);

    void onExitRoom(int reason);

    void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList);

    void onUserVideoAvailable(String userId, boolean isAvailable);

    void onRemoteUserEnterRoom(String userId);

    void onRemoteUserLeaveRoom(String userId, int reason);
}
