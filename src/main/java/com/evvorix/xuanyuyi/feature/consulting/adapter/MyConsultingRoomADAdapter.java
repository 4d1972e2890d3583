/*
 * Shows BannerBean.DataBean entries in item_banner rows. Every image gets one width, computed from
 * the screen width at construction, and each imgUrl is loaded through the Glide RequestManager the
 * caller passes in.
 */
package com.evvorix.xuanyuyi.feature.consulting.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.BannerBean;

public class MyConsultingRoomADAdapter extends BaseQuickAdapter<BannerBean.DataBean, BaseViewHolder> {

    /**
     * Comes from the caller, so image loads follow that caller's Glide lifecycle rather than one
     * chosen here.
     */
    private RequestManager imageLoader;
    private int imageWidth;

    public MyConsultingRoomADAdapter(RequestManager imageLoader) {
        super(R.layout.item_banner);
        this.imageLoader = imageLoader;

        // Computed once and applied to every item: two fifths of (getScreenWidth() minus dp2px(10)). For
        // example, a difference of 1000 gives 400.
        imageWidth = (int) ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(10.0F)) / 5f * 2);
    }

    @Override
    protected void convert(BaseViewHolder helper, BannerBean.DataBean item) {
        ImageView imageView = helper.getView(R.id.iv_banner);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The width is set again on every bind because recycled views keep their old layout
        // params; the height stays as the layout defines it.
        layoutParams.width = imageWidth;
        imageView.setLayoutParams(layoutParams);
        imageLoader.load(item.imgUrl).into(imageView);
    }
}
