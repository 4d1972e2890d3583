/*
 * Renders a patient's record list in three layouts chosen by item type. Type 0 is a record with
 * complaint, history, diagnosis and treatment rows. Type 1 is a shorter row with time, uploader
 * and order number. Type 2 is a prescription with order number, category, diagnosis, image and
 * medicine list. convert fills the layout for the type, then builds one picture section for every
 * type that shows at most two pictures until the expand text is tapped. All images load through
 * the injected Glide RequestManager, and tapping a picture opens PhotoBrowseActivity with its URL.
 */
package com.evvorix.xuanyuyi.feature.patient;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.consulation.PatientRecordResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineInfo;
import com.evvorix.xuanyuyi.feature.PhotoBrowseActivity;
import com.evvorix.xuanyuyi.util.ExpandTextHelper;
import com.evvorix.xuanyuyi.util.StringUtils;

import java.util.List;

/**
 * 患者咨询记录 adapter
 */
public class PatientRecordAdapter extends BaseMultiItemQuickAdapter<PatientRecordResponse.PatientRecordListBean, BaseViewHolder> {

    private Context context;
    /**
     * Glide request manager used for every image load in this adapter, so loads follow the
     * lifecycle it was created for.
     */
    private RequestManager requestManager;

    public PatientRecordAdapter(Context context, RequestManager requestManager) {
        super(null);
        this.context = context;
        this.requestManager = requestManager;

        // Each item's getItemType must return one of these three keys for its layout to be found.
        addItemType(0, R.layout.item_patient_record);
        addItemType(1, R.layout.item_patient_record_calling);
        addItemType(2, R.layout.item_patient_record_prescription);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientRecordResponse.PatientRecordListBean item) {
        PatientRecordResponse.PatientRecordListBean.InfoBean infoBean = item.info;
        // Items without info return at once, so neither the rows nor the picture section below are
        // touched for them.
        if (infoBean == null) return;

        ExpandTextHelper helperText;
        if (item.getItemType() == 2) {
            helper.setText(R.id.tv_patient_record_time, "" + infoBean.created_at);
            helper.setText(R.id.tv_prescription_order_no, "" + infoBean.orderNo);
            // In this holder setGone with true shows the view and with false hides it, so the
            // category row shows only when a type name is set.
            helper.setGone(R.id.ll_prescription_category, StringUtils.isNotEmpty(infoBean.medicineTypeName));
            helper.setText(R.id.tv_prescription_category, "" + infoBean.medicineTypeName);
            // The diagnosis row and its expandable text are filled only when there is a diagnosis.
            // Otherwise the row is set gone.
            if (StringUtils.isNotEmpty(infoBean.diagnosis)) {
                helper.setGone(R.id.ll_prescription_diagnose, true);
                TextView diagnoseTV = helper.getView(R.id.tv_prescription_diagnose);
                helperText = ExpandTextHelper.with(context);
                helperText.setExpandableText(diagnoseTV, "" + infoBean.diagnosis);
            } else {
                helper.setGone(R.id.ll_prescription_diagnose, false);
            }
            // Hidden first so a recycled view does not keep the name row of an earlier item. It
            // reappears only for a personal prescription that has a name, shown as the name
            // followed by (验方名称).
            helper.setGone(R.id.ll_consulRec_name, false);
            // 个人隶属的个人验方名称是否展示
            if ("personal".equals(infoBean.prescriptionType)) {
                if (StringUtils.isNotEmpty(infoBean.prescriptionName)) {
                    helper.setGone(R.id.ll_consulRec_name, true);
                    helper.setText(R.id.consulRec_name, String.format("%s(验方名称)", infoBean.prescriptionName));
                }
            }
            if (StringUtils.isNotEmpty(infoBean.prescription)) {
                helper.setGone(R.id.ll_prescription_img, true);
                ImageView iv = helper.getView(R.id.iv_prescription);
                requestManager.load(infoBean.prescription).into(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoBrowseActivity.launchPhotoBrowse(context, infoBean.prescription);
                    }
                });
            } else {
                helper.setGone(R.id.ll_prescription_img, false);
            }

            // The medicine block starts hidden and is shown only when the list has entries.
            LinearLayout layoutExpand = helper.getView(R.id.ll_consulRec_expand);
            TextView tvPrescription = helper.getView(R.id.tv_prescription);
            layoutExpand.setVisibility(View.GONE);

            // 处方详情
            List<MedicineInfo> medicineBeans = infoBean.medicines;
            StringBuilder sbPrescription = new StringBuilder();
            if (medicineBeans != null && medicineBeans.size() > 0) {
                layoutExpand.setVisibility(View.VISIBLE);
                for (int i = 0; i < medicineBeans.size(); i++) {
                    MedicineInfo medicineBean = medicineBeans.get(i);
                    // Each entry is prefixed with 、 and joins name, quantity and unit with no
                    // spaces.
                    sbPrescription.append("、" + medicineBean.medicineName + medicineBean.quantity + medicineBean.unit);
                }
                helperText = ExpandTextHelper.with(context);
                // substring(1) drops the leading 、. For medicines A with 10 g and B with 5 g the
                // built text is 、A10g、B5g and the shown text is A10g、B5g.
                helperText.setExpandableText(tvPrescription, sbPrescription.substring(1));
            }
        } else if (item.getItemType() == 1) {
            helper.setText(R.id.tv_patient_record_time, "" + infoBean.created_at);
            // The read report button shows only when orderDetail_btn is 1.
            helper.setGone(R.id.btn_read_report, infoBean.orderDetail_btn == 1);
            // Clicks on the button go to whatever item child click listener is set on this
            // adapter, not to a handler here.
            helper.addOnClickListener(R.id.btn_read_report);
            helper.setGone(R.id.ll_patient_record_uploader, StringUtils.isNotEmpty(infoBean.uploader));
            helper.setText(R.id.tv_patient_reports_uploader, "" + infoBean.uploader);
            // The uploader and order number rows hide when their value is empty, while their texts
            // are still set.
            helper.setGone(R.id.ll_patient_record_order_no, StringUtils.isNotEmpty(infoBean.orderNo));
            helper.setText(R.id.tv_patient_record_order_no, "" + infoBean.orderNo);
        } else if (item.getItemType() == 0) {
            helper.setGone(R.id.btn_read_report, infoBean.orderDetail_btn == 1);
            helper.addOnClickListener(R.id.btn_read_report);

            // Unlike type 1, here the time text itself is hidden when created_at is empty.
            helper.setGone(R.id.tv_patient_record_time, StringUtils.isNotEmpty(infoBean.created_at));
            helper.setText(R.id.tv_patient_record_time, "" + infoBean.created_at);
            helper.setGone(R.id.ll_patient_record_uploader, StringUtils.isNotEmpty(infoBean.uploader));
            helper.setText(R.id.tv_patient_record_uploader, "" + infoBean.uploader);
            helper.setGone(R.id.ll_patient_record_order_no, StringUtils.isNotEmpty(infoBean.orderNo));
            helper.setText(R.id.tv_patient_record_order_no, "" + infoBean.orderNo);
            // The chief complaint, history and diagnosis rows each show and fill their text only
            // when the field has a value.
            if (StringUtils.isNotEmpty(infoBean.chiefComplaint)) {
                helper.setGone(R.id.ll_patient_record_chief_complaint, true);
                TextView chiefComplaintTV = helper.getView(R.id.tv_patient_record_chief_complaint);
                helperText = ExpandTextHelper.with(context);
                helperText.setExpandableText(chiefComplaintTV, "" + infoBean.chiefComplaint);
            } else {
                helper.setGone(R.id.ll_patient_record_chief_complaint, false);
            }
            if (StringUtils.isNotEmpty(infoBean.personalHistory)) {
                helper.setGone(R.id.ll_patient_record_history, true);
                TextView historyTV = helper.getView(R.id.tv_patient_record_history);
                helperText = ExpandTextHelper.with(context);
                helperText.setExpandableText(historyTV, "" + infoBean.personalHistory);
            } else {
                helper.setGone(R.id.ll_patient_record_history, false);
            }
            if (StringUtils.isNotEmpty(infoBean.diagnosis)) {
                helper.setGone(R.id.ll_patient_record_diagnose, true);
                TextView diagnoseTV = helper.getView(R.id.tv_patient_record_diagnose);
                helperText = ExpandTextHelper.with(context);
                helperText.setExpandableText(diagnoseTV, "" + infoBean.diagnosis);
            } else {
                helper.setGone(R.id.ll_patient_record_diagnose, false);
            }
            // The check is inverted compared with the rows above but has the same effect: the
            // suggestion row shows only when treatment is not empty.
            if (StringUtils.isEmpty(infoBean.treatment)) {
                helper.setGone(R.id.ll_patient_record_suggestion, false);
            } else {
                helper.setGone(R.id.ll_patient_record_suggestion, true);
                TextView suggestionTV = helper.getView(R.id.tv_patient_record_suggestion);
                helperText = ExpandTextHelper.with(context);
                helperText.setExpandableText(suggestionTV, "" + infoBean.treatment);
            }
        }

        // This picture section runs for every item type, so these ids are read from whichever
        // layout the holder uses.
        LinearLayout llPic = helper.getView(R.id.ll_patient_record_pic);
        LinearLayout llPicCon = helper.getView(R.id.ll_patient_record_pic_con);
        TextView tv_expand_pic = helper.getView(R.id.tv_expand_pic);
        // Reset before filling, because recycled holders still carry the pictures and expand state
        // of an earlier item.
        tv_expand_pic.setVisibility(View.GONE);
        llPic.setVisibility(View.GONE);
        llPicCon.removeAllViews();
        if (infoBean.picsList != null && infoBean.picsList.size() > 0) {
            llPic.setVisibility(View.VISIBLE);
            // With five pictures, indexes 0 and 1 are added now and the expand text is shown;
            // tapping it adds indexes 2 to 4.
            if (infoBean.picsList.size() > 2) {
                addPicViews(infoBean.picsList, 0, 2, llPicCon);
                tv_expand_pic.setVisibility(View.VISIBLE);
            } else {
                addPicViews(infoBean.picsList, 0, infoBean.picsList.size(), llPicCon);
            }
        }
        // The listener is set on every bind so it refers to the current item's list and container.
        tv_expand_pic.setOnClickListener(view -> expandPics(infoBean, llPicCon, tv_expand_pic, view));
    }

    /**
     * Adds the pictures from index 2 to the end and hides the expand text, so a second tap cannot
     * add them again. It is reached only from that text, which is visible only when there are more
     * than two pictures.
     */
    private void expandPics(PatientRecordResponse.PatientRecordListBean.InfoBean infoBean, LinearLayout llPicCon, TextView tv_expand, View view) {
        addPicViews(infoBean.picsList, 2, infoBean.picsList.size(), llPicCon);
        tv_expand.setVisibility(View.GONE);
    }

    /**
     * Opens the photo browser on a single URL; the clicked view is not used.
     */
    private void openPhoto(String imageUrl, View view) {
        PhotoBrowseActivity.launchPhotoBrowse(context, imageUrl);
    }

    /**
     * Appends one full-width image view for each index in the half-open range from start to end.
     * Each view is 130 dp high with a 10 dp top margin and is cropped to fill. It shows
     * bg_default_square while loading and on failure, and opens the photo browser when tapped.
     */
    private void addPicViews(List<String> picsList, int start, int end, LinearLayout llPicCon) {
        for (int i = start; i < end; i++) {
            String imageUrl = picsList.get(i);
            ImageView iv = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (SizeUtils.dp2px(130f)));
            params.topMargin = (SizeUtils.dp2px(10f));
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((RequestBuilder) ((RequestBuilder) requestManager.load(imageUrl)
                    .placeholder(R.drawable.bg_default_square))
                    .error(R.drawable.bg_default_square))
                    .into(iv);
            llPicCon.addView(iv);
            iv.setOnClickListener(view -> openPhoto(imageUrl, view));
        }
    }
}
