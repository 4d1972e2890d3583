package com.evvorix.xuanyuyi.custom_view.photoview;

import android.widget.ImageView;

/**
 * A tap on the shown image. x and y are the tap's place within the image, from 0 to 1
 * (0.5, 0.5 is its centre).
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
