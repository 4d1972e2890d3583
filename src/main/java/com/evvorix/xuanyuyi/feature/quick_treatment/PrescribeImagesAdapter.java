/*
 * Shows upload images as a grid of square cells and picks each cell's look from item.type: an add
 * placeholder, an example placeholder with its hint text, or a loaded image with a delete icon.
 * Every cell uses one shared LayoutParams sized from the screen width, and taps on the delete icon
 * go to the adapter's item child click listener.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.prescription.UploadImageBean;

public class PrescribeImagesAdapter extends BaseQuickAdapter<UploadImageBean, BaseViewHolder> {

    /**
     * One instance is shared by every cell, so a change to it resizes all cells.
     */
    private RecyclerView.LayoutParams imageLayoutParams;
    /**
     * Worked example: with 1080 from ScreenUtils.getScreenWidth() and 165 from SizeUtils.dp2px(55), this gives (1080 - 165) / 3f =
     * 305. It is computed once, when the adapter is created.
     */
    private int imageSize = (int) ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(55)) / 3f);

    public PrescribeImagesAdapter() {
        super(R.layout.adapter_recipe_images_item);
        imageLayoutParams = new RecyclerView.LayoutParams(imageSize, imageSize);
        // Puts a 10dp gap above each cell.
        imageLayoutParams.topMargin = SizeUtils.dp2px(10);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UploadImageBean item) {
        View itemLayout = baseViewHolder.getView(R.id.fl_layout);
        itemLayout.setLayoutParams(imageLayoutParams);

        ImageView mImageView = baseViewHolder.getView(R.id.iv_bg);
        TextView mTxtView = baseViewHolder.getView(R.id.tv_hint);
        ImageView deleteImg = baseViewHolder.getView(R.id.iv_delete);

        // Cells are recycled, so the scale type and both overlays are reset here and only the
        // matching case below turns them back on.
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mTxtView.setVisibility(View.GONE);
        deleteImg.setVisibility(View.GONE);
        // Cancels any Glide load still pending for this recycled ImageView, so an older image
        // cannot replace the placeholder set below.
        Glide.with(mContext).clear(mImageView);
        switch (item.type) {

            case UploadImageBean.ADD:
                mImageView.setImageResource(R.mipmap.ic_upload_background);
                break;
            case UploadImageBean.EXAMPLE:
                mImageView.setImageResource(R.mipmap.ic_empty_upload);
                mTxtView.setVisibility(View.VISIBLE);
                break;
            default:
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The image is sized to the same square as the cell.
                Glide.with(mContext).load(item.url).override(imageSize,imageSize).into(mImageView);
                deleteImg.setVisibility(View.VISIBLE);
                break;
        }

        // Registered on every row, including rows where the delete icon is hidden.
        baseViewHolder.addOnClickListener(R.id.iv_delete);

    }
}
