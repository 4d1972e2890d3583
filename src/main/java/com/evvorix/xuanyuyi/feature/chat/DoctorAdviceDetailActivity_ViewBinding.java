/*
 * Binds DoctorAdviceDetailActivity's annotated fields and click handler to views found under a
 * source view. The constructor looks up each required id, casts it and assigns the target field.
 * The three action views get debounced listeners that forward to target.onViewClicked. It keeps
 * its own references to those three views so unbind can detach their listeners after clearing the
 * target's fields. unbind works once; a second call throws.
 */
package com.evvorix.xuanyuyi.feature.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class DoctorAdviceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind, which is how a second call is detected.
   */
  private DoctorAdviceDetailActivity target;

  /**
   * These listener-holding views are kept apart from the target fields so unbind can still reach
   * them after nulling those fields.
   */
  private View openTreatmentView;

  private View editDoctorAdviceView;

  private View confirmView;

  public DoctorAdviceDetailActivity_ViewBinding(final DoctorAdviceDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from the layout or has another view type,
    // so the layout must contain every bound id.
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBarView'", TitleBarView.class);
    target.tvDoctorAdviceHint = Utils.findRequiredViewAsType(source, R.id.tv_doctor_advice_hint, "field 'tvDoctorAdviceHint'", TextView.class);
    target.tvDoctorAdvice = Utils.findRequiredViewAsType(source, R.id.tv_doctor_advice, "field 'tvDoctorAdvice'", TextView.class);
    // The field and the click handler share one lookup; castView then checks the same view is a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_open_treatment, "field 'tvOpenTreatment' and method 'onViewClicked'");
    target.tvOpenTreatment = Utils.castView(view, R.id.tv_open_treatment, "field 'tvOpenTreatment'", TextView.class);
    openTreatmentView = view;
    // DebouncingOnClickListener from ButterKnife drops rapid repeat clicks, so a double tap does
    // not run an action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_doctor_advice, "field 'tvEditDoctorAdvice' and method 'onViewClicked'");
    target.tvEditDoctorAdvice = Utils.castView(view, R.id.tv_edit_doctor_advice, "field 'tvEditDoctorAdvice'", TextView.class);
    editDoctorAdviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The menu container only has a field bound; it gets no click handling.
    target.llDoctorAdviceMenu = Utils.findRequiredViewAsType(source, R.id.ll_doctor_advice_menu, "field 'llDoctorAdviceMenu'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DoctorAdviceDetailActivity target = this.target;
    // Reading the field into a local first lets the rest of the method clear the activity's fields
    // after the binder has dropped its own reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.tvDoctorAdviceHint = null;
    target.tvDoctorAdvice = null;
    target.tvOpenTreatment = null;
    target.tvEditDoctorAdvice = null;
    target.tvConfirm = null;
    target.llDoctorAdviceMenu = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer refer to the activity through them.
    openTreatmentView.setOnClickListener(null);
    openTreatmentView = null;
    editDoctorAdviceView.setOnClickListener(null);
    editDoctorAdviceView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
