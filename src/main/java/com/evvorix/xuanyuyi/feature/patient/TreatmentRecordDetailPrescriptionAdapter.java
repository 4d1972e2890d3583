/*
 * Renders each prescription of a treatment record as one row. The row shows the name, a red order
 * number, status and amount, an image-preview block when the source is an image, and detail lines
 * that are hidden when their values are blank. The medicine list is rebuilt for every row, and
 * tapping the order-number line toggles the detail section and swaps its arrow icon.
 */
package com.evvorix.xuanyuyi.feature.patient;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.consulation.TreatmentPrescriptionItemBean;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineInfo;
import com.evvorix.xuanyuyi.feature.PhotoBrowseActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.MedicineListLayout;
import com.evvorix.xuanyuyi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TreatmentRecordDetailPrescriptionAdapter extends BaseQuickAdapter<TreatmentPrescriptionItemBean, BaseViewHolder> {

    public TreatmentRecordDetailPrescriptionAdapter() {
        super(R.layout.item_treatment_record_detail_prescription);
    }

    /**
     * Opens the photo browser on the prescription's source image; the clicked view is not used.
     */
    private void previewSource(TreatmentPrescriptionItemBean item, View view) {
        PhotoBrowseActivity.launchPhotoBrowse(mContext, item.sourceSrc);
    }

    @Override
    protected void convert(BaseViewHolder holder, TreatmentPrescriptionItemBean item) {

        TextView tvExpand = holder.getView(R.id.tv_item_treatment_record_detail_expand);
        TextView tvStatus = holder.getView(R.id.tv_item_treatment_record_detail_status);
        TextView tvPrice = holder.getView(R.id.tv_item_treatment_record_detail_price);
        TextView tvName = holder.getView(R.id.tv_item_treatment_record_detail_name);
        // TextUtils.isEmpty also returns true for null, so a missing name hides the row instead of
        // showing empty text.
        if(TextUtils.isEmpty(item.prescriptionName)) {
            tvName.setVisibility(View.GONE);
        }else {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(item.prescriptionName);
        }

        String str = String.format("处        方：%s", item.orderNo);
        SpannableString spannableString = new SpannableString(str);
        //将处方号设置红色
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")),
                11,
                spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvExpand.setText(spannableString);
        // In this adapter library, setGone's boolean means visible: true shows the preview block
        // and false hides it.
        if ("image".equals(item.sourceType) && !StringUtils.isBlank(item.sourceSrc)) {
            holder.setGone(R.id.ll_item_treatment_record_detail_booking, true);
            // The listener is set only in the image branch. In the other branch the block is
            // hidden, so a listener left from a recycled row cannot be reached.
            holder.getView(R.id.tv_item_treatment_record_detail_preview).setOnClickListener(view -> previewSource(item, view));
        } else {
            holder.setGone(R.id.ll_item_treatment_record_detail_booking, false);
        }

        String status = String.format("处方状态：%s", item.status);
        SpannableString statusss = new SpannableString(status);
        //将状态设置红色
        statusss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")),
                5,
                statusss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvStatus.setText(statusss);
        String price = String.format("支付金额：%s", "¥" + item.totalPrice);
        SpannableString spannableStringPrice = new SpannableString(price);
        //将金额设置红色
        spannableStringPrice.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")),
                5,
                spannableStringPrice.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(spannableStringPrice);
        LinearLayout llDetail = holder.getView(R.id.ll_item_treatment_record_detail_detail);
        // Each optional line is shown only when its value is not blank. Its text is set either
        // way.
        holder.setGone(R.id.tv_item_treatment_record_detail_date, !StringUtils.isBlank(item.created_at));
        holder.setText(R.id.tv_item_treatment_record_detail_date, String.format("开方时间：%s", item.created_at));
        holder.setText(R.id.tv_item_treatment_record_detail_type, String.format("药品类型：%s", item.medicineTypeName));
        holder.setText(R.id.tv_item_treatment_record_detail_count, String.format("剂        数：%s", item.number));
        holder.setGone(R.id.tv_item_treatment_record_detail_sphName, !StringUtils.isBlank(item.sphName));
        holder.setText(R.id.tv_item_treatment_record_detail_sphName, String.format("药        房：%s", item.sphName));
        holder.setGone(R.id.tv_item_treatment_record_detail_fuliao, !StringUtils.isBlank(item.excipientContent));
        holder.setText(R.id.tv_item_treatment_record_detail_fuliao, String.format("辅        料：%s", item.excipientContent));
        holder.setGone(R.id.tv_item_treatment_record_detail_memberDesc, !StringUtils.isBlank(item.memberDesc));
        holder.setGone(R.id.tv_item_treatment_record_detail_doctorDesc, !StringUtils.isBlank(item.doctorDesc));
        holder.setGone(R.id.tv_item_treatment_record_detail_assistantDesc, !StringUtils.isBlank(item.assistantDesc));
        holder.setText(R.id.tv_item_treatment_record_detail_memberDesc, String.format("患者备注：%s", item.memberDesc));
        holder.setText(R.id.tv_item_treatment_record_detail_doctorDesc, String.format("医生备注：%s", item.doctorDesc));
        holder.setText(R.id.tv_item_treatment_record_detail_assistantDesc, String.format("客服备注：%s", item.assistantDesc));
        // A null medicines list clears the list.
        List<MedicineInfo> MedicineInfoList = item.medicines;
        // Each medicine is copied into a new MedicineInfo that has only name, unit and quantity,
        // with quantity turned into a String. Because both branches call setNewData, a recycled
        // row never keeps the previous row's medicines.
        if (MedicineInfoList != null) {
            MedicineListLayout medicineListLayout = holder.getView(R.id.mll_item_treatment_record_detail_medicine);
            ArrayList<MedicineInfo> MedicineInfosNew = new ArrayList<>();
            for (int i = 0; i < MedicineInfoList.size(); i++) {
                MedicineInfo info = MedicineInfoList.get(i);
                MedicineInfo MedicineInfoNew = new MedicineInfo();
                MedicineInfoNew.medicineName = info.medicineName;
                MedicineInfoNew.unit = info.unit;
                MedicineInfoNew.quantity = info.quantity + "";
                MedicineInfosNew.add(MedicineInfoNew);
            }
            //设置展开的MedicineInfo
            medicineListLayout.setNewData(MedicineInfosNew);
        } else {
            MedicineListLayout medicineListLayout = holder.getView(R.id.mll_item_treatment_record_detail_medicine);
            medicineListLayout.setNewData(new ArrayList<MedicineInfo>());
        }

        // The expanded state exists only as llDetail's visibility, which convert does not reset.
        tvExpand.setOnClickListener(v -> {
            int dwnDrawableId;
            if (llDetail.getVisibility() == View.VISIBLE) {
                llDetail.setVisibility(View.GONE);
                dwnDrawableId = R.drawable.ic_collapse;
            } else {
                llDetail.setVisibility(View.VISIBLE);
                dwnDrawableId = R.drawable.ic_expand;
            }
            // The drawable goes in the end (right) slot: ic_collapse after hiding the details,
            // ic_expand after showing them.
            tvExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, dwnDrawableId, 0);
        });
    }

}
