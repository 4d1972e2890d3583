/*
 * Fills the wait fragment's doctor-info ViewStub and cancel button fields and sends cancel taps to
 * the fragment's no-argument onViewClicked. unbind clears both fields and the listener, and a
 * second call fails.
 */
package com.evvorix.xuanyuyi.feature.consultation.fragment;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.DrawableCenterTextView;

public class ConsulationWaitFragment_ViewBinding implements Unbinder {
  private ConsulationWaitFragment target;

  private View view2131231773;

  @UiThread
  public ConsulationWaitFragment_ViewBinding(final ConsulationWaitFragment target, View source) {
    this.target = target;

    View view;
    target.vsConsulationDoctorInfo = Utils.findRequiredViewAsType(source, R.id.vs_consulation_doctor_info, "field 'vsConsulationDoctorInfo'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel_btn, "field 'tvCancelBtn' and method 'onViewClicked'");
    target.tvCancelBtn = Utils.castView(view, R.id.tv_cancel_btn, "field 'tvCancelBtn'", DrawableCenterTextView.class);
    // Kept so unbind can detach the cancel button's listener. The debouncing listener drops rapid
    // repeat taps.
    view2131231773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsulationWaitFragment target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vsConsulationDoctorInfo = null;
    target.tvCancelBtn = null;

    view2131231773.setOnClickListener(null);
    view2131231773 = null;
  }
}
