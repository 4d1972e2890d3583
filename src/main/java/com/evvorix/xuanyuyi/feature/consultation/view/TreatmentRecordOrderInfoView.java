/*
 * Fills a card-style order summary from a TreatmentOrderInfoBean. The constructor inflates the
 * order_info_item layout into this frame and then binds the TextView fields by id, so the fields
 * can only be used after construction finishes. showOrderInfo writes each labelled row and reveals
 * it when its source value is present. The order's otype chooses the fee label and decides whether
 * the doctor and patient rows are touched at all. setTreatmentOrderInfoBean is the shorthand that
 * always asks for the patient row.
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.consulation.TreatmentOrderInfoBean;
import com.evvorix.xuanyuyi.util.StringUtils;

public class TreatmentRecordOrderInfoView extends FrameLayout {
    @BindView(R.id.cd_order_info_item)
    CardView cdOrderInfoItem;
    @BindView(R.id.tv_consulation_doctor)
    TextView tvConsulationDoctor;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_patient_info)
    TextView tvPatientInfo;
    @BindView(R.id.tv_order_pay_amount)
    TextView tvOrderPayAmount;
    @BindView(R.id.tv_order_pay_time)
    TextView tvOrderPayTime;
    @BindView(R.id.tv_order_pay_way)
    TextView tvOrderPayWay;
    @BindView(R.id.tv_order_state)
    TextView tvOrderState;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;

    /**
     * Layout-inflation constructor; it passes a default style attribute of 0 so that all setup
     * happens in the three-argument constructor.
     */
    public TreatmentRecordOrderInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TreatmentRecordOrderInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before ButterKnife.bind, because binding looks up each @BindView id
        // among the children just attached; binding first would find none of them.
        inflate(context, R.layout.order_info_item, this);
        ButterKnife.bind(this);
    }

    public void showOrderInfo(TreatmentOrderInfoBean order, boolean showPatient) {
        // A null order returns at once and leaves every row as the layout or an earlier call left
        // it.
        if (order == null) {
            return;
        }
        tvOrderNo.setText(String.format("订单编号：%s", order.orderNo));
        // Rows here are only ever switched to VISIBLE, never back, so when a value is empty its
        // row keeps whatever visibility it already had.
        if (StringUtils.isNotEmpty(order.orderTitle)) {
            tvOrderType.setVisibility(View.VISIBLE);
            tvOrderType.setText(String.format("订单类型：%s", order.orderTitle));
        }
        if (StringUtils.isNotEmpty(order.status)) {
            tvOrderState.setVisibility(View.VISIBLE);
            // Example: a three-character status gives a string of length 8, so the red span covers
            // indices 5 to 8, which is exactly the status text, and the label keeps the default
            // color.
            SpannableString ss = new SpannableString(String.format("订单状态：%s",order.status));
            // Highlight the status value that follows the 5-character label
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")),5,ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvOrderState.setText(ss);
        }
        if (StringUtils.isNotEmpty(order.created_at)) {
            tvOrderTime.setVisibility(View.VISIBLE);
            tvOrderTime.setText(String.format("下单时间：%s", order.created_at));
        }
        if (StringUtils.isNotEmpty(order.payTime)) {
            tvOrderPayTime.setVisibility(View.VISIBLE);
            tvOrderPayTime.setText(String.format("支付时间：%s", order.payTime));
        }
        if (StringUtils.isNotEmpty(order.payTypeName)) {
            tvOrderPayWay.setVisibility(View.VISIBLE);
            tvOrderPayWay.setText(String.format("支付方式：%s", order.payTypeName));
        }
        // quickTreatment orders never get the amount row even when a price is set. Consultation
        // orders get the consultation-fee label and every other type gets the treatment-fee label;
        // for example, otype consultation with totalPrice 200 shows the consultation label
        // followed by ¥200.
        if (StringUtils.isNotEmpty(order.totalPrice) && !"quickTreatment".equals(order.otype)) {
            tvOrderPayAmount.setVisibility(View.VISIBLE);
            tvOrderPayAmount.setText("consultation".equals(order.otype)
                    ? String.format("会诊费用：¥%s", order.totalPrice)
                    : String.format("诊疗费用：¥%s", order.totalPrice));
        }
        // The doctor and patient rows are touched only for consultation orders; for any other type
        // they keep their current visibility.
        if ("consultation".equals(order.otype)) {
            if (StringUtils.isNotEmpty(order.doctor)) {
                tvConsulationDoctor.setVisibility(View.VISIBLE);
                tvConsulationDoctor.setText(String.format("会诊医生：%s", order.doctor));
            }
            // A false showPatient hides the patient row explicitly, so a reused view does not keep
            // a patient row from an earlier call.
            if (showPatient) {
                tvPatientInfo.setVisibility(View.VISIBLE);
                tvPatientInfo.setText(String.format("患者信息：%s，%s，%s岁", order.patient, order.sexName, order.age));
            } else {
                tvPatientInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Setter-style entry point that always shows the patient row for consultation orders.
     */
    public void setTreatmentOrderInfoBean(TreatmentOrderInfoBean treatmentOrderInfoBean) {
        showOrderInfo(treatmentOrderInfoBean, true);
    }
}
