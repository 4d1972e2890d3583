/*
 * Binds the activity's annotated view fields by id from a source view and sends clicks on the
 * order-type and order-status labels to onViewClicked. The constructor fills the fields and
 * attaches the listeners; unbind clears them. Each required lookup names its field in the message
 * used when the view cannot be found.
 */
package com.evvorix.xuanyuyi.feature.patient;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class TreatmentRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind, which uses it to detect a second unbind.
   */
  private TreatmentRecordActivity target;

  /**
   * Kept only so unbind can detach their click listeners.
   */
  private View orderTypeView;

  private View orderFlagView;

  public TreatmentRecordActivity_ViewBinding(final TreatmentRecordActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.mLoadingView, "field 'mLoadingView'", LoadingView.class);
    target.ivIconImage = Utils.findRequiredViewAsType(source, R.id.ivIconImage, "field 'ivIconImage'", ImageView.class);
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tvPatientName, "field 'tvPatientName'", TextView.class);
    target.tvTreatmentCount = Utils.findRequiredViewAsType(source, R.id.tvTreatmentCount, "field 'tvTreatmentCount'", TextView.class);
    target.tvPatientSexAge = Utils.findRequiredViewAsType(source, R.id.tvPatientSexAge, "field 'tvPatientSexAge'", TextView.class);
    // This view is both a field and a click target, so it is fetched once as a plain View and then
    // cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_order_type, "field 'tvOrderType' and method 'onViewClicked'");
    target.tvOrderType = Utils.castView(view, R.id.tv_order_type, "field 'tvOrderType'", TextView.class);
    orderTypeView = view;
    // Routes the label tap to onViewClicked, which picks the dialog by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_flag, "field 'tvOrderFlag' and method 'onViewClicked'");
    target.tvOrderFlag = Utils.castView(view, R.id.tv_order_flag, "field 'tvOrderFlag'", TextView.class);
    orderFlagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", TitleBarView.class);
  }

  @Override
  public void unbind() {
    TreatmentRecordActivity target = this.target;
    // A second call throws, because the target reference was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.ivIconImage = null;
    target.tvPatientName = null;
    target.tvTreatmentCount = null;
    target.tvPatientSexAge = null;
    target.tvOrderType = null;
    target.tvOrderFlag = null;
    target.titleBarView = null;

    // Detaching the listeners drops their references to the activity.
    orderTypeView.setOnClickListener(null);
    orderTypeView = null;
    orderFlagView.setOnClickListener(null);
    orderFlagView = null;
  }
}
