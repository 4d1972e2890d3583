/*
 * Finds each view the recipe edit screen needs in the inflated layout by resource id and stores it
 * in the matching activity field, throwing when an id is absent or the view has the wrong type.
 * Six of these views (disease, add drugs, left and right buttons, room, price) also get debounced
 * click listeners that all call the activity's single onViewClicked method. The constructor must
 * run once the layout is in place. unbind may run only once and undoes both steps: it nulls the
 * activity's fields and detaches the six listeners.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.feature.quick_treatment.MedicineListLayout;

public class CommonlyRecipeEditActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null value is what marks the bindings as
   * already cleared.
   */
  private CommonlyRecipeEditActivity target;

  /**
   * The clickable views are kept here as well as in the activity because unbind nulls the
   * activity's fields before it detaches the listeners, and it needs its own references for that
   * step.
   */
  private View tvDiseaseView;

  private View tvAddDrugsView;

  private View tvLeftBtnView;

  private View tvRightBtnView;

  private View tvRoomView;

  private View tvPriceView;

  public CommonlyRecipeEditActivity_ViewBinding(CommonlyRecipeEditActivity target, View source) {
    this.target = target;

    // Reused for each clickable view. The view is found first as a plain View and then cast, so
    // the same reference can receive the listener.
    View view;
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // The description naming both the field and the handler is only text for the exception message
    // when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_disease, "field 'tvDisease' and method 'onViewClicked'");
    target.tvDisease = Utils.castView(view, R.id.tv_disease, "field 'tvDisease'", TextView.class);
    tvDiseaseView = view;
    // Debouncing keeps a rapid double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same handler, so onViewClicked must tell the views apart by
        // the id of v.
        target.onViewClicked(v);
      }
    });
    target.etTreat = Utils.findRequiredViewAsType(source, R.id.et_treat, "field 'etTreat'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_add_drugs, "field 'tvAddDrugs' and method 'onViewClicked'");
    target.tvAddDrugs = Utils.castView(view, R.id.tv_add_drugs, "field 'tvAddDrugs'", TextView.class);
    tvAddDrugsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_left_btn, "field 'tvLeftBtn' and method 'onViewClicked'");
    target.tvLeftBtn = Utils.castView(view, R.id.tv_left_btn, "field 'tvLeftBtn'", TextView.class);
    tvLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'tvRightBtn' and method 'onViewClicked'");
    target.tvRightBtn = Utils.castView(view, R.id.tv_right_btn, "field 'tvRightBtn'", TextView.class);
    tvRightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Title and arrow views are bound without listeners, so taps on them reach no handler from
    // here.
    target.tvNameTitle = Utils.findRequiredViewAsType(source, R.id.tv_name_title, "field 'tvNameTitle'", TextView.class);
    target.tvDiseaseTitle = Utils.findRequiredViewAsType(source, R.id.tv_disease_title, "field 'tvDiseaseTitle'", TextView.class);
    target.ivDiseaseArrow = Utils.findRequiredViewAsType(source, R.id.iv_disease_arrow, "field 'ivDiseaseArrow'", ImageView.class);
    target.tvRoomTitle = Utils.findRequiredViewAsType(source, R.id.tv_room_title, "field 'tvRoomTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_room, "field 'tvRoom' and method 'onViewClicked'");
    target.tvRoom = Utils.castView(view, R.id.tv_room, "field 'tvRoom'", TextView.class);
    tvRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivRoomArrow = Utils.findRequiredViewAsType(source, R.id.iv_room_arrow, "field 'ivRoomArrow'", ImageView.class);
    target.tvTreatTitle = Utils.findRequiredViewAsType(source, R.id.tv_treat_title, "field 'tvTreatTitle'", TextView.class);
    target.tvPriceTitle = Utils.findRequiredViewAsType(source, R.id.tv_price_title, "field 'tvPriceTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_price, "field 'tvPrice' and method 'onViewClicked'");
    target.tvPrice = Utils.castView(view, R.id.tv_price, "field 'tvPrice'", TextView.class);
    tvPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivPriceArrow = Utils.findRequiredViewAsType(source, R.id.iv_price_arrow, "field 'ivPriceArrow'", ImageView.class);
    target.tvPriceTips = Utils.findRequiredViewAsType(source, R.id.tv_price_tips, "field 'tvPriceTips'", TextView.class);
    target.tvDrugsTitle = Utils.findRequiredViewAsType(source, R.id.tv_drugs_title, "field 'tvDrugsTitle'", TextView.class);
    target.llBtnMenu = Utils.findRequiredViewAsType(source, R.id.ll_btn_menu, "field 'llBtnMenu'", LinearLayout.class);
    target.medicineListLayout = Utils.findRequiredViewAsType(source, R.id.medicine_list_layout, "field 'medicineListLayout'", MedicineListLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    // Read into a local so this.target can be nulled while the old target's fields are still
    // cleared below. Once this.target is null, any later unbind throws at the check.
    CommonlyRecipeEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.etName = null;
    target.tvStatus = null;
    target.tvDisease = null;
    target.etTreat = null;
    target.tvAddDrugs = null;
    target.tvLeftBtn = null;
    target.tvRightBtn = null;
    target.tvNameTitle = null;
    target.tvDiseaseTitle = null;
    target.ivDiseaseArrow = null;
    target.tvRoomTitle = null;
    target.tvRoom = null;
    target.ivRoomArrow = null;
    target.tvTreatTitle = null;
    target.tvPriceTitle = null;
    target.tvPrice = null;
    target.ivPriceArrow = null;
    target.tvPriceTips = null;
    target.tvDrugsTitle = null;
    target.llBtnMenu = null;
    target.medicineListLayout = null;
    target.loadingView = null;

    // Each listener is removed and its reference dropped. The anonymous listeners capture the old
    // target, so this stops these views from keeping it reachable.
    tvDiseaseView.setOnClickListener(null);
    tvDiseaseView = null;
    tvAddDrugsView.setOnClickListener(null);
    tvAddDrugsView = null;
    tvLeftBtnView.setOnClickListener(null);
    tvLeftBtnView = null;
    tvRightBtnView.setOnClickListener(null);
    tvRightBtnView = null;
    tvRoomView.setOnClickListener(null);
    tvRoomView = null;
    tvPriceView.setOnClickListener(null);
    tvPriceView = null;
  }
}
