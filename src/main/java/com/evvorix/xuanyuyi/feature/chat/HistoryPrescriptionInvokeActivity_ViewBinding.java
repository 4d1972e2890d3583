/*
 * Connects HistoryPrescriptionInvokeActivity's five view fields to the views found by id in
 * source, and clears them again in unbind. No click listeners are set here, since the activity
 * wires list taps through its adapter.
 */
package com.evvorix.xuanyuyi.feature.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HistoryPrescriptionInvokeActivity_ViewBinding implements Unbinder {
  private HistoryPrescriptionInvokeActivity target;

  public HistoryPrescriptionInvokeActivity_ViewBinding(HistoryPrescriptionInvokeActivity target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from source or the view has
    // another type.
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_history_prescription, "field 'mRecyclerView'", RecyclerView.class);
    target.srlHistoryPrescription = Utils.findRequiredViewAsType(source, R.id.srl_history_prescription, "field 'srlHistoryPrescription'", SmartRefreshLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.callingTipView = Utils.findRequiredViewAsType(source, R.id.calling_tip_view, "field 'callingTipView'", CallingTipView.class);
  }

  @Override
  public void unbind() {
    HistoryPrescriptionInvokeActivity target = this.target;
    // A second unbind finds target null and throws, so the binder can be used only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.mRecyclerView = null;
    target.srlHistoryPrescription = null;
    target.loadingView = null;
    target.callingTipView = null;
  }
}
