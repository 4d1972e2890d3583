// Stand-in for Tencent IM (old TIM API, imsdk 5.1.62): TIMImage, one size of an image element with its URL.
package com.tencent.imsdk;

public class TIMImage {
    private TIMImageType type;
    private String url;

    TIMImage(TIMImageType type, String url) {
        this.type = type;
        this.url = url;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
