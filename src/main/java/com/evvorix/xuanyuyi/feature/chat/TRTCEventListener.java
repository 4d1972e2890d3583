/*
 * Adapts TRTC SDK callbacks to a TrtcEventListener held through a WeakReference. It forwards room
 * exit, network quality, remote user entry and exit, and video availability events. Once the
 * target has been garbage-collected, these events are dropped silently. Errors are forwarded only
 * for code -3301, which also shows a toast. Any other error is just logged.
 */
package com.evvorix.xuanyuyi.feature.chat;

import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.evvorix.xuanyuyi.feature.chat.trtc.TrtcEventListener;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TRTCEventListener extends TRTCCloudListener {

    /**
     * A weak reference, so this adapter does not keep the target alive. Every callback must check
     * get() for null.
     */
    private WeakReference<TrtcEventListener> roomRef;

    public TRTCEventListener(TrtcEventListener eventListener) {
        roomRef = new WeakReference<>(eventListener);
    }

    @Override
    public void onEnterRoom(long elapsed) {
        // Room entry is handled by the superclass only and is not forwarded.
        super.onEnterRoom(elapsed);
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        LogUtils.e("sdk callback onError");
        TrtcEventListener eventListener = roomRef.get();
        // Stops here after the log line for any other error code or when the target has been
        // collected.
        if (eventListener != null && errCode == -3301) {
            ToastUtils.showShort("onError: " + errMsg + "[" + errCode + "]");
            eventListener.onError(errCode, errMsg, extraInfo);
        }
    }

    @Override
    public void onExitRoom(int reason) {
        super.onExitRoom(reason);
        final TrtcEventListener eventListener = roomRef.get();
        if (null != eventListener) {
            // The reason code is passed on unchanged.
            eventListener.onExitRoom(reason);
        }
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality quality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
        super.onNetworkQuality(quality, arrayList);
        final TrtcEventListener eventListener = roomRef.get();
        if (null != eventListener) {
            // The local quality and the per-user list are passed through as received.
            eventListener.onNetworkQuality(quality, arrayList);
        }
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        super.onRemoteUserEnterRoom(userId);
        final TrtcEventListener eventListener = roomRef.get();
        if (null != eventListener) {
            eventListener.onRemoteUserEnterRoom(userId);
        }
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        super.onRemoteUserLeaveRoom(userId, reason);
        final TrtcEventListener eventListener = roomRef.get();
        if (null != eventListener) {
            eventListener.onRemoteUserLeaveRoom(userId, reason);
        }
    }

    @Override
    public void onUserVideoAvailable(final String userId, final boolean available) {
        super.onUserVideoAvailable(userId, available);
        final TrtcEventListener eventListener = roomRef.get();
        if (null != eventListener) {
            eventListener.onUserVideoAvailable(userId, available);
        }
    }
}
