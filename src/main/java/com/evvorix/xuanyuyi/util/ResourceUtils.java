package com.evvorix.xuanyuyi.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.evvorix.xuanyuyi.R;
import com.yanzhenjie.album.api.widget.Widget;

/**
 * Album (com.yanzhenjie.album) widgets in the app's colours: one for picking images and one with a
 * title for previewing them.
 */
public class ResourceUtils {

    /**
     * Widget for the image picker; the album keeps its own title.
     */
    public static Widget createAlbumWidget(Context context) {
        int color = ContextCompat.getColor(context, R.color.util_accent);
        return Widget.newDarkBuilder(context)
                .statusBarColor(color)
                .toolBarColor(color)
                .build();
    }

    /**
     * Widget with the given title, e.g. "查看大图" for the preview gallery.
     */
    public static Widget createAlbumWidget(Context context, String title) {
        int color = ContextCompat.getColor(context, R.color.util_accent);
        return Widget.newDarkBuilder(context)
                .title(title)
                .statusBarColor(color)
                .toolBarColor(color)
                .build();
    }

    public static Widget albumWidget(Context context) {
        return createAlbumWidget(context);
    }

    public static Widget getAlbumWidget(Context context) {
        return createAlbumWidget(context);
    }

    public static Widget getAlbumWidget(Context context, String title) {
        return createAlbumWidget(context, title);
    }

    public static Widget buildAlbumWidget(Context context, String title) {
        return createAlbumWidget(context, title);
    }

    public static Widget buildTitle(Context context, String title) {
        return createAlbumWidget(context, title);
    }

    public static Widget createPreviewWidget(Context context, String title) {
        return createAlbumWidget(context, title);
    }

    public static Widget getString(Context context, String title) {
        return createAlbumWidget(context, title);
    }

    public static Widget titledAlbumWidget(Context context, String title) {
        return createAlbumWidget(context, title);
    }
}
