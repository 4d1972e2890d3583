/*
 * Binds the view fields of TreatmentRecordDetailActivity to views looked up by id in the given
 * source view, and clears them again in unbind. It implements ButterKnife's Unbinder, so the
 * binding must be unbound exactly once after it is constructed.
 */
package com.evvorix.xuanyuyi.feature.patient;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.feature.consultation.view.TreatmentRecordOrderInfoView;

public class TreatmentRecordDetailActivity_ViewBinding implements Unbinder {
  private TreatmentRecordDetailActivity target;

  /**
   * Each findRequiredViewAsType call throws if the id is missing from source or the view has a
   * different type. The quoted field description is used in that error message.
   */
  public TreatmentRecordDetailActivity_ViewBinding(TreatmentRecordDetailActivity target,
      View source) {
    this.target = target;

    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.tb_treatment_record_detail,
        "field 'titleBarView'", TitleBarView.class);
    target.tvPatientInfo = Utils.findRequiredViewAsType(source, R.id.tv_patient_info_name,
        "field 'tvPatientInfo'", TextView.class);
    target.tvChiefComplaint = Utils.findRequiredViewAsType(source, R.id.tv_treatment_record_detail_chiefComplaint,
        "field 'tvChiefComplaint'", TextView.class);
    target.tvDiagnosis = Utils.findRequiredViewAsType(source, R.id.tv_treatment_record_detail_diagnosis,
        "field 'tvDiagnosis'", TextView.class);
    target.tvDoctorAdvice = Utils.findRequiredViewAsType(source, R.id.tv_treatment_record_detail_doctorAdvice,
        "field 'tvDoctorAdvice'", TextView.class);
    target.tvPrescriptionCount = Utils.findRequiredViewAsType(source, R.id.tv_treatment_record_detail_prescriptionCount,
        "field 'tvPrescriptionCount'", TextView.class);
    target.rvTreatmentRecordDetailPrescription = Utils.findRequiredViewAsType(source, R.id.rv_treatment_record_detail_prescription,
        "field 'rvTreatmentRecordDetailPrescription'", RecyclerView.class);
    target.llTreatmentRecordDetailRoot = Utils.findRequiredViewAsType(source, R.id.ll_treatment_record_detail_root,
        "field 'llTreatmentRecordDetailRoot'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading,
        "field 'loadingView'", LoadingView.class);
    // Although the id is named like a TextView, the view at that id must be a
    // TreatmentRecordOrderInfoView, or binding fails.
    target.mOrderInfoView = Utils.findRequiredViewAsType(source, R.id.tv_treatment_record_detail_info,
        "field 'mOrderInfoView'", TreatmentRecordOrderInfoView.class);
    target.callingTipView = Utils.findRequiredViewAsType(source, R.id.callingTipView,
        "field 'callingTipView'", CallingTipView.class);
  }

  @Override
  public void unbind() {
    TreatmentRecordDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so this binding no longer
    // keeps the activity.
    this.target = null;

    target.titleBarView = null;
    target.tvPatientInfo = null;
    target.tvChiefComplaint = null;
    target.tvDiagnosis = null;
    target.tvDoctorAdvice = null;
    target.tvPrescriptionCount = null;
    target.rvTreatmentRecordDetailPrescription = null;
    target.llTreatmentRecordDetailRoot = null;
    target.loadingView = null;
    target.mOrderInfoView = null;
    target.callingTipView = null;
  }
}
