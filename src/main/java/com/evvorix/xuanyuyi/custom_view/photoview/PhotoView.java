/*
 * Tells a tap on the drawn image from a tap elsewhere on the view and reports each to its own
 * listener. Touches go first to a GestureDetector, whose confirmed single tap hands the touch
 * point to onTap. onTap maps the drawable's bounds through the current image matrix and padding to
 * find where the image sits on screen. A tap inside that rectangle reaches the photo listener with
 * coordinates relative to the image. Any other tap, including any tap while no drawable is set,
 * reaches the outside listener.
 */
package com.evvorix.xuanyuyi.custom_view.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView for a full-screen photo that tells a tap on the image from a tap beside it.
 */
public class PhotoView extends ImageView {
    private OnPhotoTapListener photoTapListener;
    private OnOutsidePhotoTapListener outsidePhotoTapListener;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true for it, so the view keeps
                // receiving the rest of the gesture and the detector can recognise the tap.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This fires only once the double-tap timeout has passed, so a double tap is not
                // reported as a tap.
                onTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    private void onTap(float x, float y) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Where the image is drawn: its own bounds through the image matrix, inside the
            // padding.
            RectF shown = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Example: a 100x50 drawable scaled by 2 and moved down 50 with padding 10 sits at
            // (10, 60)-(210, 160); a tap at (110, 110) yields (0.5, 0.5).
            getImageMatrix().mapRect(shown);
            shown.offset(getPaddingLeft(), getPaddingTop());
            if (shown.contains(x, y)) {
                if (photoTapListener != null) {
                    photoTapListener.onPhotoTap(this, (x - shown.left) / shown.width(), (y - shown.top) / shown.height());
                }
                // Returning here keeps a tap on the image from also reaching the outside listener
                // when no photo listener is set.
                return;
            }
        }
        if (outsidePhotoTapListener != null) {
            outsidePhotoTapListener.onOutsidePhotoTap(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        this.outsidePhotoTapListener = listener;
    }
}
