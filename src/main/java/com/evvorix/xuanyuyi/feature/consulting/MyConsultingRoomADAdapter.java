/*
 * Binds banner entries to list item views. Each item's image gets a fixed width, computed once in
 * the constructor from the screen width, and the entry's image URL is loaded into it through the
 * Glide RequestManager the caller supplies.
 */
package com.evvorix.xuanyuyi.feature.consulting;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.BannerBean;

public class MyConsultingRoomADAdapter extends BaseQuickAdapter<BannerBean.DataBean, BaseViewHolder> {
    private RequestManager requestManager;
    //每张图片的宽度
    private int imageWidth;

    public MyConsultingRoomADAdapter(RequestManager requestManager) {
        super(R.layout.item_my_consulting_ad);
        this.requestManager = requestManager;
        // The screen width is read only here, so every item keeps this width for the adapter's
        // whole lifetime.
        int w = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
        // Two fifths of what remains after subtracting dp2px(10.0f) from w, truncated to int; e.g. w
        // = 1080 and dp2px = 30 gives 1050 / 5 * 2 = 420.
        int screenW = (int) ((w - SizeUtils.dp2px(10.0f)) / 5.0f * 2);
        imageWidth = screenW;
    }

    @Override
    protected void convert(BaseViewHolder helper, BannerBean.DataBean item) {
        //重新计算每张图片的宽度
        ImageView iv = helper.getView(R.id.iv_img);
        // The width is set again on every bind, so a reused item view keeps the computed width
        // whichever entry it shows.
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.width = imageWidth;
        iv.setLayoutParams(layoutParams);

        requestManager.load(item.imgUrl).into(iv);
    }
}
