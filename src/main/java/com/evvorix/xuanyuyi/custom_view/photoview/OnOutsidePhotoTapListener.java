package com.evvorix.xuanyuyi.custom_view.photoview;

import android.widget.ImageView;

/**
 * A tap on the view outside the shown image (or on a view with no image).
 */
public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView view);
}
