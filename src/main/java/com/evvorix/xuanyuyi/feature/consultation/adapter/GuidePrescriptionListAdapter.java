/*
 * Binds guide-doctor prescription entries to rows showing creation time, medicine type, optional
 * doctor advice, a joined medicine list and an optional attachment image loaded through Glide.
 * Each label's value is tinted gray after its prefix. Each optional section is hidden when its
 * data is missing.
 */
package com.evvorix.xuanyuyi.feature.consultation.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.consulation.GuidePrescriptionDetailBean;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineInfo;
import com.evvorix.xuanyuyi.util.StringUtils;

public class GuidePrescriptionListAdapter extends BaseQuickAdapter<GuidePrescriptionDetailBean, BaseViewHolder> {

	private RequestManager requestManager;

	public GuidePrescriptionListAdapter(RequestManager requestManager) {
		super(R.layout.item_guide_prescription_list);
		this.requestManager = requestManager;
	}

	@Override
	protected void convert(BaseViewHolder helper, GuidePrescriptionDetailBean item) {
		TextView createAdviceTimeTextView = helper.getView(R.id.tvCreateAdviceTime);
		TextView medicineTypeTextView = helper.getView(R.id.tvMedicineType);
		TextView medicineDescTextView = helper.getView(R.id.tvMedicineDesc);
		TextView doctorAdviceTextView = helper.getView(R.id.tvDoctorAdvice);

		createAdviceTimeTextView.setText("开方时间：" + item.created_at);
		medicineTypeTextView.setText("药品类型：" + item.medicineTypeName);

		// "开方时间：" and "药品类型：" are both 5 characters, so the span runs from just past the label to
		// the end of the text.
		int keyLength = 5;
		StringUtils.setTextColorSpan(keyLength, createAdviceTimeTextView.getText().length(), Color.parseColor("#7B7B7B"), createAdviceTimeTextView);
		StringUtils.setTextColorSpan(keyLength, medicineTypeTextView.getText().length(), Color.parseColor("#7B7B7B"), medicineTypeTextView);
		// Shown first and hidden again when there is no advice, so recycled rows don't keep an
		// earlier state.
		helper.setGone(R.id.llDoctorAdvice, true);
		// Both medicalInfo and its advice text must be present; a null medicalInfo hides the
		// section instead of failing.
		if (item.medicalInfo != null && StringUtils.isNotEmpty(item.medicalInfo.doctorAdvice)) {
			doctorAdviceTextView.setText(item.medicalInfo.doctorAdvice);
		} else {
			helper.setGone(R.id.llDoctorAdvice, false);

		}

		helper.setGone(R.id.btnPrescriptionDetail, item.btn_usage == 1);

		helper.addOnClickListener(R.id.tvBackConsultation, R.id.btnLookDetail);
		LinearLayout medicineDescContainer = helper.getView(R.id.llMedicineDescContainer);
		if (item.medicines == null || item.medicines.size() == 0) {
			medicineDescContainer.setVisibility(View.GONE);
		} else {
			medicineDescContainer.setVisibility(View.VISIBLE);
			StringBuilder medicineBuilder = new StringBuilder();
			for (int i = 0; i < item.medicines.size(); i++) {
				MedicineInfo medicineInfo = item.medicines.get(i);
				// Each entry gets a leading separator and is written as name, quantity and unit
				// with no spaces, so two medicines give "、A10g、B5g". The substring(1) below trims
				// the leading separator.
				medicineBuilder.append("、");
				medicineBuilder.append(medicineInfo.medicineName);
				medicineBuilder.append(medicineInfo.quantity);
				medicineBuilder.append(medicineInfo.unit);
			}
			medicineDescTextView.setText(medicineBuilder.substring(1));
		}

		// The attachment row is visible only when sourceSrc is non-empty, and the image load is
		// skipped otherwise.
		helper.setGone(R.id.llFileAttach, StringUtils.isNotEmpty(item.sourceSrc));
		if (StringUtils.isNotEmpty(item.sourceSrc)) {
			ImageView attachView = helper.getView(R.id.ivFileAttach);
			requestManager.load(item.sourceSrc).into(attachView);
		}
	}
}
