/*
 * Wires CostTimeSettingView to its inflated layout. The constructor finds each required view by
 * ID, casts it to the field's type and stores it on the target, and unbind undoes all of it. The
 * four clickable views get listeners that forward to onViewClicked, and they are also kept here so
 * unbind can detach those listeners. unbind may run once; a second call throws.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.DrawableCenterTextView;

public class CostTimeSettingView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value means the bindings are already
   * gone.
   */
  private CostTimeSettingView target;

  /**
   * The views below hold click listeners and are kept only so unbind can remove them.
   */
  private View viewSelectFixedTime;

  private View viewSelectFreeTime;

  private View viewFixedTime;

  private View viewAddFreeTime;

  public CostTimeSettingView_ViewBinding(CostTimeSettingView target, View source) {
    this.target = target;

    View view;
    // A missing ID makes findRequiredView throw, with the field and method named in the message,
    // so a layout change fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.tv_select_fixed_time, "field 'tvSelectFixedTime' and method 'onViewClicked'");
    target.tvSelectFixedTime = Utils.castView(view, R.id.tv_select_fixed_time, "field 'tvSelectFixedTime'", TextView.class);
    viewSelectFixedTime = view;
    // The debouncing listener drops clicks that follow too quickly after an earlier one, so rapid
    // taps do not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_free_time, "field 'tvSelectFreeTime' and method 'onViewClicked'");
    target.tvSelectFreeTime = Utils.castView(view, R.id.tv_select_free_time, "field 'tvSelectFreeTime'", TextView.class);
    viewSelectFreeTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one step.
    target.tvFixedTime = Utils.findRequiredViewAsType(source, R.id.tv_fixed_time, "field 'tvFixedTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fixed_time, "field 'llFixedTime' and method 'onViewClicked'");
    target.llFixedTime = Utils.castView(view, R.id.ll_fixed_time, "field 'llFixedTime'", LinearLayout.class);
    viewFixedTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvFreeTimes = Utils.findRequiredViewAsType(source, R.id.rv_free_times, "field 'rvFreeTimes'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_free_time, "field 'tvAddFreeTime' and method 'onViewClicked'");
    target.tvAddFreeTime = Utils.castView(view, R.id.tv_add_free_time, "field 'tvAddFreeTime'", DrawableCenterTextView.class);
    viewAddFreeTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llFreeTime = Utils.findRequiredViewAsType(source, R.id.ll_free_time, "field 'llFreeTime'", LinearLayout.class);
    target.tvTimeType = Utils.findRequiredViewAsType(source, R.id.tv_time_type, "field 'tvTimeType'", TextView.class);
  }

  @Override
  public void unbind() {
    CostTimeSettingView target = this.target;
    // Clearing target first makes a repeat call fail here instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectFixedTime = null;
    target.tvSelectFreeTime = null;
    target.tvFixedTime = null;
    target.llFixedTime = null;
    target.rvFreeTimes = null;
    target.tvAddFreeTime = null;
    target.llFreeTime = null;
    target.tvTimeType = null;

    // Detaching the listeners stops these views from calling back into the unbound target.
    viewSelectFixedTime.setOnClickListener(null);
    viewSelectFixedTime = null;
    viewSelectFreeTime.setOnClickListener(null);
    viewSelectFreeTime = null;
    viewFixedTime.setOnClickListener(null);
    viewFixedTime = null;
    viewAddFreeTime.setOnClickListener(null);
    viewAddFreeTime = null;
  }
}
