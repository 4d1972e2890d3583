/*
 * Wires a ClassicalPrescriptionFragment's ten view fields by ID, routes clicks on the
 * more-departments and close buttons to onViewClicked, and undoes both in unbind. Each lookup
 * fails at once, naming the field, if the view is missing or of another type. The two clickable
 * views are also kept in fields of their own, because unbind still has to detach their listeners
 * after the fragment's fields are nulled.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ClassicalPrescriptionFragment_ViewBinding implements Unbinder {
    private ClassicalPrescriptionFragment target;

    /**
     * Kept so unbind can remove the click listener even though the fragment's ivMoreDepartments
     * has already been nulled.
     */
    private View viewMoreDepartments;
    private View viewClose;

    public ClassicalPrescriptionFragment_ViewBinding(final ClassicalPrescriptionFragment target, View source) {
        this.target = target;

        target.rvDepartments = Utils.findRequiredViewAsType(source, R.id.rv_departments, "field 'rvDepartments'", RecyclerView.class);
        // Found as a plain View first so it can be cast into the field and also given a listener;
        // the description names both uses for the error message.
        View view1 = Utils.findRequiredView(source, R.id.iv_more_departments, "field 'ivMoreDepartments' and method 'onViewClicked'");
        target.ivMoreDepartments = Utils.castView(view1, R.id.iv_more_departments, "field 'ivMoreDepartments'", ImageView.class);
        viewMoreDepartments = view1;
        // Ignores further clicks until the current one has been handled, then forwards to
        // onViewClicked, which switches on the view id.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etPrescriptionName = Utils.findRequiredViewAsType(source, R.id.et_prescription_name, "field 'etPrescriptionName'", EditText.class);
        target.rvClassicalPrescription = Utils.findRequiredViewAsType(source, R.id.rv_classical_prescription, "field 'rvClassicalPrescription'", RecyclerView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
        target.llDepartmentsRoot = Utils.findRequiredViewAsType(source, R.id.ll_departments_root, "field 'llDepartmentsRoot'", LinearLayout.class);
        View view2 = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view2, R.id.iv_close, "field 'ivClose'", ImageView.class);
        viewClose = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rvTreatmentAll = Utils.findRequiredViewAsType(source, R.id.rv_treatment_all, "field 'rvTreatmentAll'", RecyclerView.class);
        target.rlTreatmentAll = Utils.findRequiredViewAsType(source, R.id.rl_treatment_all, "field 'rlTreatmentAll'", RelativeLayout.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ClassicalPrescriptionFragment target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDepartments = null;
        target.ivMoreDepartments = null;
        target.etPrescriptionName = null;
        target.rvClassicalPrescription = null;
        target.loadingView = null;
        target.llDepartmentsRoot = null;
        target.ivClose = null;
        target.rvTreatmentAll = null;
        target.rlTreatmentAll = null;
        target.smartRefreshLayout = null;

        // Removing the listeners drops the views' references to the fragment, which each listener
        // holds through target.
        viewMoreDepartments.setOnClickListener(null);
        viewMoreDepartments = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
