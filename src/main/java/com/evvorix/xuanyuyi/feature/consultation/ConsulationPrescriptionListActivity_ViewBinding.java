/*
 * Wires the list screen's seven bound views into the activity and sends clicks on the two arrow
 * images to onViewClicked. Each view is looked up under source. The two arrows are kept so unbind
 * can clear their listeners. unbind nulls every field and throws if the bindings were already
 * cleared.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class ConsulationPrescriptionListActivity_ViewBinding implements Unbinder {
  private ConsulationPrescriptionListActivity target;

  private View leftPageView;

  private View rightPageView;

  public ConsulationPrescriptionListActivity_ViewBinding(
      final ConsulationPrescriptionListActivity target, View source) {
    this.target = target;

    View view;
    target.tvPageSize = Utils.findRequiredViewAsType(source, R.id.tvPageSize, "field 'tvPageSize'", TextView.class);
    // findRequiredViewAsType also casts to the given class, so an id bound to a different widget
    // type fails here rather than at first use.
    target.vpConsulationPrescription = Utils.findRequiredViewAsType(source, R.id.vpConsulationPrescription, "field 'vpConsulationPrescription'", ViewPager.class);
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", TitleBarView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
    view = Utils.findRequiredView(source, R.id.ivOnLeftPage, "field 'ivOnLeftPage' and method 'onViewClicked'");
    target.ivOnLeftPage = Utils.castView(view, R.id.ivOnLeftPage, "field 'ivOnLeftPage'", ImageView.class);
    leftPageView = view;
    // Debounced, so a second tap that arrives before the re-enable post runs is dropped and the
    // pager moves one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivOnRightPage, "field 'ivOnRightPage' and method 'onViewClicked'");
    target.ivOnRightPage = Utils.castView(view, R.id.ivOnRightPage, "field 'ivOnRightPage'", ImageView.class);
    rightPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.callingTipView = Utils.findRequiredViewAsType(source, R.id.callingTipView, "field 'callingTipView'", CallingTipView.class);
  }

  @Override
  public void unbind() {
    ConsulationPrescriptionListActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageSize = null;
    target.vpConsulationPrescription = null;
    target.titleBarView = null;
    target.loadingView = null;
    target.ivOnLeftPage = null;
    target.ivOnRightPage = null;
    target.callingTipView = null;

    // Detaching the arrow listeners drops their references back to the activity whose fields were
    // just cleared.
    leftPageView.setOnClickListener(null);
    leftPageView = null;
    rightPageView.setOnClickListener(null);
    rightPageView = null;
  }
}
