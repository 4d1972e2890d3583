/*
 * Binds the seven view fields of PatientMedicalRecordActivity to views found by id under a source
 * view, and clears them again. The constructor needs a source view that holds all seven ids,
 * because each lookup throws when an id is missing or names a view of another type. unbind then
 * nulls the target and every field, and may be called only once.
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

public class PatientMedicalRecordActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and nulled by unbind; null here means the bindings were already
     * cleared.
     */
    private PatientMedicalRecordActivity target;

    public PatientMedicalRecordActivity_ViewBinding(PatientMedicalRecordActivity target, View source) {
        this.target = target;

        // The quoted text only names the field in the error message that a failed lookup raises.
        target.callingTipView = Utils.findRequiredViewAsType(source, R.id.calling_tip_view, "field 'callingTipView'", CallingTipView.class);
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
        target.rvPatientRecord = Utils.findRequiredViewAsType(source, R.id.rv_patient_record, "field 'rvPatientRecord'", RecyclerView.class);
        target.tvPatientCommunicate = Utils.findRequiredViewAsType(source, R.id.tv_patient_communicate, "field 'tvPatientCommunicate'", TextView.class);
        target.tvPrescriptionAdvice = Utils.findRequiredViewAsType(source, R.id.tv_prescription_advice, "field 'tvPrescriptionAdvice'", TextView.class);
        target.llPatientRecordMenu = Utils.findRequiredViewAsType(source, R.id.ll_patient_record_menu, "field 'llPatientRecordMenu'", LinearLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        PatientMedicalRecordActivity target = this.target;
        // A second call ends here, because the first call nulled the target before clearing the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.callingTipView = null;
        target.titleBarView = null;
        target.rvPatientRecord = null;
        target.tvPatientCommunicate = null;
        target.tvPrescriptionAdvice = null;
        target.llPatientRecordMenu = null;
        target.loadingView = null;
    }
}
