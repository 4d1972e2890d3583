/*
 * Connects DoctorAdviceEditActivity's annotated view fields and its onViewClicked handler to the
 * views inside a source view. The constructor looks up every field by id and casts it to the
 * field's type. It also gives four clickable views a listener that forwards to onViewClicked.
 * Those four views are kept in fields of their own, so unbind can remove their listeners after it
 * nulls every field on the activity.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

/**
 * Holds a reference to the activity only between construction and the first unbind call.
 */
public class DoctorAdviceEditActivity_ViewBinding implements Unbinder {
    private DoctorAdviceEditActivity target;

    /**
     * The four clickable views are kept here because the activity's fields are nulled in unbind,
     * and those views are still needed to clear their listeners.
     */
    private View viewSaveCommonMedicalOrder;
    private View viewCommonMedicalOrders;
    private View viewSend;
    private View viewQuickInput;

    public DoctorAdviceEditActivity_ViewBinding(final DoctorAdviceEditActivity target, View source) {
        this.target = target;

        View view;
        // Each description string names the field in the error that Utils raises if the id is
        // missing from source or the view has the wrong type.
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
        target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tv_patient_name, "field 'tvPatientName'", TextView.class);
        target.tvPatientSex = Utils.findRequiredViewAsType(source, R.id.tv_patient_sex, "field 'tvPatientSex'", TextView.class);
        target.tvPatientAge = Utils.findRequiredViewAsType(source, R.id.tv_patient_age, "field 'tvPatientAge'", TextView.class);
        target.llPatientInfo = Utils.findRequiredViewAsType(source, R.id.ll_patient_info, "field 'llPatientInfo'", LinearLayout.class);
        target.tvAdvice = Utils.findRequiredViewAsType(source, R.id.tv_advice, "field 'tvAdvice'", TextView.class);
        target.tvMedicalOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_medical_order_num, "field 'tvMedicalOrderNum'", TextView.class);
        target.etMedicalOrder = Utils.findRequiredViewAsType(source, R.id.et_medical_order, "field 'etMedicalOrder'", EditText.class);
        // For views that need both a field and a click handler, the lookup and the cast are
        // separate steps, so the same view object can be stored, cast into the field and given the
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_save_common_medical_order, "field 'tvSaveCommonMedicalOrder' and method 'onViewClicked'");
        target.tvSaveCommonMedicalOrder = Utils.castView(view, R.id.tv_save_common_medical_order, "field 'tvSaveCommonMedicalOrder'", TextView.class);
        viewSaveCommonMedicalOrder = view;
        // DebouncingOnClickListener filters rapid repeated clicks before doClick runs. All four
        // clickable views share the single onViewClicked entry point, which switches on the view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The send button goes through the same debounced listener. This adds to the
        // disable-until-complete guard that the activity applies when a send starts.
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        viewSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_common_medical_orders, "field 'tvCommonMedicalOrders' and method 'onViewClicked'");
        target.tvCommonMedicalOrders = Utils.castView(view, R.id.tv_common_medical_orders, "field 'tvCommonMedicalOrders'", TextView.class);
        viewCommonMedicalOrders = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_quick_input, "field 'tvQuickInput' and method 'onViewClicked'");
        target.tvQuickInput = Utils.castView(view, R.id.tv_quick_input, "field 'tvQuickInput'", TextView.class);
        viewQuickInput = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The remaining views have no click handler, so they are bound by a single typed lookup.
        target.rvCommonMedicalOrders = Utils.findRequiredViewAsType(source, R.id.rv_common_medical_orders, "field 'rvCommonMedicalOrders'", RecyclerView.class);
        target.tvMedicationTime = Utils.findRequiredViewAsType(source, R.id.tv_medication_time, "field 'tvMedicationTime'", TextView.class);
        target.rvMedicationTime = Utils.findRequiredViewAsType(source, R.id.rv_medication_time, "field 'rvMedicationTime'", RecyclerView.class);
        target.tvMedicationTaboo = Utils.findRequiredViewAsType(source, R.id.tv_medication_taboo, "field 'tvMedicationTaboo'", TextView.class);
        target.rvMedicationTaboo = Utils.findRequiredViewAsType(source, R.id.rv_medication_taboo, "field 'rvMedicationTaboo'", RecyclerView.class);
        target.nsvQuickInput = Utils.findRequiredViewAsType(source, R.id.nsv_quick_input, "field 'nsvQuickInput'", NestedScrollView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
        target.callingTipView = Utils.findRequiredViewAsType(source, R.id.calling_tip_view, "field 'callingTipView'", CallingTipView.class);
    }

    @Override
    public void unbind() {
        DoctorAdviceEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are, so any repeat call fails even if a later step
        // in this method throws.
        this.target = null;

        target.titleBarView = null;
        target.tvPatientName = null;
        target.tvPatientSex = null;
        target.tvPatientAge = null;
        target.llPatientInfo = null;
        target.tvAdvice = null;
        target.tvMedicalOrderNum = null;
        target.etMedicalOrder = null;
        target.tvSaveCommonMedicalOrder = null;
        target.tvSend = null;
        target.tvCommonMedicalOrders = null;
        target.tvQuickInput = null;
        target.rvCommonMedicalOrders = null;
        target.tvMedicationTime = null;
        target.rvMedicationTime = null;
        target.tvMedicationTaboo = null;
        target.rvMedicationTaboo = null;
        target.nsvQuickInput = null;
        target.loadingView = null;
        target.callingTipView = null;

        // Listeners are removed from the kept views, which stops them from forwarding to an
        // activity whose fields are now null.
        viewSaveCommonMedicalOrder.setOnClickListener(null);
        viewSaveCommonMedicalOrder = null;
        viewSend.setOnClickListener(null);
        viewSend = null;
        viewCommonMedicalOrders.setOnClickListener(null);
        viewCommonMedicalOrders = null;
        viewQuickInput.setOnClickListener(null);
        viewQuickInput = null;
    }
}
