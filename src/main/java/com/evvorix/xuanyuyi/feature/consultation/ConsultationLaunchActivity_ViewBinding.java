/*
 * Binds views of the consultation-launch layout onto fields of ConsultationLaunchActivity, and
 * wires four text views so their taps reach its single onViewClicked handler. The constructor
 * resolves every view from the given root. It keeps the four clickable views in private fields so
 * that unbind can detach their listeners later. unbind clears the activity's fields and those
 * listeners and may run only once, since a second call finds the target already null and throws.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class ConsultationLaunchActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets this to null, which is how a repeated
     * unbind is detected.
     */
    private ConsultationLaunchActivity target;

    public ConsultationLaunchActivity_ViewBinding(ConsultationLaunchActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field when the id is missing from
        // source or the view has another type, so layout ids and field types must stay in step.
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
        target.tvPatientInfo = Utils.findRequiredViewAsType(source, R.id.tv_patient_info, "field 'tvPatientInfo'", TextView.class);
        target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
        target.tvChiefComplaint = Utils.findRequiredViewAsType(source, R.id.tv_chief_complaint, "field 'tvChiefComplaint'", TextView.class);
        View view;
        // The description names both the field and the click method, so the error for a missing
        // view reports both of its uses.
        view = Utils.findRequiredView(source, R.id.tv_commonly_label, "field 'tvCommonlyLabel' and method 'onViewClicked'");
        target.tvCommonlyLabel = Utils.castView(view, R.id.tv_commonly_label, "field 'tvCommonlyLabel'", TextView.class);
        // Kept here so unbind can remove the listener after it has already nulled the activity's
        // own field.
        this.commonlyLabelView = view;
        // The debouncing listener drops a second tap that arrives in quick succession, so a double
        // tap calls onViewClicked once. The handler tells the four views apart by v.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvComplaintCount = Utils.findRequiredViewAsType(source, R.id.tv_complaint_count, "field 'tvComplaintCount'", TextView.class);
        target.rlComplaintTitle = Utils.findRequiredViewAsType(source, R.id.rl_complaint_title, "field 'rlComplaintTitle'", RelativeLayout.class);
        target.etSelfComplain = Utils.findRequiredViewAsType(source, R.id.et_self_complain, "field 'etSelfComplain'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_more_doctor, "field 'tvMoreDoctor' and method 'onViewClicked'");
        target.tvMoreDoctor = Utils.castView(view, R.id.tv_more_doctor, "field 'tvMoreDoctor'", TextView.class);
        this.moreDoctorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_guidance_doctor, "field 'tvMyGuidanceDoctor' and method 'onViewClicked'");
        target.tvMyGuidanceDoctor = Utils.castView(view, R.id.tv_my_guidance_doctor, "field 'tvMyGuidanceDoctor'", TextView.class);
        this.myGuidanceDoctorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_recommend_doctor, "field 'tvRecommendDoctor' and method 'onViewClicked'");
        target.tvRecommendDoctor = Utils.castView(view, R.id.tv_recommend_doctor, "field 'tvRecommendDoctor'", TextView.class);
        this.recommendDoctorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound as a plain View with no type check, so any view type under this id is accepted.
        target.vPointLine = Utils.findRequiredView(source, R.id.v_point_line, "field 'vPointLine'");
    }

    private View commonlyLabelView;
    private View moreDoctorView;
    private View myGuidanceDoctorView;
    private View recommendDoctorView;

    @Override
    public void unbind() {
        ConsultationLaunchActivity target = this.target;
        // A second unbind ends here instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBarView = null;
        target.tvPatientInfo = null;
        target.vLine = null;
        target.tvChiefComplaint = null;
        target.tvCommonlyLabel = null;
        target.tvComplaintCount = null;
        target.rlComplaintTitle = null;
        target.etSelfComplain = null;
        target.tvMoreDoctor = null;
        target.tvMyGuidanceDoctor = null;
        target.tvRecommendDoctor = null;
        target.vPointLine = null;

        // Removing the anonymous listeners, which capture target, stops taps from reaching the
        // activity after unbinding.
        commonlyLabelView.setOnClickListener(null);
        this.commonlyLabelView = null;
        moreDoctorView.setOnClickListener(null);
        this.moreDoctorView = null;
        myGuidanceDoctorView.setOnClickListener(null);
        this.myGuidanceDoctorView = null;
        recommendDoctorView.setOnClickListener(null);
        this.recommendDoctorView = null;
    }
}
