/*
 * Fills the prescription fragment's view fields from its inflated layout and hooks the
 * prescription image's click to the fragment's no-argument onViewClicked. The constructor looks up
 * each view by id and stops with an error if a view is missing or has the wrong type. unbind
 * reverses this by clearing the fields and the listener, and it may run only once.
 */
package com.evvorix.xuanyuyi.feature.consultation.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.feature.quick_treatment.MedicineListLayout;
import com.evvorix.xuanyuyi.feature.quick_treatment.PrescribePreviewView;

public class ConsulationPrescriptionFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
   */
  private ConsulationPrescriptionFragment target;

  /**
   * Kept only so unbind can detach the click listener from the image view.
   */
  private View view2131231143;

  @UiThread
  public ConsulationPrescriptionFragment_ViewBinding(final ConsulationPrescriptionFragment target,
      View source) {
    this.target = target;

    View view;
    target.prescribePreviewView = Utils.findRequiredViewAsType(source, R.id.prescribe_preview_view, "field 'prescribePreviewView'", PrescribePreviewView.class);
    // Looked up as a plain View first because the same view is both stored in a field and given a
    // click listener.
    view = Utils.findRequiredView(source, R.id.iv_prescribe_image, "field 'ivPrescribeImage' and method 'onViewClicked'");
    target.ivPrescribeImage = Utils.castView(view, R.id.iv_prescribe_image, "field 'ivPrescribeImage'", ImageView.class);
    view2131231143 = view;
    // The debouncing listener drops rapid repeat taps, so one tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.cvPrescribeImage = Utils.findRequiredViewAsType(source, R.id.cv_prescribe_image, "field 'cvPrescribeImage'", CardView.class);
    target.medicineListLayout = Utils.findRequiredViewAsType(source, R.id.medicine_list_layout, "field 'medicineListLayout'", MedicineListLayout.class);
    target.llMedicineList = Utils.findRequiredViewAsType(source, R.id.ll_medicine_list, "field 'llMedicineList'", LinearLayout.class);
    target.tvMedicineNum = Utils.findRequiredViewAsType(source, R.id.tv_medicine_num, "field 'tvMedicineNum'", TextView.class);
    target.tvExcipientContent = Utils.findRequiredViewAsType(source, R.id.tv_excipient_content, "field 'tvExcipientContent'", TextView.class);
    target.cvPrescribeInfo = Utils.findRequiredViewAsType(source, R.id.cv_prescribe_info, "field 'cvPrescribeInfo'", CardView.class);
    target.tvMedicineType = Utils.findRequiredViewAsType(source, R.id.tv_medicine_type, "field 'tvMedicineType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsulationPrescriptionFragment target = this.target;
    // A second unbind call fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prescribePreviewView = null;
    target.ivPrescribeImage = null;
    target.cvPrescribeImage = null;
    target.medicineListLayout = null;
    target.llMedicineList = null;
    target.tvMedicineNum = null;
    target.tvExcipientContent = null;
    target.cvPrescribeInfo = null;
    target.tvMedicineType = null;

    // The listener is removed so the image view no longer holds a path back to the fragment after
    // unbinding.
    view2131231143.setOnClickListener(null);
    view2131231143 = null;
  }
}
