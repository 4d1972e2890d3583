/*
 * Builds and sends WeChat share messages: either a web page with a thumbnail or an image. Callers
 * set fields through the chained setters and then call share(), which picks a path by mediaType
 * and by whether a thumbnail bitmap is set. Paths that start from a URL load the bitmap with Glide
 * and send from the load callback. Every path that sends ends in compressThumbnail for thumbData
 * and sendMessage for the request, and release() recycles the bitmaps the builder holds.
 */
package com.evvorix.xuanyuyi.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evvorix.xuanyuyi.util.AppInfoUtils;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class ShareMessageBuilder {
    /**
     *  分享对象到微信好友
     */
    public static final int WXSceneSession = SendMessageToWX.Req.WXSceneSession;
    /**
     *  分享对象到微信朋友圈
     */
    public static final int WXSceneTimeline = SendMessageToWX.Req.WXSceneTimeline;

    public static final int TYPE_WEBPAGE = 0;
    public static final int TYPE_IMAGE = 1;

    /**
     * Created and registered in the constructor; every send goes through it.
     */
    private final IWXAPI api;
    private Context context;
    /**
     * Set by setDefaultThumbnail, or by shareWebpage while still null. When present, it takes the
     * place of the bitmap passed to shareWebpage or shareImageBitmap.
     */
    private Bitmap defaultThumbnail;
    private Bitmap thumbnail;
    private int scene = SendMessageToWX.Req.WXSceneSession;
    private String link;
    private String title;
    private String description;
    private String imageUrl;
    /**
     * share() handles only TYPE_WEBPAGE and TYPE_IMAGE; any other value sends nothing.
     */
    private int mediaType = TYPE_WEBPAGE;

    public ShareMessageBuilder(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 调整分享给微信的缩略图的大小,其大小不能大于64K
     */
    public static byte[] compressThumbnail(Bitmap target, boolean isRecycle) {
        //缩略图大小为png或jpg不能超过64K
        Bitmap thumb = ImageUtils.scale(target, 32 * 10, 32 * 10, false);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 50;
        thumb.compress(Bitmap.CompressFormat.JPEG, quality, output);
        int offset = 10;
        // Each pass recompresses at the current quality, then lowers quality by offset, halving
        // offset while quality is not above it. The qualities tried run 50, 40, 30, 20, 10, 5, 3,
        // 1. The loop stops once the output fits in 64 KB, or after the pass at 1 when offset
        // reaches 0, so a bitmap still too large at quality 1 is returned as it is.
        while (output.toByteArray().length > 64 * 1024 && offset != 0) {
            output.reset();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, output);
            while (quality <= offset) {   //quality不大于offset时将offset减半
                if (offset == 0) {
                    break;
                }
                offset /= 2;
            }
            quality -= offset;
        }
        // What gets recycled is thumb, the bitmap returned by ImageUtils.scale.
        if (isRecycle && thumb != target)
            thumb.recycle();
        return output.toByteArray();
    }

    private void sendMessage(int scene, WXMediaMessage msg) {
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
        request.message = msg;
        request.scene = scene;
        api.sendReq(request);
    }
    /**
     * After this, both held bitmaps are recycled, so a later share using them would meet recycled
     * bitmaps, and callers that passed a bitmap in lose it as well.
     */
    public void release() {
        if (thumbnail != null) {
            thumbnail.recycle();
        }
        if (defaultThumbnail != null) {
            defaultThumbnail.recycle();
        }
    }

    public ShareMessageBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public ShareMessageBuilder setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }
    public ShareMessageBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareMessageBuilder setLink(String link) {
        this.link = link;
        return this;
    }

    public ShareMessageBuilder setMediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public ShareMessageBuilder setDefaultThumbnail(Bitmap thumbnail) {
        this.defaultThumbnail = thumbnail;
        return this;
    }

    public ShareMessageBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareMessageBuilder setScene(int scene) {
        this.scene = scene;
        return this;
    }

    public void share() {
        switch (mediaType) {
            case TYPE_WEBPAGE:
                // A missing link is rejected here, before any Glide load starts.
                if (StringUtils.isEmpty(link)) {
                    throw new IllegalStateException("分享网址地址为null");
                }
                // With no thumbnail bitmap set, imageUrl serves as the thumbnail URL for the web
                // page.
                if (thumbnail == null) {
                    shareWebpageWithThumbUrl(imageUrl, scene);
                } else {
                    shareWebpage(thumbnail, scene);
                }
                break;
            case TYPE_IMAGE:
                // A bitmap in thumbnail takes precedence over imageUrl, and defaultThumbnail, when
                // set, becomes the message thumbnail instead of the shared image.
                if (thumbnail == null && imageUrl == null) {
                    throw new IllegalStateException("请设置分享图片地址");
                }

                if (thumbnail == null) {
                    shareImageUrl(imageUrl, defaultThumbnail, scene);
                } else {
                    shareImageBitmap(thumbnail, defaultThumbnail, scene);
                }
                break;
        }
    }

    public void shareImageBitmap(Bitmap bitmap, Bitmap thumb, int scene) {
        if(bitmap == null)
            throw new IllegalStateException("分享图片bitmap为null");
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        // The thumbnail comes from thumb when given and otherwise from the shared bitmap itself;
        // only a scaled copy distinct from the input is recycled.
        msg.thumbData = compressThumbnail(thumb != null ? thumb : bitmap, true);
        sendMessage(scene, msg);
    }

    public void shareImageUrl(String imgUrl, Bitmap defaultThumb, int scene) {
        // Sending happens in callback onResourceReady once the bitmap arrives, not in this call.
        Glide.with(context)
                .asBitmap()
                .load(imgUrl)
                .into(new SimpleTarget<Bitmap>() {
                    // Only a successful load sends; this path overrides no failure callback,
                    // unlike the web page path.
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        shareImageBitmap(resource, defaultThumb, scene);
                    }
                });
    }

    public void shareWebpage(Bitmap thumb, int scene) {
        // A null thumb, from an empty thumbnail URL or a failed load, falls back to the app's
        // default icon.
        if (thumb == null) {
            thumb = BitmapFactory.decodeResource(context.getResources(), AppInfoUtils.getDefaultIconResId());
        }
        if(StringUtils.isEmpty(link))
            throw new IllegalStateException("分享网址地址为null");
        WXWebpageObject webpage = new WXWebpageObject(link);
        WXMediaMessage msg = new WXMediaMessage(webpage);

        // Example: with thumbIsLaunch set in the sheet, defaultThumbnail already holds the icon,
        // so a bitmap loaded from the thumbnail URL arrives here but the icon is what gets
        // compressed.
        if (this.defaultThumbnail == null) {
            this.defaultThumbnail = thumb;
        }

        // recycle is true, yet only a scaled copy is recycled; defaultThumbnail itself stays until
        // release().
        msg.thumbData = compressThumbnail(this.defaultThumbnail, true);

        msg.title = title;
        msg.description = description;

        sendMessage(scene, msg);
    }

    public void shareWebpageWithThumbUrl(String thumbUrl, int scene) {
        if (StringUtils.isEmpty(thumbUrl)) {
            // An empty URL skips Glide and goes straight to the default-icon path.
            shareWebpage(null, scene);
        } else {
            Glide.with(context)
                    .asBitmap()
                    .load(thumbUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            shareWebpage(resource, scene);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // A failed load still sends the page, with the default icon as
                            // thumbnail unless defaultThumbnail was already set.
                            shareWebpage(null, scene);
                        }
                    });
        }
    }
}
