/*
 * Binds consultation order records to rows showing order number, doctor, patient summary, status
 * and creation time. Prescription lines and action buttons are shown or hidden from per-item
 * flags. The status key chooses the status container's background and whether the status text is
 * drawn red. All action views are registered as child click targets, so click handling lives with
 * whoever sets the adapter's child listener.
 */
package com.evvorix.xuanyuyi.feature.consultation.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulationRecord;
import com.evvorix.xuanyuyi.util.StringUtils;

public class ConsultingRecordAdapter extends BaseQuickAdapter<ConsulationRecord.OrderListBean, BaseViewHolder> {

    public ConsultingRecordAdapter() {
        super(R.layout.item_consultation_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsulationRecord.OrderListBean item) {

        helper.setText(R.id.tvOrderNo, String.format("订单编号：%s", item.orderNo));
        helper.setText(R.id.tvConsultationDoctor, String.format("会诊医生：%s", item.doctorName));
        // The patient text joins patient, sex name and age with spaces and appends 岁, giving text
        // such as "X 男 30岁".
        helper.setText(R.id.tvPatientInfo, String.format("会诊患者：%s", item.patient + " " + item.sexName + " " + item.age + "岁"));
        helper.setText(R.id.tvStatus, item.status);
        helper.setText(R.id.tvOrderTime, String.format("下单时间：%s", item.createTime));
        // key must be non-null here; only "acting" gets the active background.
        helper.setBackgroundRes(R.id.llStatusContainer, item.key.equals("acting")? R.color.consultation_record_status_active: R.color.consultation_record_status);
		helper.setTextColor(R.id.tvStatus,Color.parseColor(checkIfConsulationRecordHasRedStatus(item)?"#FE0101" : "#7B7B7B"));
        // Both prescription lines appear together, and only when showPrescription is true.
        helper.setGone(R.id.llGuideDoctorAdvice, item.showPrescription);
        helper.setGone(R.id.llMyPrescription, item.showPrescription);
        
        TextView guideAdviceStatusView = helper.getView(R.id.tvGuideDoctorAdvice);
        TextView myPrescriptionStatusView = helper.getView(R.id.tvMyPrescription);
        helper.setText(R.id.tvGuideDoctorAdvice, String.format("会诊医生处方：%s", item.hasGuidePrescription? "已开方" : "未开方"));
        helper.setText(R.id.tvMyPrescription, String.format("我的处方：%s", item.hasPrescription? "已开方" : "未开方"));
		// The offsets match the label lengths. "会诊医生处方：" is 7 characters, and the three-character
		// status ends at 10. "我的处方：" is 5 characters, and its status ends at 8. Each span
		// therefore covers just the status word.
		int keyFirstColoringLenght = 7;
		int keyEndColoringLength = 5;
		int statusFirstColoringLenght = 10;
		int statusEndColoringLength = 8;
		StringUtils.setTextColorSpan(keyFirstColoringLenght, statusFirstColoringLenght, Color.parseColor("#A27A52"), guideAdviceStatusView);
		StringUtils.setTextColorSpan(keyEndColoringLength, statusEndColoringLength, Color.parseColor("#A27A52"), myPrescriptionStatusView);


        // "member" means the patient is paying, so the button reads as a status. Any other payObj,
        // including null, asks the user to continue paying.
        helper.setText(R.id.tvBtnPay,
				"member".equals(item.payObj)? "患者支付中" : "继续支付");

		helper.setGone(R.id.btnLookGuidePrescription,item.hasGuidePrescription);
		helper.setGone(R.id.btnShowGuidePrescription,item.btn_guide_doctor_advice ==1);
		helper.setGone(R.id.btnWritePrescription,item.btn_make_prescription ==1);
		helper.setGone(R.id.btnShowPrescription,item.hasPrescription);
		helper.setText(R.id.tvBtnPay,
				"member".equals(item.payObj)? "患者支付中" : "继续支付");
        // The action row is visible when at least one of the six button flags is 1 and hidden
        // otherwise, so a record with no actions leaves no empty strip.
        helper.setGone(R.id.llActionArea,
                item.btn_end == 1
                        || item.btn_act == 1
                        || item.btn_join_again == 1
                        || item.btn_pay == 1
                        || item.btn_eva == 1
                        || item.btn_cancel_order == 1
        );

        helper.setGone(R.id.tvBtnEnd, item.btn_end == 1);
        helper.setGone(R.id.tvBtnAct, item.btn_act == 1);
        helper.setGone(R.id.tvBtnPay, item.btn_pay == 1);

        helper.setGone(R.id.tvBtnJoinAgain, item.btn_join_again == 1);
        helper.setGone(R.id.tvEvaluate, item.btn_eva == 1);
        helper.setGone(R.id.tvBtnCancelOrder, item.btn_cancel_order == 1);

        helper.addOnClickListener( R.id.btnLookGuidePrescription, R.id.btnWritePrescription,R.id.btnShowPrescription,R.id.btnShowGuidePrescription,
                R.id.tvBtnPay, R.id.tvBtnEnd, R.id.tvBtnAct, R.id.tvBtnJoinAgain, R.id.tvEvaluate, R.id.tvBtnCancelOrder);
    }

	/**
	 * Returns true when the record's key matches one of the five listed keys; any other key gets
	 * gray text. A null key throws here, as in the background check.
	 */
	private boolean checkIfConsulationRecordHasRedStatus(ConsulationRecord.OrderListBean item) {
		String[] redStatusKeys = new String[] {
				"acting",
				"waitPay",
				"payed",
				"refundHandling",
				"waitRefundAudit"
		};
		for (String redStatusKey : redStatusKeys) {
			if (item.key.equals(redStatusKey)) {
				return true;
			}
		}
		return false;

	}
}
