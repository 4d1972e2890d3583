/*
 * Renders a chat conversation whose items each carry a numeric type that picks one of seven row
 * layouts: time card, tips, left and right text messages, left and right image messages, and
 * system message. Each bind first picks a fallback avatar from the sender role, then fills the
 * layout for that type, loading avatars and pictures through the shared Glide RequestManager.
 * Image rows take their URL either from the item directly or from an attached IM image element,
 * writing the original-image URL back onto the item so that a later tap opens that URL in the
 * photo browser.
 */
package com.evvorix.xuanyuyi.feature.chat.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.chat.NoticeMultipleBean;
import com.evvorix.xuanyuyi.feature.PhotoBrowseActivity;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;

import java.util.ArrayList;

public class NoticePatientAdapter extends BaseMultiItemQuickAdapter<NoticeMultipleBean, BaseViewHolder> {
    /**
     * 图片消息的宽度：半个屏幕宽减去边距
     */
    private int imageMaxWidth;
    private float imageScale;
    private float aspectRatio;
    /**
     * 头像为空时默认的头像
     */
    private int avatarPlaceholder = R.drawable.zhanweitu_touxiang;

    private RequestManager requestManager;

    public NoticePatientAdapter(RequestManager requestManager) {
        super(null);
        this.requestManager = requestManager;
        // Type numbers 1 to 7 registered here are the same values convert switches on, so a new
        // row kind has to be added in both places.
        addItemType(1, R.layout.chat_cardview);
        addItemType(2, R.layout.chat_tips);
        addItemType(3, R.layout.chat_msg_left);
        addItemType(4, R.layout.chat_msg_right);
        addItemType(5, R.layout.chat_img_msg_left);
        addItemType(6, R.layout.chat_img_msg_right);
        addItemType(7, R.layout.chat_msg_sys_left);

        // Example: on a 1080 px wide screen at density 3 this gives 540 - 195 = 345 px; image rows
        // then use a height of 345 * 3 / 4 = 258 px by integer division.
        imageMaxWidth = ScreenUtils.getScreenWidth() / 2 - SizeUtils.dp2px(65);
        aspectRatio = 1200 / 720f;
        imageScale = 3.0f;
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeMultipleBean item) {
        // The placeholder field is rewritten on every bind, so each row's fallback depends only on
        // its own role: doctor and assistant get their own drawables, and any other role, null
        // included, gets the generic one.
        String role = item.role;
        if ("doctor".equals(role)) {
            avatarPlaceholder = R.drawable.doctor_head_pic;
        } else if ("assistant".equals(role)) {
            avatarPlaceholder = R.drawable.maoyizhushou;
        } else {
            avatarPlaceholder = R.drawable.zhanweitu_touxiang;
        }
        // Registered for every row type, so avatar taps reach the adapter's item-child click
        // listener whichever layout is shown.
        helper.addOnClickListener(R.id.left_icon);

        switch (item.getItemType()) {
            case 1:
                helper.setText(R.id.time_card,item.msgTime);
                break;
            case 2:
                helper.setText(R.id.tips_msg,item.text);
                break;
            case 3:
            case 4:
                ImageView icon = helper.getView(R.id.left_icon);
                // Circle-cropped avatar; the role placeholder shows while loading and also
                // replaces a load that fails.
                requestManager
                    .load(item.photo)
                    .placeholder(avatarPlaceholder)
                    .error(avatarPlaceholder)
                    .apply(RequestOptions.circleCropTransform())
                    .into(icon);
                CharSequence content;
                // customType takes precedence over text: question and advice rows show fixed
                // prompts instead of item.text.
                if ("question".equals(item.customType)){
                    SpannableStringBuilder builder1 = new SpannableStringBuilder("你好，医生。我已经完成问诊单的填写。\n点我查看");
                    // The first line is 18 characters, the newline sits at index 18, so indices 19
                    // to 23 colour exactly the trailing four-character phrase.
                    builder1.setSpan(new ForegroundColorSpan(Color.parseColor("#A27A52")), 19, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content = builder1;
                }else if ("advice".equals(item.customType)){
                    SpannableStringBuilder builder1 = new SpannableStringBuilder("我已为您写完医嘱。\n点我查看");
                    // Same scheme with a 9-character first line: newline at index 9, so 10 to 14
                    // colours the trailing four characters.
                    builder1.setSpan(new ForegroundColorSpan(Color.parseColor("#A27A52")), 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content = builder1;
                }else{
                    // A plain message with empty text clears msg_tv.
                    content = StringUtils.isEmpty(item.text) ? "" : item.text;
                }
                helper.setText(R.id.msg_tv,content);
                break;
            case 5:
            case 6:
                ImageView photo = helper.getView(R.id.left_icon);
                requestManager
                    .load(item.photo)
                    .placeholder(avatarPlaceholder)
                    .error(avatarPlaceholder)
                    .apply(RequestOptions.circleCropTransform())
                    .into(photo);
                ImageView imageView = helper.getView(R.id.msg_img);
                TIMImageElem imageElem = item.mTIMImageElem;
                // Without an IM image element the row depends on imageUrl already being set on the
                // item.
                if(imageElem==null){
                    //图片消息
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = imageMaxWidth;
                    // Fixed 4:3 box; override makes Glide decode at this size rather than at the
                    // source size.
                    layoutParams.height = layoutParams.width * 3 / 4;
                    imageView.setLayoutParams(layoutParams);
                    requestManager.load(item.imageUrl)
                            .override(layoutParams.width, layoutParams.height)
                            .into(imageView);
                }else {
                    //这里需要重新设置一下布局的宽高
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    ArrayList<TIMImage> imgList = imageElem.getImageList();
                    for (int i = 0; i < imgList.size(); i++) {
                        TIMImage image = imgList.get(i);

                        // Entries are checked in list order and the load below uses item.imageUrl
                        // as recorded so far, so the Original URL is used in this bind only if its
                        // entry precedes the Thumb entry.
                        if (image.getType() == TIMImageType.Original) {
                            //记录原图地址
                            item.imageUrl = image.getUrl();
                        } else if (image.getType() == TIMImageType.Thumb) {
                            //计算图片消息的宽度
                            layoutParams.width = imageMaxWidth;
                            layoutParams.height = layoutParams.width * 3 / 4;
                            imageView.setLayoutParams(layoutParams);
                            requestManager.load(item.imageUrl)
                                    .override(layoutParams.width, layoutParams.height)
                                    .into(imageView);
                            // Stops at the first thumbnail, so at most one picture load starts per
                            // bind.
                            break;
                        }
                    }
                }
                // The listener reads imageUrl at tap time, so it sees the URL written back by the
                // loop above.
                imageView.setOnClickListener(v -> onImageClick(item,v));
                break;
            case 7:
                ImageView icon1 = helper.getView(R.id.left_icon);
                helper.setText(R.id.msg_tv,item.text);
                requestManager
                        .load(item.photo)
                        .placeholder(avatarPlaceholder)
                        .error(avatarPlaceholder)
                        .apply(RequestOptions.circleCropTransform())
                        .into(icon1);
                break;
        }
    }

    private void onImageClick(NoticeMultipleBean mConversationBean, View v) {
        PhotoBrowseActivity.launchPhotoBrowse(mContext,mConversationBean.imageUrl);
    }
}
