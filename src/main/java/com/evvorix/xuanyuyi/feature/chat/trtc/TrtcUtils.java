/*
 * Holds one static method that takes a listener, a user id and a video flag.
 */
package com.evvorix.xuanyuyi.feature.chat.trtc;

final public class TrtcUtils {

    // Currently a no-op.
    public static void dispatch(TrtcEventListener listener, final String userId, final boolean isVideoAvailable) {
    }
}
