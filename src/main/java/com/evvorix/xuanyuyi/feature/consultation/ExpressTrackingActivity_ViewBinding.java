/*
 * Binds the express tracking screen's views to the activity's fields by looking each one up by id
 * in the given source view, and routes taps on the mobile-call text to the activity's
 * onViewClicked through a debouncing listener. The binding keeps the activity and the call view
 * until unbind, which nulls every bound field and detaches that listener. unbind may run only
 * once, since a second call finds the target already null and throws.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class ExpressTrackingActivity_ViewBinding implements Unbinder {
  private ExpressTrackingActivity target;

  /**
   * Kept only so unbind can remove the click listener installed here; the other views need no such
   * handle.
   */
  private View mobileCallView;

  public ExpressTrackingActivity_ViewBinding(final ExpressTrackingActivity target, View source) {
    this.target = target;

    View view;
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.rvExpressTracking = Utils.findRequiredViewAsType(source, R.id.rv_express_tracking, "field 'rvExpressTracking'", RecyclerView.class);
    target.tvExpressCompany = Utils.findRequiredViewAsType(source, R.id.tv_express_company, "field 'tvExpressCompany'", TextView.class);
    target.tvExpressOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_express_order_num, "field 'tvExpressOrderNum'", TextView.class);
    // Looked up as a plain View first so the same instance can be cast into the field and also be
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.tv_mobile_call, "field 'tvMobileCall' and method 'onViewClicked'");
    target.tvMobileCall = Utils.castView(view, R.id.tv_mobile_call, "field 'tvMobileCall'", TextView.class);
    mobileCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.llExpressInfo = Utils.findRequiredViewAsType(source, R.id.ll_express_info, "field 'llExpressInfo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExpressTrackingActivity target = this.target;
    // The target is nulled right after this check, so any repeated unbind fails loudly instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.loadingView = null;
    target.rvExpressTracking = null;
    target.tvExpressCompany = null;
    target.tvExpressOrderNum = null;
    target.tvMobileCall = null;
    target.llExpressInfo = null;

    // Detaching the listener drops the view's reference to the anonymous listener, which captures
    // the activity.
    mobileCallView.setOnClickListener(null);
    mobileCallView = null;
  }
}
