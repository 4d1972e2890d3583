/*
 * Binds one treatment order row. Consultation orders show the item's prescription count, a doctor
 * line and the status after the title. Other orders take the count from context.prescription and
 * build one line per medicine, with its status in red. Rows are recycled, so each view that a
 * branch might change is reset at the start of convert.
 */
package com.evvorix.xuanyuyi.feature.patient;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.patient.TreatmentLogList;

public class TreatmentRecordAdapter extends BaseQuickAdapter<TreatmentLogList.DataBean.OrderListBean, BaseViewHolder> {

    public TreatmentRecordAdapter() {
        super(R.layout.item_treatment_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, TreatmentLogList.DataBean.OrderListBean item) {
        helper.setText(R.id.tv_order_time, String.format("下单时间：%s", item.created_at));
        TextView orderTypeView = helper.getView(R.id.tv_order_type);
        TextView tvPatientInfo = helper.getView(R.id.tvPatientInfo);
        TextView prescriptionDoctor = helper.getView(R.id.treatment_doctor);

        // The doctor and patient lines are hidden first because a recycled row may still show them
        // from a previous item; only consultations make the doctor line visible again.
        prescriptionDoctor.setVisibility(View.GONE);

        boolean isConsultation = "consultation".equals(item.otype);

        //hide information
        tvPatientInfo.setVisibility(View.GONE);
        prescriptionDoctor.setVisibility(View.GONE);

        SpannableString message;
        if (isConsultation) {
            helper.setText(R.id.tvPrescriptionCount, String.format("已开处方：%s个", item.prescriptionsNum));
            // isSponsorDoctor equal to 1 shows the sponsor doctor's name; any other value shows
            // the consultation doctor's name.
            prescriptionDoctor.setText(item.isSponsorDoctor == 1
                    ? String.format("发起医生：%s", item.sponsorDoctorName)
                    : String.format("会诊医生：%s", item.consultationDoctorName));
            prescriptionDoctor.setVisibility(View.VISIBLE);
            message = new SpannableString(String.format("订单类型：%s(%s)", item.orderTitle, item.status));
        } else {
            message = new SpannableString(String.format("订单类型：%s", item.orderTitle));
        }
        int greenId = Color.parseColor("#A27A52");
        // Index 5 is the length of the "订单类型：" prefix (four characters plus a full-width colon),
        // so only the title and any status are colored.
        message.setSpan(new ForegroundColorSpan(greenId), 5, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        orderTypeView.setText(message);

        LinearLayout llPrescription = helper.getView(R.id.tv_prescription);
        // Hidden by default; only a non-consultation order with a non-empty medicine list shows
        // it.
        llPrescription.setVisibility(View.GONE);
        if (!isConsultation) {//非会诊订单显示处方信息
            if (item.context != null && item.context.prescription != null) {
                TreatmentLogList.DataBean.OrderListBean.ContextBean.PrescriptionBean prescription = item.context.prescription;
                helper.setText(R.id.tvPrescriptionCount, String.format("已开处方：%s个", prescription.count));
                if (prescription.list != null && prescription.list.size() != 0) {
                    llPrescription.setVisibility(View.VISIBLE);
                    LinearLayout llMedicineList = helper.getView(R.id.llMedicineList);
                    // Clears lines added for a previous item on this recycled row before new ones
                    // are added.
                    llMedicineList.removeAllViews();
                    for (int i = 0; i < prescription.list.size(); i++) {
                        TreatmentLogList.DataBean.OrderListBean.ContextBean.PrescriptionBean.ListBean medicine =
                                prescription.list.get(i);
                        TextView tvMedicine = new TextView(mContext);
                        tvMedicine.setTextSize(14);
                        tvMedicine.setTextColor(Color.rgb(123, 123, 123));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.bottomMargin = SizeUtils.dp2px(10);
                        tvMedicine.setLayoutParams(params);
                        // A type name "A" with status "B" gives "A(B)"; the red span starts at the
                        // name's length, so "(B)" is red.
                        SpannableString spannableString = new SpannableString(
                                String.format("%1$s(%2$s)", medicine.medicineTypeName, medicine.status));
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")),
                                medicine.medicineTypeName.length(), spannableString.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvMedicine.setText(spannableString);
                        llMedicineList.addView(tvMedicine);
                    }

                }
            } else {
                // Clears the count so a recycled row does not keep the previous order's value.
                helper.setText(R.id.tvPrescriptionCount, "");
            }
        }

    }


}
