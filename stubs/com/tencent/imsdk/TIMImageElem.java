// Stand-in for Tencent IM (old TIM API, imsdk 5.1.62): TIMImageElem, an image element. Nothing is uploaded: when
// the message is sent, TIMConversation fills the image list with the local file's URL as original and thumbnail.
package com.tencent.imsdk;

import java.util.ArrayList;

public class TIMImageElem extends TIMElem {
    private String path;
    private ArrayList<TIMImage> imageList = new ArrayList<>();

    public TIMImageElem() {
        type = TIMElemType.Image;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ArrayList<TIMImage> getImageList() {
        return imageList;
    }

    String getPath() {
        return path;
    }
}
