/*
 * Binds the guide prescription detail screen's views to the activity's fields by id. Taps on the
 * edit and confirm text views both go to the activity's onViewClicked, which tells them apart by
 * view id, and both listeners debounce repeated taps. Handles to the two clickable views are kept
 * so unbind can detach their listeners after nulling every field. unbind throws if called a second
 * time.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.feature.quick_treatment.PaymentMethodLayout;
import com.evvorix.xuanyuyi.feature.quick_treatment.PrescribePreviewView;

public class GuidePrescriptionDetailActivity_ViewBinding implements Unbinder {
  private GuidePrescriptionDetailActivity target;

  /**
   * Kept only so unbind can remove this view's listener; confirmView serves the same purpose for
   * the confirm button.
   */
  private View editPrescriptionView;

  private View confirmView;

  public GuidePrescriptionDetailActivity_ViewBinding(final GuidePrescriptionDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    target.tvConsulationDoctorHint = Utils.findRequiredViewAsType(source, R.id.tv_consulation_doctor_hint, "field 'tvConsulationDoctorHint'", TextView.class);
    target.prescribePreviewView = Utils.findRequiredViewAsType(source, R.id.prescribe_preview_view, "field 'prescribePreviewView'", PrescribePreviewView.class);
    target.paymentMethodLayout = Utils.findRequiredViewAsType(source, R.id.payment_method_layout, "field 'paymentMethodLayout'", PaymentMethodLayout.class);
    // Each clickable view is looked up once, cast into its field and given a listener. The
    // listener passes on the tapped view, because onViewClicked switches on its id.
    view = Utils.findRequiredView(source, R.id.tv_edit_prescription, "field 'tvEditPrescription' and method 'onViewClicked'");
    target.tvEditPrescription = Utils.castView(view, R.id.tv_edit_prescription, "field 'tvEditPrescription'", TextView.class);
    editPrescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The anonymous listener captures the final target, so the view holds the activity until
        // unbind clears the listener.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivPrescribeImage = Utils.findRequiredViewAsType(source, R.id.iv_prescribe_image, "field 'ivPrescribeImage'", ImageView.class);
    target.llMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
    target.callingTipView = Utils.findRequiredViewAsType(source, R.id.callingTipView, "field 'callingTipView'", CallingTipView.class);
  }

  @Override
  public void unbind() {
    GuidePrescriptionDetailActivity target = this.target;
    // The target is nulled next, so this check makes any second unbind fail instead of touching a
    // cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.tvConsulationDoctorHint = null;
    target.prescribePreviewView = null;
    target.paymentMethodLayout = null;
    target.tvEditPrescription = null;
    target.tvConfirm = null;
    target.ivPrescribeImage = null;
    target.llMenu = null;
    target.callingTipView = null;

    // Listeners are cleared through the stored handles because the fields that pointed at these
    // views were just nulled.
    editPrescriptionView.setOnClickListener(null);
    editPrescriptionView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
