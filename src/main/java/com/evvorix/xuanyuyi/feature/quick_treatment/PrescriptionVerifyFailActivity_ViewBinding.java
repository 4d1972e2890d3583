/*
 * Connects the verify-fail activity to its layout. The constructor finds each required view by id
 * and assigns it to the matching activity field. For the prescription image and the two edit
 * buttons it also installs a click listener that forwards to onViewClicked. It keeps its own
 * references to those three views so unbind can remove their listeners after clearing the activity
 * fields.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class PrescriptionVerifyFailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null here marks the bindings as already cleared.
   */
  private PrescriptionVerifyFailActivity target;

  /**
   * Held so unbind can detach the listener after the activity's field has been nulled.
   */
  private View viewIvPrescribeImage;

  private View viewTvEditPrescription;

  private View viewTvEditSign;

  public PrescriptionVerifyFailActivity_ViewBinding(final PrescriptionVerifyFailActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view, so one lookup serves both the field cast and the listener.
    View view;
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    target.llVerifyReason = Utils.findRequiredViewAsType(source, R.id.ll_verify_reason, "field 'llVerifyReason'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_prescribe_image, "field 'ivPrescribeImage' and method 'onViewClicked'");
    target.ivPrescribeImage = Utils.castView(view, R.id.iv_prescribe_image, "field 'ivPrescribeImage'", ImageView.class);
    viewIvPrescribeImage = view;
    // DebouncingOnClickListener passes clicks it does not filter as rapid repeats to doClick. All
    // three clickable views route to the same onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_prescription, "field 'tvEditPrescription' and method 'onViewClicked'");
    target.tvEditPrescription = Utils.castView(view, R.id.tv_edit_prescription, "field 'tvEditPrescription'", TextView.class);
    viewTvEditPrescription = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_sign, "field 'tvEditSign' and method 'onViewClicked'");
    target.tvEditSign = Utils.castView(view, R.id.tv_edit_sign, "field 'tvEditSign'", TextView.class);
    viewTvEditSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.prescribePreviewView = Utils.findRequiredViewAsType(source, R.id.prescribe_preview_view, "field 'prescribePreviewView'", PrescribePreviewView.class);
    target.tvRollBackReasonTitle = Utils.findRequiredViewAsType(source, R.id.tv_roll_back_reason_title, "field 'tvRollBackReasonTitle'", TextView.class);
    target.tvRollBackReason = Utils.findRequiredViewAsType(source, R.id.tv_roll_back_reason, "field 'tvRollBackReason'", TextView.class);
    target.llEditMenu = Utils.findRequiredViewAsType(source, R.id.ll_edit_menu, "field 'llEditMenu'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    PrescriptionVerifyFailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because the first call set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so the guard above trips on any later call.
    this.target = null;

    target.titleBarView = null;
    target.llVerifyReason = null;
    target.ivPrescribeImage = null;
    target.tvEditPrescription = null;
    target.tvEditSign = null;
    target.prescribePreviewView = null;
    target.tvRollBackReasonTitle = null;
    target.tvRollBackReason = null;
    target.llEditMenu = null;
    target.loadingView = null;

    // Listeners are removed through the kept view references, since the activity fields were
    // already nulled above.
    viewIvPrescribeImage.setOnClickListener(null);
    viewIvPrescribeImage = null;
    viewTvEditPrescription.setOnClickListener(null);
    viewTvEditPrescription = null;
    viewTvEditSign.setOnClickListener(null);
    viewTvEditSign = null;
  }
}
