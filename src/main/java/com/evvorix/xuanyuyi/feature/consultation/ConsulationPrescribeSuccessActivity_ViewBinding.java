/*
 * Connects the layout's views to the activity's bound fields and routes clicks on the continue,
 * end and guide list views to onViewClicked. The constructor finds each required view under source
 * and casts it to the field's type. It keeps the three clickable views so unbind can detach their
 * listeners. unbind clears the fields once and throws if called again.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class ConsulationPrescribeSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private ConsulationPrescribeSuccessActivity target;

  private View prescribeContinueView;

  private View consulationEndView;

  private View guidePrescriptionListView;

  public ConsulationPrescribeSuccessActivity_ViewBinding(
      final ConsulationPrescribeSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", TitleBarView.class);
    // findRequiredView throws with the quoted description when the id is not under source, so a
    // layout without this view fails at bind time rather than at first click.
    view = Utils.findRequiredView(source, R.id.tvPrescribeContinue, "field 'tvPrescribeContinue' and method 'onViewClicked'");
    target.tvPrescribeContinue = Utils.castView(view, R.id.tvPrescribeContinue, "field 'tvPrescribeContinue'", TextView.class);
    prescribeContinueView = view;
    // DebouncingOnClickListener drops a click that arrives before its re-enable post has run, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConsulationEnd, "field 'tvConsulationEnd' and method 'onViewClicked'");
    target.tvConsulationEnd = Utils.castView(view, R.id.tvConsulationEnd, "field 'tvConsulationEnd'", TextView.class);
    consulationEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.callingTipView = Utils.findRequiredViewAsType(source, R.id.callingTipView, "field 'callingTipView'", CallingTipView.class);
    view = Utils.findRequiredView(source, R.id.tvGuidePrescriptionList, "field 'tvGuidePrescriptionList' and method 'onViewClicked'");
    target.tvGuidePrescriptionList = Utils.castView(view, R.id.tvGuidePrescriptionList, "field 'tvGuidePrescriptionList'", TextView.class);
    guidePrescriptionListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvPrescribeSuccessTip = Utils.findRequiredViewAsType(source, R.id.tvPrescribeSuccessTip, "field 'tvPrescribeSuccessTip'", TextView.class);
  }

  @Override
  public void unbind() {
    ConsulationPrescribeSuccessActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.tvPrescribeContinue = null;
    target.tvConsulationEnd = null;
    target.callingTipView = null;
    target.tvGuidePrescriptionList = null;
    target.tvPrescribeSuccessTip = null;

    // Removing the listeners drops the views' references back to the activity through the click
    // callbacks.
    prescribeContinueView.setOnClickListener(null);
    prescribeContinueView = null;
    consulationEndView.setOnClickListener(null);
    consulationEndView = null;
    guidePrescriptionListView.setOnClickListener(null);
    guidePrescriptionListView = null;
  }
}
