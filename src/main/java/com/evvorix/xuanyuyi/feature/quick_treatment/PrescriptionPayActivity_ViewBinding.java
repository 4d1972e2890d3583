/*
 * Links each view field of PrescriptionPayActivity to its view in the layout and releases the
 * links again. The constructor looks up every id under source and casts it to the field's type,
 * and unbind sets every field back to null. ButterKnife.bind in the activity's onCreate builds
 * this, so the fields are usable only after that call.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class PrescriptionPayActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private PrescriptionPayActivity target;

  /**
   * findRequiredViewAsType throws when an id is missing or holds a view of another type, and its
   * message names the field given in the description string.
   */
  public PrescriptionPayActivity_ViewBinding(PrescriptionPayActivity target, View source) {
    this.target = target;

    // Each id and field type here must match the @BindView pair declared in the activity.
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    target.rbExpress = Utils.findRequiredViewAsType(source, R.id.rb_express, "field 'rbExpress'", RadioButton.class);
    target.rbOnly = Utils.findRequiredViewAsType(source, R.id.rb_only, "field 'rbOnly'", RadioButton.class);
    target.tvNamePhone = Utils.findRequiredViewAsType(source, R.id.tv_name_phone, "field 'tvNamePhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.tvDrugPrice = Utils.findRequiredViewAsType(source, R.id.tv_drug_price, "field 'tvDrugPrice'", TextView.class);
    target.tvProcessPrice = Utils.findRequiredViewAsType(source, R.id.tv_process_price, "field 'tvProcessPrice'", TextView.class);
    target.llProcessPrice = Utils.findRequiredViewAsType(source, R.id.ll_process_price, "field 'llProcessPrice'", LinearLayout.class);
    target.tvSubPrice = Utils.findRequiredViewAsType(source, R.id.tv_sub_price, "field 'tvSubPrice'", TextView.class);
    target.llSubPrice = Utils.findRequiredViewAsType(source, R.id.ll_sub_price, "field 'llSubPrice'", LinearLayout.class);
    target.tvExpressPrice = Utils.findRequiredViewAsType(source, R.id.tv_express_price, "field 'tvExpressPrice'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvToPay = Utils.findRequiredViewAsType(source, R.id.tv_to_pay, "field 'tvToPay'", TextView.class);
    // The RadioGroup holds both delivery buttons; the activity reads its checked id to choose the
    // delivery flag.
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.tvAffairsServicePrice = Utils.findRequiredViewAsType(source, R.id.tv_affairs_service_price, "field 'tvAffairsServicePrice'", TextView.class);
    target.llAffairsServicePrice = Utils.findRequiredViewAsType(source, R.id.ll_affairs_service_price, "field 'llAffairsServicePrice'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PrescriptionPayActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a later unbind hits the check above.
    this.target = null;

    // Nulling each field drops the activity's references to its views, so calls made after unbind
    // find null.
    target.titleBarView = null;
    target.rbExpress = null;
    target.rbOnly = null;
    target.tvNamePhone = null;
    target.tvAddress = null;
    target.llAddress = null;
    target.tvDrugPrice = null;
    target.tvProcessPrice = null;
    target.llProcessPrice = null;
    target.tvSubPrice = null;
    target.llSubPrice = null;
    target.tvExpressPrice = null;
    target.tvTotalPrice = null;
    target.tvToPay = null;
    target.rg = null;
    target.tvAffairsServicePrice = null;
    target.llAffairsServicePrice = null;
  }
}
