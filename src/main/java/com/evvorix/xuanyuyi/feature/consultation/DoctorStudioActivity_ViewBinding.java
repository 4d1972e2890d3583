/*
 * Connects DoctorStudioActivity's view fields and its click handler to the views of an inflated
 * layout, and tears them down again. The constructor looks up each view by id in source and
 * assigns it into the activity, failing if a required view is missing or of the wrong type. The
 * invite and add-guide views also get debouncing click listeners that both forward to
 * onViewClicked. unbind may run once: it clears every bound field and removes both listeners, and
 * a second call throws.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class DoctorStudioActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private DoctorStudioActivity target;

    /**
     * Kept only so unbind can remove the click listeners set on these two views.
     */
    private View viewInviteConsulting;
    private View viewAddMyGuide;

    public DoctorStudioActivity_ViewBinding(final DoctorStudioActivity target, View source) {
        this.target = target;

        // Reused for the two views that need both a field assignment and a click listener.
        View view;
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
        target.ivIconImage = Utils.findRequiredViewAsType(source, R.id.iv_icon_image, "field 'ivIconImage'", ImageView.class);
        target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
        target.tvDoctorTitle = Utils.findRequiredViewAsType(source, R.id.tv_doctor_title, "field 'tvDoctorTitle'", TextView.class);
        target.tvDoctorAcademicTitle = Utils.findRequiredViewAsType(source, R.id.tv_doctor_academic_title, "field 'tvDoctorAcademicTitle'", TextView.class);
        target.tvDoctorHospital = Utils.findRequiredViewAsType(source, R.id.tv_doctor_hospital, "field 'tvDoctorHospital'", TextView.class);
        target.tvConsultationNum = Utils.findRequiredViewAsType(source, R.id.tv_consultation_num, "field 'tvConsultationNum'", TextView.class);
        target.tvDoctorScore = Utils.findRequiredViewAsType(source, R.id.tv_doctor_score, "field 'tvDoctorScore'", TextView.class);
        target.ratingBarEvaluate = Utils.findRequiredViewAsType(source, R.id.rating_bar_evaluate, "field 'ratingBarEvaluate'", RatingBar.class);
        target.vDiseaseLine = Utils.findRequiredView(source, R.id.v_disease_line, "field 'vDiseaseLine'");
        target.rvGoodAtDisease = Utils.findRequiredViewAsType(source, R.id.rv_good_at_disease, "field 'rvGoodAtDisease'", RecyclerView.class);
        target.vInfoLine = Utils.findRequiredView(source, R.id.v_info_line, "field 'vInfoLine'");
        target.tvDoctorPersonal = Utils.findRequiredViewAsType(source, R.id.tv_doctor_personal, "field 'tvDoctorPersonal'", TextView.class);
        target.vEvaluateLine = Utils.findRequiredView(source, R.id.v_evaluate_line, "field 'vEvaluateLine'");
        target.rvDoctorEvaluate = Utils.findRequiredViewAsType(source, R.id.rv_doctor_evaluate, "field 'rvDoctorEvaluate'", RecyclerView.class);
        // The description names both the field and the method, so a missing-view failure says what
        // needed the view.
        view = Utils.findRequiredView(source, R.id.tv_invite_consulting, "field 'tvInviteConsulting' and method 'onViewClicked'");
        target.tvInviteConsulting = Utils.castView(view, R.id.tv_invite_consulting, "field 'tvInviteConsulting'", TextView.class);
        viewInviteConsulting = view;
        // The debouncing listener ignores rapid repeat clicks, so a quick double tap reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvConsultationPrice = Utils.findRequiredViewAsType(source, R.id.tv_consultation_price, "field 'tvConsultationPrice'", TextView.class);
        target.tvOnlineState = Utils.findRequiredViewAsType(source, R.id.tv_online_state, "field 'tvOnlineState'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_add_my_guide, "field 'tvAddMyGuide' and method 'onViewClicked'");
        target.tvAddMyGuide = Utils.castView(view, R.id.tv_add_my_guide, "field 'tvAddMyGuide'", TextView.class);
        viewAddMyGuide = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvConsultationOrPrescription = Utils.findRequiredViewAsType(source, R.id.tv_consultation_or_prescription, "field 'tvConsultationOrPrescription'", TextView.class);
        target.llBtnMenu = Utils.findRequiredViewAsType(source, R.id.ll_btn_menu, "field 'llBtnMenu'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DoctorStudioActivity target = this.target;
        // Guards against a second unbind; target is cleared first so any later call hits this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBarView = null;
        target.ivIconImage = null;
        target.tvDoctorName = null;
        target.tvDoctorTitle = null;
        target.tvDoctorAcademicTitle = null;
        target.tvDoctorHospital = null;
        target.tvConsultationNum = null;
        target.tvDoctorScore = null;
        target.ratingBarEvaluate = null;
        target.vDiseaseLine = null;
        target.rvGoodAtDisease = null;
        target.vInfoLine = null;
        target.tvDoctorPersonal = null;
        target.vEvaluateLine = null;
        target.rvDoctorEvaluate = null;
        target.tvInviteConsulting = null;
        target.tvConsultationPrice = null;
        target.tvOnlineState = null;
        target.tvAddMyGuide = null;
        target.tvConsultationOrPrescription = null;
        target.llBtnMenu = null;

        // Removing the listeners drops the anonymous classes' captured reference to the activity.
        viewInviteConsulting.setOnClickListener(null);
        viewInviteConsulting = null;
        viewAddMyGuide.setOnClickListener(null);
        viewAddMyGuide = null;
    }
}
