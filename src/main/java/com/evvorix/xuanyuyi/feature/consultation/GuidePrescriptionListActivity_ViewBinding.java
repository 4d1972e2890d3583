/*
 * Fills the activity's four bound view fields by looking up each id in the source view, failing
 * with an error that names the field if a view is missing or has the wrong type. unbind clears
 * those fields and drops the target, so the activity must not touch them afterwards. A second
 * unbind throws because the target is already null.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GuidePrescriptionListActivity_ViewBinding implements Unbinder {
  private GuidePrescriptionListActivity target;

  public GuidePrescriptionListActivity_ViewBinding(GuidePrescriptionListActivity target,
      View source) {
    this.target = target;

    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", TitleBarView.class);
    target.srlGuidePrescription = Utils.findRequiredViewAsType(source, R.id.srlGuidePrescription, "field 'srlGuidePrescription'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.callingTipView = Utils.findRequiredViewAsType(source, R.id.callingTipView, "field 'callingTipView'", CallingTipView.class);
  }

  @Override
  public void unbind() {
    GuidePrescriptionListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call fails the null check instead of clearing the fields twice.
    this.target = null;

    target.titleBarView = null;
    target.srlGuidePrescription = null;
    target.mRecyclerView = null;
    target.callingTipView = null;
  }
}
