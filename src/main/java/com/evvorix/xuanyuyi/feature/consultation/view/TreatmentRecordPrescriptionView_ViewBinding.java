/*
 * Connects the fourteen view fields of a TreatmentRecordPrescriptionView to their children under a
 * source view, and releases them again. The constructor assigns each required lookup directly into
 * the target's package-visible fields, including the MedicineListLayout and the image row
 * container. unbind is single-use: it checks and clears the stored target, then nulls each of
 * those fields, so the view must not be updated through them afterwards.
 */
package com.evvorix.xuanyuyi.feature.consultation.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.feature.quick_treatment.MedicineListLayout;

public class TreatmentRecordPrescriptionView_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind; it also serves as the flag that
     * makes a second unbind fail.
     */
    private TreatmentRecordPrescriptionView target;

    public TreatmentRecordPrescriptionView_ViewBinding(TreatmentRecordPrescriptionView target, View source) {
        this.target = target;

        // Every lookup is required, so a layout that lacks any of these ids, or holds one with
        // another view type, fails here with an exception naming the field instead of leaving a
        // null field.
        target.medicineListLayout = Utils.findRequiredViewAsType(source, R.id.medicine_list_layout, "field 'medicineListLayout'", MedicineListLayout.class);
        target.tvPrescribingTime = Utils.findRequiredViewAsType(source, R.id.tv_prescribing_time, "field 'tvPrescribingTime'", TextView.class);
        target.tvChiefComplaint = Utils.findRequiredViewAsType(source, R.id.tv_chief_complaint, "field 'tvChiefComplaint'", TextView.class);
        target.tvDiagnosis = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis, "field 'tvDiagnosis'", TextView.class);
        target.tvDoctorAdvice = Utils.findRequiredViewAsType(source, R.id.tv_doctor_advice, "field 'tvDoctorAdvice'", TextView.class);
        target.tvMedicinePlan = Utils.findRequiredViewAsType(source, R.id.tv_medicine_plan, "field 'tvMedicinePlan'", TextView.class);
        target.tvMedicineNum = Utils.findRequiredViewAsType(source, R.id.tv_medicine_num, "field 'tvMedicineNum'", TextView.class);
        target.tvSphName = Utils.findRequiredViewAsType(source, R.id.tv_sph_name, "field 'tvSphName'", TextView.class);
        target.tvExcipient = Utils.findRequiredViewAsType(source, R.id.tv_excipient, "field 'tvExcipient'", TextView.class);
        target.tvDoctorDesc = Utils.findRequiredViewAsType(source, R.id.tv_doctor_desc, "field 'tvDoctorDesc'", TextView.class);
        target.tvAssistantDesc = Utils.findRequiredViewAsType(source, R.id.tv_assistant_desc, "field 'tvAssistantDesc'", TextView.class);
        target.tvPrescriptionImage = Utils.findRequiredViewAsType(source, R.id.tv_prescription_image, "field 'tvPrescriptionImage'", TextView.class);
        target.llPrescriptionImage = Utils.findRequiredViewAsType(source, R.id.ll_prescription_image, "field 'llPrescriptionImage'", LinearLayout.class);
        target.tvPrescribeName = Utils.findRequiredViewAsType(source, R.id.tv_prescribe_name, "field 'tvPrescribeName'", TextView.class);
    }

    @Override
    public void unbind() {
        TreatmentRecordPrescriptionView target = this.target;
        // A second unbind throws instead of quietly repeating the clearing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After these assignments, any call to setTreatmentPrescriptionItemBean on the target
        // would dereference null fields.
        target.medicineListLayout = null;
        target.tvPrescribingTime = null;
        target.tvChiefComplaint = null;
        target.tvDiagnosis = null;
        target.tvDoctorAdvice = null;
        target.tvMedicinePlan = null;
        target.tvMedicineNum = null;
        target.tvSphName = null;
        target.tvExcipient = null;
        target.tvDoctorDesc = null;
        target.tvAssistantDesc = null;
        target.tvPrescriptionImage = null;
        target.llPrescriptionImage = null;
        target.tvPrescribeName = null;
    }
}
