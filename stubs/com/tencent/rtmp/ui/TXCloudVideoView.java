// Stand-in for TRTC (LiteAVSDK_TRTC 13.2): TXCloudVideoView, the video render view. A plain FrameLayout usable in
// XML layouts; the stand-in renders no video into it.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing is rendered into the view, so there is no last frame to clear. */
    public void clearLastFrame(boolean clear) {
    }
}
