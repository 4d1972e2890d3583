/*
 * Shows the prescriptions issued in a consultation as a list of collapsible rows, and hides itself
 * when there are none. setTreatmentRecordData hands the records to the inner
 * PrescriptionRecordAdapter. Its convert method fills each row and copies the record into a
 * TreatmentPrescriptionItemBean for the embedded detail view. Taps on the image, pay and logistics
 * buttons come back through the adapter's child-click listener to onChildClick. That method opens
 * the gallery, the payment screen or the tracking screen for the record's oid. All of these paths
 * share the adapter and the Context saved in the constructor.
 */
package com.evvorix.xuanyuyi.feature.consultation.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulationRecordDetailBean;
import com.evvorix.xuanyuyi.data.bean.consulation.TreatmentPrescriptionItemBean;
import com.evvorix.xuanyuyi.feature.consultation.ExpressTrackingActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.PrescriptionPayActivity;
import com.evvorix.xuanyuyi.util.ResourceUtils;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.yanzhenjie.album.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起诊疗-诊疗记录
 */
public class ConsulationLaunchTreatmentView extends FrameLayout {

    @BindView(R.id.tvPrescribeNum)
    TextView tvPrescribeNum;
    @BindView(R.id.rvTreatmentRecord)
    RecyclerView rvTreatmentRecord;

    /**
     * Created once in initList and kept; setTreatmentRecordData replaces its data, not the
     * adapter.
     */
    private PrescriptionRecordAdapter adapter;
    private Context context;

    /**
     * Delegates with a default style attribute of 0, so all setup lives in the three-argument
     * constructor.
     */
    public ConsulationLaunchTreatmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsulationLaunchTreatmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Order matters: the layout must be inflated into this view before ButterKnife binds the
        // fields, and initList reads rvTreatmentRecord, so it runs after binding.
        inflate(context, R.layout.consulation_launch_treatment_view, this);
        ButterKnife.bind(this);
        initList();
    }

    /**
     * Colors the characters from highlightStart up to, but not including, highlightEnd red,
     * keeping the existing text in a SpannableString. Both row labels have a five-character
     * prefix, so start 5 and end at the text length color only the value. For example, the prefix
     * plus "A123" has length 9, so the span is 5..9. The bounds must lie within the text, because
     * setSpan rejects indexes outside it, and a null TextView is ignored.
     */
    public static void highlightText(int highlightStart, int highlightEnd, TextView textView) {
        if (textView == null) {
            return;
        }

        SpannableString spanString = new SpannableString(textView.getText());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));

        spanString.setSpan(colorSpan, highlightStart, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
    }

    private void initList() {
        rvTreatmentRecord.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PrescriptionRecordAdapter();
        rvTreatmentRecord.setAdapter(adapter);

        // Only views registered with helper.addOnClickListener in convert reach this listener; the
        // order-number toggle has its own listener and never gets here.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            ConsulationLaunchTreatmentView.this.onChildClick(adapter1, view, position);
        });
    }

    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {

        Object item = adapter.getItem(position);
        if (!(item instanceof ConsulationRecordDetailBean.SponsorPrescriptionBean)) {
            return;
        }

        ConsulationRecordDetailBean.SponsorPrescriptionBean bean = (ConsulationRecordDetailBean.SponsorPrescriptionBean) item;
        switch (view.getId()) {
            case R.id.tvViewImage:

                // The gallery takes a list, so the record's single source image is wrapped in a
                // one-element list and shown read-only with checking disabled.
                ArrayList<String> imgList = new ArrayList<>();
                imgList.add(bean.sourceSrc);

                Album.gallery(context)
                        .widget(ResourceUtils.getString(context, "查看大图"))
                        .checkable(false).checkedList(imgList).start();

                break;
            case R.id.tvPrescribePay: {
                //支付
                if (!"member".equals(bean.payObj)) {
                    // A record whose payObj is "member" never opens payment here; convert labels
                    // its button as payment in progress instead.
                    PrescriptionPayActivity.start(context, String.valueOf(bean.oid));
                }
                break;
            }

            case R.id.tvCheckLogistics: {

                ExpressTrackingActivity.start(context, String.valueOf(bean.oid));
                break;
            }
        }
    }

    /**
     * Null or empty input hides the whole view and leaves the old adapter data in place. Otherwise
     * the view is shown, the header gets the record count (three records show 3) and the list is
     * replaced.
     */
    public void setTreatmentRecordData(List<ConsulationRecordDetailBean.SponsorPrescriptionBean> advertisementDataList) {

        if (advertisementDataList == null || advertisementDataList.size() <= 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        //开处方个数
        tvPrescribeNum.setText(String.format("已开处方：%s个", advertisementDataList.size()));
        adapter.setNewData(advertisementDataList);
    }

    private class PrescriptionRecordAdapter extends BaseQuickAdapter<ConsulationRecordDetailBean.SponsorPrescriptionBean, BaseViewHolder> {

        public PrescriptionRecordAdapter() {
            super(R.layout.consulation_launch_treatment);
        }

        @Override
        protected void convert(BaseViewHolder helper, ConsulationRecordDetailBean.SponsorPrescriptionBean item) {

            TextView tvPrescribeOrder, tvPrescribeStatus, tvPrescribeCost, tvViewImage, tvLogistics;
            TreatmentRecordPrescriptionView viewPrescribeDetail;
            LinearLayout llViewImage, llLogisticsInfo;

            tvPrescribeOrder = helper.getView(R.id.tvPrescribeOrder);
            viewPrescribeDetail = helper.getView(R.id.viewPrescribeDetail);


            tvPrescribeStatus = helper.getView(R.id.tvPrescribeStatus);

            tvPrescribeCost = helper.getView(R.id.tvPrescribeCost);

            llViewImage = helper.getView(R.id.llViewImage);
            tvViewImage = helper.getView(R.id.tvViewImage);
            llLogisticsInfo = helper.getView(R.id.llLogisticsInfo);
            tvLogistics = helper.getView(R.id.tvLogistics);


            tvPrescribeOrder.setText(String.format("处方单号：%s", item.prescriptionOrderNo));
            tvPrescribeStatus.setText(String.format("处方状态：%s", item.status));
            tvPrescribeCost.setText(String.format("支付金额：¥%s", item.totalPrice));

            // The pay button is shown only when btn_pay equals 1; btn_logistics_log_for_app
            // controls the check-logistics button below the same way.
            helper.setGone(R.id.tvPrescribePay, item.btn_pay == 1);

            // A member-paid record only gets a new label and no click registration. Other records
            // get the pay label and a child click that onChildClick turns into the payment screen.
            if (item.payObj.equals("member")) {
                helper.setText(R.id.tvPrescribePay, "患者支付中");


            } else {
                helper.setText(R.id.tvPrescribePay, "处方支付");
                helper.addOnClickListener(R.id.tvPrescribePay);
            }


            // The row shows when logisticsInfo exists and StringUtils.isAllEmpty does not reject
            // its name and number. A null part becomes empty text, so a record with only a number
            // shows the label followed by just that number.
            if (item.logisticsInfo != null && !com.evvorix.xuanyuyi.util.StringUtils.isAllEmpty(item.logisticsInfo.logisticsName, item.logisticsInfo.logisticsNo)) {
                llLogisticsInfo.setVisibility(VISIBLE);
                tvLogistics.setText(String.format("物流信息：%s",
                        (item.logisticsInfo.logisticsName == null ? "" : item.logisticsInfo.logisticsName)
                                + (item.logisticsInfo.logisticsNo == null ? "" : item.logisticsInfo.logisticsNo)));
            } else {
                llLogisticsInfo.setVisibility(GONE);
            }


            helper.setGone(R.id.tvCheckLogistics, item.btn_logistics_log_for_app == 1);



            //更改字体对应颜色
            highlightText(5, tvPrescribeOrder.getText().length(), tvPrescribeOrder);
            highlightText(5, tvPrescribeStatus.getText().length(), tvPrescribeStatus);

            // A fresh detail bean is built on every bind. The medical fields are copied only when
            // medicalInfo exists; note that diagnose feeds diagnosis.
            TreatmentPrescriptionItemBean treatmentPrescriptionItemBean = new TreatmentPrescriptionItemBean();
            treatmentPrescriptionItemBean.created_at = item.created_at;


            if (item.medicalInfo != null) {
                treatmentPrescriptionItemBean.chiefComplaint = item.medicalInfo.chiefComplaint;
                treatmentPrescriptionItemBean.diagnosis = item.medicalInfo.diagnose;
                treatmentPrescriptionItemBean.doctorAdvice = item.medicalInfo.doctorAdvice;
            }

            treatmentPrescriptionItemBean.medicineTypeName = item.medicineTypeName;
            treatmentPrescriptionItemBean.number = item.number;
            treatmentPrescriptionItemBean.sphName = item.sphName;
            treatmentPrescriptionItemBean.excipientContent = item.excipientContent;

            treatmentPrescriptionItemBean.doctorDesc = item.doctorDesc;
            treatmentPrescriptionItemBean.assistantDesc = item.assistantDesc;

            treatmentPrescriptionItemBean.medicines = item.medicines;
            treatmentPrescriptionItemBean.prescriptionName = item.prescriptionName;
            treatmentPrescriptionItemBean.prescriptionType = item.prescriptionType;


            viewPrescribeDetail.setTreatmentPrescriptionItemBean(treatmentPrescriptionItemBean);
            // Each bind hides the detail view and the image row again, so a recycled row never
            // shows another record's expanded state.
            viewPrescribeDetail.setVisibility(GONE);
            llViewImage.setVisibility(GONE);

            // Tapping the order number toggles the detail view. The image row toggles too, but it
            // becomes visible only when it was hidden and sourceType is "image".
            tvPrescribeOrder.setOnClickListener(v -> {
                viewPrescribeDetail.setVisibility(viewPrescribeDetail.getVisibility() == VISIBLE ? GONE : VISIBLE);

                llViewImage.setVisibility(llViewImage.getVisibility() != VISIBLE && "image".equals(item.sourceType) ?
                        VISIBLE : GONE);
            });

            helper.addOnClickListener(R.id.tvViewImage, R.id.tvCheckLogistics);
        }
    }

}
