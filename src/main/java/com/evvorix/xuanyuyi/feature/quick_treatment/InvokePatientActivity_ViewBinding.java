/*
 * Binds eight views of InvokePatientActivity's layout to that activity's fields when the
 * constructor runs, and clears them again in unbind. The constructor must run after the layout
 * that holds these ids is in place. unbind may be called only once for each binding.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.SlideBar;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InvokePatientActivity_ViewBinding implements Unbinder {
    /**
     * Held only so that unbind can reach the activity; a null value marks the bindings as already
     * cleared.
     */
    private InvokePatientActivity target;

    public InvokePatientActivity_ViewBinding( InvokePatientActivity invokePatientActivity,  View view) {
        this.target = invokePatientActivity;
        // Each lookup throws if the id is missing from the view tree or the view is not of the
        // requested class; the quoted field name is used only in that error message.
        invokePatientActivity.titleBarView = Utils.findRequiredViewAsType(view, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
        invokePatientActivity.etSearchPatient = Utils.findRequiredViewAsType(view, R.id.et_search_patient, "field 'etSearchPatient'", EditText.class);
        invokePatientActivity.flSearchInvokePatient = Utils.findRequiredViewAsType(view, R.id.fl_search_invoke_patient, "field 'flSearchInvokePatient'", FrameLayout.class);
        invokePatientActivity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv_patient_list, "field 'mRecyclerView'", RecyclerView.class);
        invokePatientActivity.srlInvokePatient = Utils.findRequiredViewAsType(view, R.id.srl_invoke_patient, "field 'srlInvokePatient'", SmartRefreshLayout.class);
        invokePatientActivity.loadingView = Utils.findRequiredViewAsType(view, R.id.loading_view, "field 'loadingView'", LoadingView.class);
        invokePatientActivity.mSlideBar = Utils.findRequiredViewAsType(view, R.id.slideBar, "field 'mSlideBar'", SlideBar.class);
        invokePatientActivity.tvSelectedLetter = Utils.findRequiredViewAsType(view, R.id.tv_selected_letter, "field 'tvSelectedLetter'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        InvokePatientActivity invokePatientActivity = this.target;
        if (invokePatientActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Because target is cleared before the fields, a second unbind call hits the null check
        // above and throws instead of silently clearing again.
        this.target = null;
        invokePatientActivity.titleBarView = null;
        invokePatientActivity.etSearchPatient = null;
        invokePatientActivity.flSearchInvokePatient = null;
        invokePatientActivity.mRecyclerView = null;
        invokePatientActivity.srlInvokePatient = null;
        invokePatientActivity.loadingView = null;
        invokePatientActivity.mSlideBar = null;
        invokePatientActivity.tvSelectedLetter = null;
    }
}
