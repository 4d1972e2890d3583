/*
 * ButterKnife binding that fills UploadSphChangeActivity's four view fields from a root view and
 * clears them again on unbind. The constructor looks up each id with findRequiredViewAsType, which
 * fails with the given field description when a view is missing or of the wrong type.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class UploadSphChangeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the binding as cleared.
   */
  private UploadSphChangeActivity target;

  @UiThread
  public UploadSphChangeActivity_ViewBinding(UploadSphChangeActivity target, View source) {
    this.target = target;

    target.callingTipView = Utils.findRequiredViewAsType(source, R.id.callingTipView, "field 'callingTipView'", CallingTipView.class);
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", TitleBarView.class);
    target.rvSphChange = Utils.findRequiredViewAsType(source, R.id.rv_sph_change, "field 'rvSphChange'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    UploadSphChangeActivity target = this.target;
    // A second unbind call throws here rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer references the activity.
    this.target = null;

    target.callingTipView = null;
    target.titleBarView = null;
    target.rvSphChange = null;
    target.loadingView = null;
  }
}
