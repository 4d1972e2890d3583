/*
 * Glide calls transform to build the cropped bitmap, while equals, hashCode and updateDiskCacheKey
 * identify the transformation in its memory and disk caches. All three depend on borderWidth, so
 * instances with the same width share cached results and instances with different widths do not.
 */
package com.evvorix.xuanyuyi.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that crops an image to a circle, optionally with a white ring of the given
 * width in pixels around it.
 */
public class CircleCropTransform extends BitmapTransformation {
    private static final String ID = "com.evvorix.xuanyuyi.util.CircleCropTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final int borderWidth;

    public CircleCropTransform() {
        this(0);
    }

    public CircleCropTransform(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        // A width of zero or below returns the plain circle with no ring.
        if (borderWidth <= 0) {
            return circle;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(borderWidth);
        // The stroke is centred on its path, so the circle is drawn half a stroke inside the edge:
        // a 100px bitmap with width 4 gives radius 50, path radius 48, and a ring covering 46 to
        // 50.
        float radius = Math.min(circle.getWidth(), circle.getHeight()) / 2f;
        new Canvas(circle).drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f,
                radius - borderWidth / 2f, paint);
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleCropTransform && ((CircleCropTransform) o).borderWidth == borderWidth;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + borderWidth;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The width goes in as four big-endian bytes after the fixed ID bytes, so each width gives
        // its own disk key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(borderWidth).array());
    }
}
