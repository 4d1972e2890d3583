/*
 * Links each view field of PrescriptionDetailActivity to its view in the layout and releases the
 * links again. The constructor looks up every id under source and casts it to the field's type,
 * and unbind sets every field back to null.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class PrescriptionDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private PrescriptionDetailActivity target;

  /**
   * ButterKnife.bind in the activity's onCreate builds this. findRequiredViewAsType throws when an
   * id is missing or holds a view of another type, and its message names the field given in the
   * description string.
   */
  public PrescriptionDetailActivity_ViewBinding(PrescriptionDetailActivity target, View source) {
    this.target = target;

    target.callingTipView = Utils.findRequiredViewAsType(source, R.id.callingTipView, "field 'callingTipView'", CallingTipView.class);
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    target.tvPrescribingTitle = Utils.findRequiredViewAsType(source, R.id.tv_prescribing_title, "field 'tvPrescribingTitle'", TextView.class);
    target.tvIndications = Utils.findRequiredViewAsType(source, R.id.tv_indications, "field 'tvIndications'", TextView.class);
    target.tvPrescriptionCertificate = Utils.findRequiredViewAsType(source, R.id.tv_prescription_certificate, "field 'tvPrescriptionCertificate'", TextView.class);
    target.tvContainMedicine = Utils.findRequiredViewAsType(source, R.id.tv_contain_medicine, "field 'tvContainMedicine'", TextView.class);
    target.medicineListLayout = Utils.findRequiredViewAsType(source, R.id.medicineListLayout, "field 'medicineListLayout'", MedicineListLayout.class);
    target.tvInvoke = Utils.findRequiredViewAsType(source, R.id.tv_invoke, "field 'tvInvoke'", TextView.class);
    target.tvPlatformSource = Utils.findRequiredViewAsType(source, R.id.tv_platform_source, "field 'tvPlatformSource'", TextView.class);
  }

  @Override
  public void unbind() {
    PrescriptionDetailActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.callingTipView = null;
    target.titleBarView = null;
    target.tvPrescribingTitle = null;
    target.tvIndications = null;
    target.tvPrescriptionCertificate = null;
    target.tvContainMedicine = null;
    target.medicineListLayout = null;
    target.tvInvoke = null;
    target.tvPlatformSource = null;
  }
}
