/*
 * Connects UploadTreatmentFragment to its inflated layout. The constructor finds each required
 * view under source, stores it in the fragment's fields and gives four of those views click
 * listeners that call target.onViewClicked. The four clickable views are also kept here so that
 * unbind can detach their listeners. unbind reverses everything once: it clears the fragment's
 * fields and the listeners, and a second call throws IllegalStateException.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvorix.xuanyuyi.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UploadTreatmentFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. It becomes null after unbind, which is how a repeated unbind is
     * detected.
     */
    private UploadTreatmentFragment target;

    /**
     * References to the clickable views, held only so that unbind can remove their listeners.
     */
    private View diagnosisCommonlyLabelView;

    private View launchTelConsultationView;

    private View changeMedicinesView;

    private View changeSphView;

    /**
     * Every view is looked up under source. A missing ID makes the lookup throw, with the
     * description string naming the field and method.
     */
    public UploadTreatmentFragment_ViewBinding(final UploadTreatmentFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_launch_tel_consultation, "field 'tvLaunchTelConsultation' and method 'onViewClicked'");
        target.tvLaunchTelConsultation = Utils.castView(view, R.id.tv_launch_tel_consultation, "field 'tvLaunchTelConsultation'", TextView.class);
        launchTelConsultationView = view;
        // DebouncingOnClickListener drops further clicks until the main thread has handled the
        // current one, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_change_medicines, "field 'tvChangeMedicines' and method 'onViewClicked'");
        target.tvChangeMedicines = Utils.castView(view, R.id.tv_change_medicines, "field 'tvChangeMedicines'", TextView.class);
        changeMedicinesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one step. A view of the wrong
        // type fails with the field description.
        target.rvPrescribeImages = Utils.findRequiredViewAsType(source, R.id.rv_prescribe_images, "field 'rvPrescribeImages'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_change_sph, "field 'tvChangeSph' and method 'onViewClicked'");
        target.tvChangeSph = Utils.castView(view, R.id.tv_change_sph, "field 'tvChangeSph'", TextView.class);
        changeSphView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvDoctorAdviceNum = Utils.findRequiredViewAsType(source, R.id.tv_doctor_advice_num, "field 'tvDoctorAdviceNum'", TextView.class);
        target.tvDoctorAdvice = Utils.findRequiredViewAsType(source, R.id.tv_doctor_advice, "field 'tvDoctorAdvice'", TextView.class);
        target.llDoctorAdvice = Utils.findRequiredViewAsType(source, R.id.ll_doctor_advice, "field 'llDoctorAdvice'", LinearLayout.class);
        target.tvRemarksNum = Utils.findRequiredViewAsType(source, R.id.tv_remarks_num, "field 'tvRemarksNum'", TextView.class);
        target.etRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'etRemarks'", EditText.class);
        // PaymentMethodLayout is a custom view class from this package.
        target.paymentMethodLayout = Utils.findRequiredViewAsType(source, R.id.payment_method_layout, "field 'paymentMethodLayout'", PaymentMethodLayout.class);
        target.flUploadPrescribeTitle = Utils.findRequiredViewAsType(source, R.id.fl_upload_prescribe_title, "field 'flUploadPrescribeTitle'", FrameLayout.class);
        target.etDiagnosisCommonly = Utils.findRequiredViewAsType(source, R.id.et_diagnosis_commonly, "field 'etDiagnosisCommonly'", EditText.class);
        // The same onViewClicked handles all four clickable views, so it has to tell them apart by
        // view ID.
        view = Utils.findRequiredView(source, R.id.tv_diagnosis_commonly_label, "field 'tvDiagnosisCommonlyLabel' and method 'onViewClicked'");
        target.tvDiagnosisCommonlyLabel = Utils.castView(view, R.id.tv_diagnosis_commonly_label, "field 'tvDiagnosisCommonlyLabel'", TextView.class);
        diagnosisCommonlyLabelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llDiagnosisRoot = Utils.findRequiredViewAsType(source, R.id.ll_diagnosis_root, "field 'llDiagnosisRoot'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copying target into a local first lets the field be cleared before the fragment's views
        // are released.
        UploadTreatmentFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            // Clearing these fields means the fragment no longer holds the views after unbind.
            target.tvLaunchTelConsultation = null;
            target.tvChangeMedicines = null;
            target.rvPrescribeImages = null;
            target.tvChangeSph = null;
            target.tvDoctorAdviceNum = null;
            target.tvDoctorAdvice = null;
            target.llDoctorAdvice = null;
            target.tvRemarksNum = null;
            target.etRemarks = null;
            target.paymentMethodLayout = null;
            target.flUploadPrescribeTitle = null;
            target.etDiagnosisCommonly = null;
            target.tvDiagnosisCommonlyLabel = null;
            target.llDiagnosisRoot = null;

            // Listeners are removed so the views stop referencing the fragment through the
            // anonymous listener classes.
            launchTelConsultationView.setOnClickListener(null);
            launchTelConsultationView = null;
            changeMedicinesView.setOnClickListener(null);
            changeMedicinesView = null;
            changeSphView.setOnClickListener(null);
            changeSphView = null;
            diagnosisCommonlyLabelView.setOnClickListener(null);
            diagnosisCommonlyLabelView = null;
        }
    }
}
