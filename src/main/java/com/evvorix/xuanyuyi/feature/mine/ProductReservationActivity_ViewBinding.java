/*
 * Binds ProductReservationActivity's six input fields, title bar, form container and success text
 * by id, and connects the submit button to onViewClicked(). The constructor assigns the activity
 * fields and attaches the single click listener. unbind() clears the fields and removes that
 * listener, and it can run only once.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class ProductReservationActivity_ViewBinding implements Unbinder {
  private ProductReservationActivity target;

  private View btnSubmitView;

  public ProductReservationActivity_ViewBinding(final ProductReservationActivity target,
      View source) {
    this.target = target;

    View view;
    target.etProductName = Utils.findRequiredViewAsType(source, R.id.et_product_name, "field 'etProductName'", EditText.class);
    target.etProductIntro = Utils.findRequiredViewAsType(source, R.id.et_product_intro, "field 'etProductIntro'", EditText.class);
    target.etFactoryName = Utils.findRequiredViewAsType(source, R.id.et_factory_name, "field 'etFactoryName'", EditText.class);
    target.etBrandName = Utils.findRequiredViewAsType(source, R.id.et_brand_name, "field 'etBrandName'", EditText.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.etMonDemand = Utils.findRequiredViewAsType(source, R.id.et_mon_demand, "field 'etMonDemand'", EditText.class);
    // The button is fetched and cast in separate steps because it is both a field and a click
    // source, and a missing or wrongly typed view throws here at bind time.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onViewClicked takes no arguments, so the clicked view is not forwarded; the debouncing
        // listener ignores a quick repeat tap before it reaches the validation and submit path.
        target.onViewClicked();
      }
    });
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", TitleBarView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    target.tvSuccess = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'tvSuccess'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductReservationActivity target = this.target;
    // Calling unbind() twice throws, since target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etProductName = null;
    target.etProductIntro = null;
    target.etFactoryName = null;
    target.etBrandName = null;
    target.etPrice = null;
    target.etMonDemand = null;
    target.btnSubmit = null;
    target.titleBarView = null;
    target.llInfo = null;
    target.tvSuccess = null;

    // Removing the listener matters because it captures the activity; btnSubmitView is the only
    // reference needed for this, as it is the only clickable view.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
