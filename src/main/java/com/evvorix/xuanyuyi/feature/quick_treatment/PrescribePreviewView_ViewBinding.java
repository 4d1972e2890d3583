/*
 * Connects the view fields of PrescribePreviewView to children of a source view and clears them
 * again. The constructor looks up each id in source and casts the view to the field's type.
 * Utils.findRequiredViewAsType fails when an id is missing or has another type, and its message
 * names the quoted field. unbind nulls the stored target and then every field, so it can succeed
 * only once, and a second call throws IllegalStateException.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;

public class PrescribePreviewView_ViewBinding implements Unbinder {
  /**
   * Holds the view until unbind. Null afterwards marks the bindings as cleared.
   */
  private PrescribePreviewView target;

  public PrescribePreviewView_ViewBinding(PrescribePreviewView target, View source) {
    this.target = target;

    // Every lookup searches the same source. The ids must match the @BindView ids on the view: for
    // example, tv_prescribe_title fills tvPrescribeTitle and medicine_list_layout must be a
    // MedicineListLayout.
    target.tvPrescribeTitle = Utils.findRequiredViewAsType(source, R.id.tv_prescribe_title, "field 'tvPrescribeTitle'", TextView.class);
    target.tvPatientInfo = Utils.findRequiredViewAsType(source, R.id.tv_patient_info, "field 'tvPatientInfo'", TextView.class);
    target.tvPrescribeCreatedTime = Utils.findRequiredViewAsType(source, R.id.tv_prescribe_created_time, "field 'tvPrescribeCreatedTime'", TextView.class);
    target.tvMedicinePlan = Utils.findRequiredViewAsType(source, R.id.tv_medicine_plan, "field 'tvMedicinePlan'", TextView.class);
    target.tvSphName = Utils.findRequiredViewAsType(source, R.id.tv_sph_name, "field 'tvSphName'", TextView.class);
    target.tvDiagnose = Utils.findRequiredViewAsType(source, R.id.tv_diagnose, "field 'tvDiagnose'", TextView.class);
    target.medicineListLayout = Utils.findRequiredViewAsType(source, R.id.medicine_list_layout, "field 'medicineListLayout'", MedicineListLayout.class);
    target.tvMedicineNum = Utils.findRequiredViewAsType(source, R.id.tv_medicine_num, "field 'tvMedicineNum'", TextView.class);
    target.tvProcessingMode = Utils.findRequiredViewAsType(source, R.id.tv_processing_mode, "field 'tvProcessingMode'", TextView.class);
    target.tvExcipientTitle = Utils.findRequiredViewAsType(source, R.id.tv_excipient_title, "field 'tvExcipientTitle'", TextView.class);
    target.llExcipientRoot = Utils.findRequiredViewAsType(source, R.id.ll_excipient_root, "field 'llExcipientRoot'", LinearLayout.class);
    target.ivDoctorSign = Utils.findRequiredViewAsType(source, R.id.iv_doctor_sign, "field 'ivDoctorSign'", ImageView.class);
    target.ivOfficialSeal = Utils.findRequiredViewAsType(source, R.id.iv_official_seal, "field 'ivOfficialSeal'", ImageView.class);
    target.ivGuideDoctorSign = Utils.findRequiredViewAsType(source, R.id.iv_guide_doctor_sign, "field 'ivGuideDoctorSign'", ImageView.class);
    target.tvPrescribeName = Utils.findRequiredViewAsType(source, R.id.tv_prescribe_name, "field 'tvPrescribeName'", TextView.class);
    target.tvDoctorAdvice = Utils.findRequiredViewAsType(source, R.id.tv_doctor_advice, "field 'tvDoctorAdvice'", TextView.class);
    target.tvMedicinesTitle = Utils.findRequiredViewAsType(source, R.id.tv_medicines_title, "field 'tvMedicinesTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PrescribePreviewView target = this.target;
    // Guards against a second unbind, since target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields in PrescribePreviewView, such as a later setDataBean,
    // meets null.
    target.tvPrescribeTitle = null;
    target.tvPatientInfo = null;
    target.tvPrescribeCreatedTime = null;
    target.tvMedicinePlan = null;
    target.tvSphName = null;
    target.tvDiagnose = null;
    target.medicineListLayout = null;
    target.tvMedicineNum = null;
    target.tvProcessingMode = null;
    target.tvExcipientTitle = null;
    target.llExcipientRoot = null;
    target.ivDoctorSign = null;
    target.ivOfficialSeal = null;
    target.ivGuideDoctorSign = null;
    target.tvPrescribeName = null;
    target.tvDoctorAdvice = null;
    target.tvMedicinesTitle = null;
  }
}
