/*
 * Connects HistoryPrescriptionDetailActivity's view fields to the views of its layout and routes
 * taps on the three reuse buttons to onViewClicked. The constructor looks up each view by id in
 * source and assigns it to the activity. unbind later clears the same fields and detaches the
 * click listeners, and it succeeds only once.
 */
package com.evvorix.xuanyuyi.feature.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.feature.quick_treatment.MedicineListLayout;

public class HistoryPrescriptionDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds it null and throws.
   */
  private HistoryPrescriptionDetailActivity target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners after the
   * activity's fields are cleared.
   */
  private View viewInvoke;

  private View viewEditInvoke;

  private View viewDirectInvoke;

  public HistoryPrescriptionDetailActivity_ViewBinding(final HistoryPrescriptionDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field in its message, when the id is missing from
    // source or the view has another type, so a layout lacking one of these views cannot be bound.
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    target.tvPrescriptionNo = Utils.findRequiredViewAsType(source, R.id.tv_prescription_no, "field 'tvPrescriptionNo'", TextView.class);
    target.tvPrescriptionTime = Utils.findRequiredViewAsType(source, R.id.tv_prescription_time, "field 'tvPrescriptionTime'", TextView.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
    target.tvMedicinePlan = Utils.findRequiredViewAsType(source, R.id.tv_medicine_plan, "field 'tvMedicinePlan'", TextView.class);
    target.tvSelfComplain = Utils.findRequiredViewAsType(source, R.id.tv_self_complain, "field 'tvSelfComplain'", TextView.class);
    target.tvDiagnosis = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis, "field 'tvDiagnosis'", TextView.class);
    target.medicineListLayout = Utils.findRequiredViewAsType(source, R.id.medicine_list_layout, "field 'medicineListLayout'", MedicineListLayout.class);
    // Clickable views are found untyped first and then cast, so the error text can name both the
    // field and the onViewClicked method.
    view = Utils.findRequiredView(source, R.id.tv_invoke, "field 'tvInvoke' and method 'onViewClicked'");
    target.tvInvoke = Utils.castView(view, R.id.tv_invoke, "field 'tvInvoke'", TextView.class);
    viewInvoke = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the main thread
    // re-enables it, so a quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llHistoryPrescriptionDetailContainer = Utils.findRequiredViewAsType(source, R.id.ll_history_prescription_detail_container, "field 'llHistoryPrescriptionDetailContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_edit_invoke, "field 'tvEditInvoke' and method 'onViewClicked'");
    target.tvEditInvoke = Utils.castView(view, R.id.tv_edit_invoke, "field 'tvEditInvoke'", TextView.class);
    viewEditInvoke = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_direct_invoke, "field 'tvDirectInvoke' and method 'onViewClicked'");
    target.tvDirectInvoke = Utils.castView(view, R.id.tv_direct_invoke, "field 'tvDirectInvoke'", TextView.class);
    viewDirectInvoke = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llInvokeContainer = Utils.findRequiredViewAsType(source, R.id.ll_invoke_container, "field 'llInvokeContainer'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.callingTipView = Utils.findRequiredViewAsType(source, R.id.calling_tip_view, "field 'callingTipView'", CallingTipView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled before the views are cleared, so the
    // binder keeps no reference to the activity afterwards.
    HistoryPrescriptionDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.tvPrescriptionNo = null;
    target.tvPrescriptionTime = null;
    target.tvDoctorName = null;
    target.tvMedicinePlan = null;
    target.tvSelfComplain = null;
    target.tvDiagnosis = null;
    target.medicineListLayout = null;
    target.tvInvoke = null;
    target.llHistoryPrescriptionDetailContainer = null;
    target.tvEditInvoke = null;
    target.tvDirectInvoke = null;
    target.llInvokeContainer = null;
    target.loadingView = null;
    target.callingTipView = null;

    // Clearing the listeners lets the views drop the anonymous listeners, each of which holds the
    // target.
    viewInvoke.setOnClickListener(null);
    viewInvoke = null;
    viewEditInvoke.setOnClickListener(null);
    viewEditInvoke = null;
    viewDirectInvoke.setOnClickListener(null);
    viewDirectInvoke = null;
  }
}
