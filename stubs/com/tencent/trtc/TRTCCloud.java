// Stand-in for TRTC (LiteAVSDK_TRTC 13.2): TRTCCloud. The real SDK needs a device camera, microphone and renderer;
// this plain stand-in keeps the room state and reports room calls back through the listener. Capture and render
// calls do nothing. remoteUserEnter, remoteUserLeave and networkQuality let a run play the remote side.
package com.tencent.trtc;

import android.content.Context;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class TRTCCloud {
    private static TRTCCloud instance;

    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams params;
    private boolean inRoom;
    private final Set<String> remoteUsers = new LinkedHashSet<>();

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    /**
     * Releases the shared instance: it leaves its room without a callback and drops its listener.
     */
    public static synchronized void destroySharedInstance() {
        if (instance != null) {
            instance.inRoom = false;
            instance.remoteUsers.clear();
            instance.listener = null;
            instance = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /**
     * Enters at once and reports onEnterRoom with the elapsed milliseconds (at least 1).
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = SystemClock.elapsedRealtime();
        this.params = params;
        inRoom = true;
        if (listener != null) {
            listener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
        }
    }

    /**
     * Reports onExitRoom(0) when in a room; does nothing otherwise.
     */
    public void exitRoom() {
        if (!inRoom) {
            return;
        }
        inRoom = false;
        remoteUsers.clear();
        if (listener != null) {
            listener.onExitRoom(0);
        }
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void startLocalAudio() {
    }

    public void stopLocalAudio() {
    }

    public void muteLocalVideo(boolean mute) {
    }

    public void switchCamera() {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }

    public void setLocalViewFillMode(int mode) {
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    /**
     * For runs and tests: userId enters the room with video on. Reports onRemoteUserEnterRoom and
     * onUserVideoAvailable(true). Ignored when not in a room or when userId is already in it.
     */
    public void remoteUserEnter(String userId) {
        if (!inRoom || !remoteUsers.add(userId)) {
            return;
        }
        if (listener != null) {
            listener.onRemoteUserEnterRoom(userId);
            listener.onUserVideoAvailable(userId, true);
        }
    }

    /**
     * For runs and tests: userId leaves the room (reason 0 left, 1 timed out, 2 kicked). Reports
     * onUserVideoAvailable(false) and onRemoteUserLeaveRoom. Ignored for a user not in the room.
     */
    public void remoteUserLeave(String userId, int reason) {
        if (!remoteUsers.remove(userId)) {
            return;
        }
        if (listener != null) {
            listener.onUserVideoAvailable(userId, false);
            listener.onRemoteUserLeaveRoom(userId, reason);
        }
    }

    /**
     * For runs and tests: reports onNetworkQuality with the given local quality (TRTC_QUALITY_*) and the
     * remote users at the same quality. Ignored when not in a room.
     */
    public void networkQuality(int quality) {
        if (!inRoom) {
            return;
        }
        TRTCCloudDef.TRTCQuality local = new TRTCCloudDef.TRTCQuality();
        local.userId = params.userId;
        local.quality = quality;
        ArrayList<TRTCCloudDef.TRTCQuality> remote = new ArrayList<>();
        for (String userId : remoteUsers) {
            TRTCCloudDef.TRTCQuality q = new TRTCCloudDef.TRTCQuality();
            q.userId = userId;
            q.quality = quality;
            remote.add(q);
        }
        if (listener != null) {
            listener.onNetworkQuality(local, remote);
        }
    }
}
