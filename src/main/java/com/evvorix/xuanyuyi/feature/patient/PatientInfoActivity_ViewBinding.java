/*
 * Wires PatientInfoActivity's annotated fields to the views in its layout and sends taps on the
 * four record and consultation panels to the activity's onViewClicked, which tells them apart by
 * view id. The constructor fills each field and listener in turn. unbind reverses both and may run
 * only once, after which the activity holds no references to its views.
 */
package com.evvorix.xuanyuyi.feature.patient;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class PatientInfoActivity_ViewBinding implements Unbinder {
    private PatientInfoActivity target;
    /**
     * The four clickable panels are kept so that unbind can detach their listeners.
     */
    private View viewMedicalRecord;
    private View viewTreatmentRecord;
    private View viewPrescriptionDoctorAdvice;
    private View viewRemoteConsultation;

    public PatientInfoActivity_ViewBinding(final PatientInfoActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type throws, with the quoted field name in the
        // message, so the layout must contain every one of these ids.
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
        target.ivIconImage = Utils.findRequiredViewAsType(source, R.id.iv_icon_image, "field 'ivIconImage'", ImageView.class);
        target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tv_patient_name, "field 'tvPatientName'", TextView.class);
        target.tvPatientSexAge = Utils.findRequiredViewAsType(source, R.id.tv_patient_sex_age, "field 'tvPatientSexAge'", TextView.class);
        target.tvTreatmentCount = Utils.findRequiredViewAsType(source, R.id.tv_treatment_count, "field 'tvTreatmentCount'", TextView.class);
        target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
        target.tvLastTreatmentTime = Utils.findRequiredViewAsType(source, R.id.tv_last_treatment_time, "field 'tvLastTreatmentTime'", TextView.class);
        // The raw view is found first and kept for the listener, then cast to FrameLayout for the
        // field; a view that is not a FrameLayout throws here.
        view = Utils.findRequiredView(source, R.id.fl_medical_record, "field 'flMedicalRecord' and method 'onViewClicked'");
        target.flMedicalRecord = Utils.castView(view, R.id.fl_medical_record, "field 'flMedicalRecord'", FrameLayout.class);
        viewMedicalRecord = view;
        // All four panels follow this pattern and pass the tapped view itself, so onViewClicked
        // can switch on its id. Debouncing ignores a repeat tap that lands before the first is
        // handled, so one quick double tap opens only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_treatment_record, "field 'flTreatmentRecord' and method 'onViewClicked'");
        target.flTreatmentRecord = Utils.castView(view, R.id.fl_treatment_record, "field 'flTreatmentRecord'", FrameLayout.class);
        viewTreatmentRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_prescription_doctor_advice, "field 'flPrescriptionDoctorAdvice' and method 'onViewClicked'");
        target.flPrescriptionDoctorAdvice = Utils.castView(view, R.id.fl_prescription_doctor_advice, "field 'flPrescriptionDoctorAdvice'", FrameLayout.class);
        viewPrescriptionDoctorAdvice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_remote_consultation, "field 'flRemoteConsultation' and method 'onViewClicked'");
        target.flRemoteConsultation = Utils.castView(view, R.id.fl_remote_consultation, "field 'flRemoteConsultation'", FrameLayout.class);
        viewRemoteConsultation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The lists, the loading overlay and llPatientInfo get no listener here; initViews gives
        // the lists their layout managers and adapters.
        target.rvPatientInfoAD = Utils.findRequiredViewAsType(source, R.id.rv_patient_info_ad, "field 'rvPatientInfoAD'", RecyclerView.class);
        target.rv_patient_info = Utils.findRequiredViewAsType(source, R.id.rv_patient_info, "field 'rv_patient_info'", RecyclerView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
        target.llPatientInfo = Utils.findRequiredViewAsType(source, R.id.ll_patient_info, "field 'llPatientInfo'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PatientInfoActivity target = this.target;
        // target is cleared before the fields, so a second call throws at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the activity's references to its views.
        target.titleBarView = null;
        target.ivIconImage = null;
        target.tvPatientName = null;
        target.tvPatientSexAge = null;
        target.tvTreatmentCount = null;
        target.tvPhoneNumber = null;
        target.tvLastTreatmentTime = null;
        target.flMedicalRecord = null;
        target.flTreatmentRecord = null;
        target.flPrescriptionDoctorAdvice = null;
        target.flRemoteConsultation = null;
        target.rvPatientInfoAD = null;
        target.rv_patient_info = null;
        target.loadingView = null;
        target.llPatientInfo = null;

        // The listeners are removed from the saved panels so that a late tap can no longer call
        // into the cleared activity.
        viewMedicalRecord.setOnClickListener(null);
        viewMedicalRecord = null;
        viewTreatmentRecord.setOnClickListener(null);
        viewTreatmentRecord = null;
        viewPrescriptionDoctorAdvice.setOnClickListener(null);
        viewPrescriptionDoctorAdvice = null;
        viewRemoteConsultation.setOnClickListener(null);
        viewRemoteConsultation = null;

    }
}
