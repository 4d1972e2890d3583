/*
 * Connects ConsulationComplaintActivity's fields to views in its layout using ButterKnife. The
 * constructor looks up each required view by id, checks its type and stores it in the activity.
 * The submit view also gets a debouncing click listener that calls onViewClicked. unbind reverses
 * this by clearing every field and the submit listener, and each binding can be unbound only once.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class ConsulationComplaintActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is null after unbind, which is how a second unbind is detected.
   */
  private ConsulationComplaintActivity activity;

  /**
   * Kept only so unbind can remove the submit click listener.
   */
  private View submitView;

  public ConsulationComplaintActivity_ViewBinding(ConsulationComplaintActivity activity,
      View source) {
    this.activity = activity;

    // Each lookup throws with the field name in its message when the id is missing or the view has
    // another type, so the layout must contain all of these views.
    activity.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", TitleBarView.class);
    activity.rvComplaintType = Utils.findRequiredViewAsType(source, R.id.rv_complaint_type, "field 'rvComplaintType'", RecyclerView.class);
    activity.llComplaintType = Utils.findRequiredViewAsType(source, R.id.ll_complaint_type, "field 'llComplaintType'", LinearLayout.class);
    activity.etDetailContent = Utils.findRequiredViewAsType(source, R.id.et_detail_content, "field 'etDetailContent'", EditText.class);
    activity.llDetailContent = Utils.findRequiredViewAsType(source, R.id.ll_detail_content, "field 'llDetailContent'", LinearLayout.class);
    activity.rvComplaintVoucher = Utils.findRequiredViewAsType(source, R.id.rv_complaint_voucher, "field 'rvComplaintVoucher'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    activity.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    submitView = view;
    // DebouncingOnClickListener lets through only the first of several taps in quick succession
    // before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked();
      }
    });
    activity.tvComplaintType = Utils.findRequiredViewAsType(source, R.id.tv_complaint_type, "field 'tvComplaintType'", TextView.class);
    activity.tvDetailContent = Utils.findRequiredViewAsType(source, R.id.tv_detail_content, "field 'tvDetailContent'", TextView.class);
    activity.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
    activity.tvDetailContentCount = Utils.findRequiredViewAsType(source, R.id.tv_detail_content_count, "field 'tvDetailContentCount'", TextView.class);
  }

  @Override
  public void unbind() {
    ConsulationComplaintActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated call hits the check above.
    this.activity = null;

    activity.titleBarView = null;
    activity.rvComplaintType = null;
    activity.llComplaintType = null;
    activity.etDetailContent = null;
    activity.llDetailContent = null;
    activity.rvComplaintVoucher = null;
    activity.tvSubmit = null;
    activity.tvComplaintType = null;
    activity.tvDetailContent = null;
    activity.loadingView = null;
    activity.tvDetailContentCount = null;

    // Removes the listener, because its doClick calls back into the activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
