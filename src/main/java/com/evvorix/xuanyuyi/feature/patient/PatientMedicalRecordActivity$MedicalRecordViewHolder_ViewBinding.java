/*
 * Looks up each view of the medical-record header holder inside a source view and stores it into
 * the holder's matching field, then clears those fields again on unbind. The constructor fills all
 * sixteen fields in one pass. unbind may run only once, because it nulls the stored target to mark
 * the binding as spent.
 */
package com.evvorix.xuanyuyi.feature.patient;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;

public class PatientMedicalRecordActivity$MedicalRecordViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; it is set to null by unbind, and that null is what
   * marks the bindings as cleared.
   */
  private PatientMedicalRecordActivity.MedicalRecordViewHolder target;

  /**
   * Each lookup finds the id inside source and casts the view to the given class, and it fails if
   * the id is absent. The quoted field description is the text used in that failure message, so a
   * missing id in the header layout stops construction at the first bad field.
   */
  public PatientMedicalRecordActivity$MedicalRecordViewHolder_ViewBinding(PatientMedicalRecordActivity.MedicalRecordViewHolder target,
      View source) {
    this.target = target;

    target.llMedicalRecordHeadRoot = Utils.findRequiredViewAsType(source, R.id.ll_medical_record_head_root, "field 'llMedicalRecordHeadRoot'", LinearLayout.class);
    target.ivIconImage = Utils.findRequiredViewAsType(source, R.id.iv_icon_image, "field 'ivIconImage'", ImageView.class);
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tv_patient_name, "field 'tvPatientName'", TextView.class);
    target.tvPatientInfo = Utils.findRequiredViewAsType(source, R.id.tv_patient_info, "field 'tvPatientInfo'", TextView.class);
    target.tvTreatmentCount = Utils.findRequiredViewAsType(source, R.id.tv_treatment_count, "field 'tvTreatmentCount'", TextView.class);
    target.tvLastTreatmentTime = Utils.findRequiredViewAsType(source, R.id.tv_last_treatment_time, "field 'tvLastTreatmentTime'", TextView.class);
    target.tvPrescribeContinue = Utils.findRequiredViewAsType(source, R.id.tv_prescribe_continue, "field 'tvPrescribeContinue'", TextView.class);
    target.rvPatientRecordPrescribe = Utils.findRequiredViewAsType(source, R.id.rv_patient_record_prescribe, "field 'rvPatientRecordPrescribe'", RecyclerView.class);
    target.llPrescriptionRoot = Utils.findRequiredViewAsType(source, R.id.ll_prescription_root, "field 'llPrescriptionRoot'", LinearLayout.class);
    target.tvDoctorAdviceTime = Utils.findRequiredViewAsType(source, R.id.tv_doctor_advice_time, "field 'tvDoctorAdviceTime'", TextView.class);
    target.tvDoctorAdviceEdit = Utils.findRequiredViewAsType(source, R.id.tv_doctor_advice_edit, "field 'tvDoctorAdviceEdit'", TextView.class);
    target.tvDoctorAdvice = Utils.findRequiredViewAsType(source, R.id.tv_doctor_advice, "field 'tvDoctorAdvice'", TextView.class);
    target.llDoctorAdviceRoot = Utils.findRequiredViewAsType(source, R.id.ll_doctor_advice_root, "field 'llDoctorAdviceRoot'", LinearLayout.class);
    target.tvRemindUploadRecord = Utils.findRequiredViewAsType(source, R.id.tv_remind_upload_record, "field 'tvRemindUploadRecord'", TextView.class);
    target.tvAddMedicalRecord = Utils.findRequiredViewAsType(source, R.id.tv_add_medical_record, "field 'tvAddMedicalRecord'", TextView.class);
    target.rlPatientInfo = Utils.findRequiredViewAsType(source, R.id.rl_patient_info, "field 'rlPatientInfo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local so the field can be nulled first. A second unbind then sees
    // null and throws instead of silently doing nothing.
    PatientMedicalRecordActivity.MedicalRecordViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference from the holder, so the holder no longer keeps the header
    // layout's views reachable.
    target.llMedicalRecordHeadRoot = null;
    target.ivIconImage = null;
    target.tvPatientName = null;
    target.tvPatientInfo = null;
    target.tvTreatmentCount = null;
    target.tvLastTreatmentTime = null;
    target.tvPrescribeContinue = null;
    target.rvPatientRecordPrescribe = null;
    target.llPrescriptionRoot = null;
    target.tvDoctorAdviceTime = null;
    target.tvDoctorAdviceEdit = null;
    target.tvDoctorAdvice = null;
    target.llDoctorAdviceRoot = null;
    target.tvRemindUploadRecord = null;
    target.tvAddMedicalRecord = null;
    target.rlPatientInfo = null;
  }
}
