/*
 * Shows a grid of uploaded images plus add tiles, each cell square and sized to fit three across
 * the screen. The constructor computes the cell size once and shares a single layout params
 * object. convert decides for each item whether it is an add placeholder or an image loaded
 * through the given Glide request manager, and whether its clear button shows. getUrls reads back
 * the url of every item in adapter order.
 */
package com.evvorix.xuanyuyi.feature.consulting;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.prescription.UploadImageBean;

import java.util.ArrayList;
import java.util.List;

public class EnclosureImageAdapter extends
        BaseQuickAdapter<UploadImageBean, BaseViewHolder> {

    /**
     * Supplied by the caller, so image loads follow the lifecycle that request manager was created
     * for.
     */
    private RequestManager requestManager;

    /**
     * Read only while binding, so a change shows on rows bound afterwards.
     */
    private boolean showDelete = true;
    private int itemSize;
    private RecyclerView.LayoutParams imageLayoutParams;


    public EnclosureImageAdapter(RequestManager requestManager) {
        super(R.layout.item_consulting_image);
        this.requestManager = requestManager;
        // Three images per row
        itemSize = (int) ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(55)) / 3f);
        // If getScreenWidth() returns 1080 and dp2px(55) returns 165, itemSize is (1080 - 165) / 3 = 305,
        // truncated to an int. One LayoutParams instance is shared by every cell.
        imageLayoutParams = new RecyclerView.LayoutParams(itemSize, itemSize);
        // The margin is set on the shared instance, so it applies to every cell.
        imageLayoutParams.topMargin = SizeUtils.dp2px(10);
    }

    @Override
    protected void convert(BaseViewHolder helper, UploadImageBean item) {
        // Applied on every bind so each recycled cell gets the square size.
        helper.getView(R.id.layout_image).setLayoutParams(imageLayoutParams);
        ImageView iv = helper.getView(R.id.iv_image);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);

        // The clear button shows only when deletion is enabled and the item's type is not 1.
        helper.setGone(R.id.iv_clear, showDelete && item.type != 1);
        helper.setGone(R.id.tv_add_image, item.type == UploadImageBean.ADD);
        if (item.type == UploadImageBean.ADD) {
            iv.setImageResource(R.drawable.ic_prescription_add);
        } else {
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // override decodes the image at the cell size, so the bitmap matches the square.
            requestManager.load(item.url).override(itemSize, itemSize).into(iv);
        }
        // Registers iv_clear so that taps on it reach the adapter's child click listener rather
        // than the row click.
        helper.addOnClickListener(R.id.iv_clear);
    }


    /**
     * Includes every item, so any add placeholder contributes its url as well.
     */
    public ArrayList<String> getUrls() {
        List<UploadImageBean> data = getData();
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            urls.add(data.get(i).url);
        }
        return urls;
    }

    /**
     * Triggers no refresh; rows already shown keep their old state until they are rebound.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;

    }
}
