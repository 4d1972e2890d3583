/*
 * One row of a multi-type chat list. The constructor fixes itemType, and getItemType returns it so
 * a MultiItemEntity adapter can choose a layout for each row. TIME through INQUIRYSHEET are the
 * seven row kinds, numbered 1 to 7. The message fields mirror HistoryMessage.MessageBean but
 * default to empty strings, and mTIMImageElem can hold an IM SDK image element.
 */
package com.evvorix.xuanyuyi.data.bean.chat;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.imsdk.TIMImageElem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NoticeMultipleBean implements MultiItemEntity {

    private int itemType;

    public NoticeMultipleBean(int itemType) {
        this.itemType = itemType;
    }

    public static final String CUSTOM_TYPE_ADVICE = "advice";
    public static final String CUSTOM_TYPE_QUESTION = "question";

    /**
     * Marker annotation with source retention only, so it is dropped at compile time and lists no
     * allowed values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NoticeItemType {}


    public static final int TIME = 1;
    public static final int TIPS = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;
    public static final int LEFT_IMAGE = 5;
    public static final int RIGHT_IMAGE = 6;
    public static final int INQUIRYSHEET = 7;

    /**
     * 模板数据
     */
    public TIMImageElem mTIMImageElem;
    public String account = "";
    public String role = "";
    public String msgType = "";
    public String msgTime = "";
    public String msgSeq = "";
    public String imageUrl = "";
    public String text = "";
    public String photo = "";
    public String nickname = "";
    public int relationId;
    public int oid;
    public String customType = "";

    @Override
    public int getItemType() {
        return itemType;
    }
}
