/*
 * Renders each prescription of a patient's record as a card with time, order number, plan name, a
 * medicine list and pictures. convert fills the texts and joins the medicines into one expandable
 * line. It shows at most two pictures until the expand text is tapped, loads images through the
 * injected Glide RequestManager, and opens PhotoBrowseActivity when a picture is tapped.
 */
package com.evvorix.xuanyuyi.feature.patient;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.consulation.PatientRecordResponse;
import com.evvorix.xuanyuyi.feature.PhotoBrowseActivity;
import com.evvorix.xuanyuyi.util.ExpandTextHelper;

import java.util.List;

/**
 * 患者咨询记录 处方信息 adapter
 */
public class PatientRecordPrescriptionAdapter extends BaseQuickAdapter<PatientRecordResponse.PrescriptionListBean, BaseViewHolder> {

    private RequestManager requestManager;

    public PatientRecordPrescriptionAdapter(RequestManager requestManager) {
        // One layout serves all items; mContext used below is the context field of
        // BaseQuickAdapter.
        super(R.layout.item_patient_prescription);
        this.requestManager = requestManager;
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientRecordResponse.PrescriptionListBean item) {
        helper.setText(R.id.tv_title_time, "" + item.created_at);
        helper.setText(R.id.tv_title_orderno, "" + item.orderNo);

        helper.setText(R.id.tv_plan_name,"" + item.planName);

        LinearLayout llPrescription = helper.getView(R.id.ll_patient_record_prescription);
        TextView tv_prescription_list = helper.getView(R.id.tv_prescription_list);
        // Hidden first because holders are recycled; shown again only when there are medicines.
        llPrescription.setVisibility(View.GONE);

        // 处方详情
        List<PatientRecordResponse.PrescriptionListBean.MedicinesBean> medicineBeans = item.medicines;
        StringBuilder sbPrescription = new StringBuilder();
        if (medicineBeans != null && medicineBeans.size() > 0) {
            llPrescription.setVisibility(View.VISIBLE);
            for (int i = 0; i < medicineBeans.size(); i++) {
                PatientRecordResponse.PrescriptionListBean.MedicinesBean medicineBean = medicineBeans.get(i);
                // Entries join name, quantity and unit, each after a 、, and substring(1) then
                // drops the first 、. So A with 3 g and B with 6 g give A3g、B6g.
                sbPrescription.append("、" + medicineBean.medicineName + medicineBean.quantity + medicineBean.unit);
            }
            ExpandTextHelper.with(mContext).setExpandableText(tv_prescription_list, sbPrescription.substring(1));
        }

        LinearLayout llPic = helper.getView(R.id.ll_prescription_pic);
        LinearLayout llPicCon = helper.getView(R.id.ll_prescription_pic_con);
        TextView tv_expand_pic = helper.getView(R.id.tv_expand_pic);
        tv_expand_pic.setVisibility(View.GONE);
        llPic.setVisibility(View.GONE);
        // Clearing the container keeps the pictures of an earlier item out of a recycled card.
        llPicCon.removeAllViews();
        if (item.picList != null && item.picList.size() > 0) {
            llPic.setVisibility(View.VISIBLE);
            // With four pictures, indexes 0 and 1 show now, and tapping the expand text adds 2 and
            // 3.
            if (item.picList.size() > 2) {
                addPicViews(item.picList, 0, 2, llPicCon);
                tv_expand_pic.setVisibility(View.VISIBLE);
            } else {
                addPicViews(item.picList, 0, item.picList.size(), llPicCon);
            }
        }
        tv_expand_pic.setOnClickListener(view -> expandPics(item, llPicCon, tv_expand_pic, view));
    }

    /**
     * Reached only from the expand text, which is visible only with more than two pictures. The
     * text hides itself after adding the rest, so those pictures are added once.
     */
    private void expandPics(PatientRecordResponse.PrescriptionListBean infoBean, LinearLayout llPicCon, TextView tv_expand, View view) {
        addPicViews(infoBean.picList, 2, infoBean.picList.size(), llPicCon);
        tv_expand.setVisibility(View.GONE);
    }

    private void openPhoto(String imageUrl, View view) {
        PhotoBrowseActivity.launchPhotoBrowse(mContext, imageUrl);
    }

    private void addPicViews(List<String> picsList, int start, int end, LinearLayout llPicCon) {
        for (int i = start; i < end; i++) {
            String imageUrl = picsList.get(i);
            ImageView iv = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (SizeUtils.dp2px(130f)));
            params.topMargin = (SizeUtils.dp2px(10f));
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // No placeholder or error image is set here, so the view stays empty until the load
            // finishes.
            requestManager.load(imageUrl).into(iv);
            llPicCon.addView(iv);
            iv.setOnClickListener(view -> openPhoto(imageUrl, view));
        }
    }
}
