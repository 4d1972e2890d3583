/*
 * A full-screen image viewer for one URL. launchPhotoBrowse rejects an empty URL and passes the
 * rest in the "Url" extra. onCreate reads that extra and loads the image with Glide into a
 * zoomable PhotoView sized to the screen. A tap on the photo or outside it closes the screen with
 * a fade-out.
 */
package com.evvorix.xuanyuyi.feature;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.photoview.PhotoView;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.evvorix.xuanyuyi.util.statusbarutil.StatusBarUtils;

public class PhotoBrowseActivity extends BaseActivity {
    /**
     * An empty URL, as StringUtils.isEmpty judges it, shows a toast and starts nothing, so
     * onCreate gets a URL that was non-empty when this method checked it.
     */
    public static void launchPhotoBrowse(Context context, String url) {
        if (StringUtils.isEmpty(url)) {
            ToastUtils.showShort("无效图片路径");
            return;
        }
        Intent intent = new Intent(context, PhotoBrowseActivity.class);
        intent.putExtra("Url", url);
        context.startActivity(intent);
    }

    /**
     * 点击大图隐藏
     */
    private void onPhotoTap(ImageView view, float x, float y) {
        finish();
    }


    @Override
    public void finish() {
        super.finish();
        // The exit fade matches the fade-in set in onCreate. The 0 enter animation means the
        // screen underneath reappears without its own animation.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, 0);
        setContentView(R.layout.activity_photo_browse);
        StatusBarUtils.setTransparent(this);

        String url = getIntent().getStringExtra("Url");

        PhotoView photoView = findView(R.id.photo_view);
        photoView.setOnPhotoTapListener((view, x, y) -> {
            onPhotoTap(view, x, y);
        });
        photoView.setOnOutsidePhotoTapListener(view -> {
            onOutsidePhotoTap(view);
        });

        // skipMemoryCache keeps the decoded full-screen bitmap out of the memory cache, while DATA
        // still caches the source bytes on disk. The override keeps the decoded size no larger
        // than the screen's width and height.
        requestManager.load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
                .into(photoView);
    }

    private void onOutsidePhotoTap(ImageView view) {
        finish();
    }
}
