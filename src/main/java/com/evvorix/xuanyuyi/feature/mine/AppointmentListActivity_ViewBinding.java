/*
 * Binds the annotated fields of AppointmentListActivity to views found under a given root, and
 * routes taps on the explain text to onViewClicked. The constructor looks up each required view
 * and assigns it. unbind, which may run once, clears those fields and detaches the click listener.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AppointmentListActivity_ViewBinding implements Unbinder {
  private AppointmentListActivity target;

  private View viewTvExplain;

  public AppointmentListActivity_ViewBinding(final AppointmentListActivity target, View source) {
    this.target = target;

    View view;
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    // One lookup serves both the tvExplain field and the click handler, so the view is kept in
    // viewTvExplain for unbind.
    view = Utils.findRequiredView(source, R.id.tv_explain, "field 'tvExplain' and method 'onViewClicked'");
    target.tvExplain = Utils.castView(view, R.id.tv_explain, "field 'tvExplain'", TextView.class);
    viewTvExplain = view;
    // DebouncingOnClickListener drops rapid repeat taps before it calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rvAppointment = Utils.findRequiredViewAsType(source, R.id.rv_appointment, "field 'rvAppointment'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AppointmentListActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.tvExplain = null;
    target.rvAppointment = null;
    target.srl = null;

    viewTvExplain.setOnClickListener(null);
    viewTvExplain = null;
  }
}
