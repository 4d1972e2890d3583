/*
 * Binds the recipe edit screen's views into the target activity's fields and sends eight clickable
 * text views to the activity's single onViewClicked handler. The constructor looks up each view by
 * id under source and casts it to its field's type. The clickable views are also kept in private
 * fields here so that unbind can still detach their listeners after the activity's fields are
 * nulled. unbind clears the activity's fields first, then removes each kept listener and drops the
 * kept views. A second unbind throws instead of running twice.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.InScrollViewEditText;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.feature.quick_treatment.MedicineListLayout;

public class PersonalRecipeEditActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null here means the bindings have already been cleared.
   */
  private PersonalRecipeEditActivity target;

  /**
   * Each of these eight fields keeps the untyped view that got a click listener, because unbind
   * nulls the activity's typed field before it detaches the listener.
   */
  private View tvRoomView;

  private View tvDiseaseView;

  private View tvChargeAmountView;

  private View tvChargeAmountTipView;

  private View tvMedicineEditView;

  private View tvLeftBtnView;

  private View tvRightBtnView;

  private View tvChargeAmountTitleView;

  /**
   * The lookups run top to bottom, and the first id that is missing or of the wrong type throws
   * out of the constructor; fields assigned before that point stay set on target.
   */
  public PersonalRecipeEditActivity_ViewBinding(PersonalRecipeEditActivity target, View source) {
    this.target = target;

    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    target.etRecipeName = Utils.findRequiredViewAsType(source, R.id.et_recipe_name, "field 'etRecipeName'", EditText.class);
    target.groupMedicineType = Utils.findRequiredViewAsType(source, R.id.group_medicine_type, "field 'groupMedicineType'", Group.class);
    target.llMedicineType = Utils.findRequiredViewAsType(source, R.id.ll_medicine_type, "field 'llMedicineType'", LinearLayout.class);
    target.groupRoom = Utils.findRequiredViewAsType(source, R.id.group_room, "field 'groupRoom'", Group.class);
    // Reused for every clickable view: it is found untyped, cast into the activity's field, saved
    // in this class's own field for unbind, and then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_room, "field 'tvRoom' and method 'onViewClicked'");
    target.tvRoom = Utils.castView(view, R.id.tv_room, "field 'tvRoom'", TextView.class);
    tvRoomView = view;
    // The debouncing listener drops a repeat tap that comes before its reset, so a quick double
    // tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call this same method, so onViewClicked has to tell the views apart
        // by the id of p0.
        target.onViewClicked(p0);
      }
    });
    target.groupDisease = Utils.findRequiredViewAsType(source, R.id.group_disease, "field 'groupDisease'", Group.class);
    view = Utils.findRequiredView(source, R.id.tv_disease, "field 'tvDisease' and method 'onViewClicked'");
    target.tvDisease = Utils.castView(view, R.id.tv_disease, "field 'tvDisease'", TextView.class);
    tvDiseaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTreatmentCount = Utils.findRequiredViewAsType(source, R.id.tv_treatment_count, "field 'tvTreatmentCount'", TextView.class);
    // The treatment and remarks fields are bound as InScrollViewEditText, so the layout has to
    // declare that class for these ids or the cast fails.
    target.etTreatment = Utils.findRequiredViewAsType(source, R.id.et_treatment, "field 'etTreatment'", InScrollViewEditText.class);
    target.groupChargeAmount = Utils.findRequiredViewAsType(source, R.id.group_charge_amount, "field 'groupChargeAmount'", Group.class);
    view = Utils.findRequiredView(source, R.id.tv_charge_amount, "field 'tvChargeAmount' and method 'onViewClicked'");
    target.tvChargeAmount = Utils.castView(view, R.id.tv_charge_amount, "field 'tvChargeAmount'", TextView.class);
    tvChargeAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The tip next to the charge amount is clickable on its own and goes through the same handler
    // as the amount.
    view = Utils.findRequiredView(source, R.id.tv_charge_amount_tip, "field 'tvChargeAmountTip' and method 'onViewClicked'");
    target.tvChargeAmountTip = Utils.castView(view, R.id.tv_charge_amount_tip, "field 'tvChargeAmountTip'", TextView.class);
    tvChargeAmountTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.groupMedicines = Utils.findRequiredViewAsType(source, R.id.group_medicines, "field 'groupMedicines'", Group.class);
    view = Utils.findRequiredView(source, R.id.tv_medicine_edit, "field 'tvMedicineEdit' and method 'onViewClicked'");
    target.tvMedicineEdit = Utils.castView(view, R.id.tv_medicine_edit, "field 'tvMedicineEdit'", TextView.class);
    tvMedicineEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as MedicineListLayout from the quick treatment feature, so the layout must use that
    // class at this id.
    target.medicineListLayout = Utils.findRequiredViewAsType(source, R.id.medicine_list_layout, "field 'medicineListLayout'", MedicineListLayout.class);
    target.groupRemarks = Utils.findRequiredViewAsType(source, R.id.group_remarks, "field 'groupRemarks'", Group.class);
    target.tvRemarksCount = Utils.findRequiredViewAsType(source, R.id.tv_remarks_count, "field 'tvRemarksCount'", TextView.class);
    target.etRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'etRemarks'", InScrollViewEditText.class);
    target.groupEnclosure = Utils.findRequiredViewAsType(source, R.id.group_enclosure, "field 'groupEnclosure'", Group.class);
    target.rvEnclosure = Utils.findRequiredViewAsType(source, R.id.rv_enclosure, "field 'rvEnclosure'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_left_btn, "field 'tvLeftBtn' and method 'onViewClicked'");
    target.tvLeftBtn = Utils.castView(view, R.id.tv_left_btn, "field 'tvLeftBtn'", TextView.class);
    tvLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'tvRightBtn' and method 'onViewClicked'");
    target.tvRightBtn = Utils.castView(view, R.id.tv_right_btn, "field 'tvRightBtn'", TextView.class);
    tvRightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two type check boxes are only bound here and get no click listener, so the activity has
    // to watch their state some other way.
    target.checkBoxGrain = Utils.findRequiredViewAsType(source, R.id.checkBox_grain, "field 'checkBoxGrain'", CheckBox.class);
    target.checkBoxHerbal = Utils.findRequiredViewAsType(source, R.id.checkBox_herbal, "field 'checkBoxHerbal'", CheckBox.class);
    target.tvRecipeNameTitle = Utils.findRequiredViewAsType(source, R.id.tv_recipe_name_title, "field 'tvRecipeNameTitle'", TextView.class);
    target.tvMedicineTypeTitle = Utils.findRequiredViewAsType(source, R.id.tv_medicine_type_title, "field 'tvMedicineTypeTitle'", TextView.class);
    target.tvRoomTitle = Utils.findRequiredViewAsType(source, R.id.tv_room_title, "field 'tvRoomTitle'", TextView.class);
    target.tvDiseaseTitle = Utils.findRequiredViewAsType(source, R.id.tv_disease_title, "field 'tvDiseaseTitle'", TextView.class);
    target.tvTreatmentTitle = Utils.findRequiredViewAsType(source, R.id.tv_treatment_title, "field 'tvTreatmentTitle'", TextView.class);
    // The charge title is also clickable, so the title, the amount and the tip make three separate
    // triggers for onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_charge_amount_title, "field 'tvChargeAmountTitle' and method 'onViewClicked'");
    target.tvChargeAmountTitle = Utils.castView(view, R.id.tv_charge_amount_title, "field 'tvChargeAmountTitle'", TextView.class);
    tvChargeAmountTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMedicinesTitle = Utils.findRequiredViewAsType(source, R.id.tv_medicines_title, "field 'tvMedicinesTitle'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.nsvRecipeEdit = Utils.findRequiredViewAsType(source, R.id.nsv_recipe_edit, "field 'nsvRecipeEdit'", NestedScrollView.class);
    target.llRecipeEditMenu = Utils.findRequiredViewAsType(source, R.id.ll_recipe_edit_menu, "field 'llRecipeEditMenu'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and cleared before any other work, so the guard on the next
    // line catches any later call.
    PersonalRecipeEditActivity target = this.target;
    // A second unbind throws IllegalStateException because the guard finds the target already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field releases the activity's references to the view tree, so the
    // activity must not use these fields after unbinding.
    target.titleBarView = null;
    target.etRecipeName = null;
    target.groupMedicineType = null;
    target.llMedicineType = null;
    target.groupRoom = null;
    target.tvRoom = null;
    target.groupDisease = null;
    target.tvDisease = null;
    target.tvTreatmentCount = null;
    target.etTreatment = null;
    target.groupChargeAmount = null;
    target.tvChargeAmount = null;
    target.tvChargeAmountTip = null;
    target.groupMedicines = null;
    target.tvMedicineEdit = null;
    target.medicineListLayout = null;
    target.groupRemarks = null;
    target.tvRemarksCount = null;
    target.etRemarks = null;
    target.groupEnclosure = null;
    target.rvEnclosure = null;
    target.tvLeftBtn = null;
    target.tvRightBtn = null;
    target.checkBoxGrain = null;
    target.checkBoxHerbal = null;
    target.tvRecipeNameTitle = null;
    target.tvMedicineTypeTitle = null;
    target.tvRoomTitle = null;
    target.tvDiseaseTitle = null;
    target.tvTreatmentTitle = null;
    target.tvChargeAmountTitle = null;
    target.tvMedicinesTitle = null;
    target.loadingView = null;
    target.nsvRecipeEdit = null;
    target.llRecipeEditMenu = null;

    // Each anonymous listener captured the activity, so it is removed from its view before the
    // kept reference is dropped; this relies on the eight view fields still being set, which the
    // constructor ensures.
    tvRoomView.setOnClickListener(null);
    tvRoomView = null;
    tvDiseaseView.setOnClickListener(null);
    tvDiseaseView = null;
    tvChargeAmountView.setOnClickListener(null);
    tvChargeAmountView = null;
    tvChargeAmountTipView.setOnClickListener(null);
    tvChargeAmountTipView = null;
    tvMedicineEditView.setOnClickListener(null);
    tvMedicineEditView = null;
    tvLeftBtnView.setOnClickListener(null);
    tvLeftBtnView = null;
    tvRightBtnView.setOnClickListener(null);
    tvRightBtnView = null;
    tvChargeAmountTitleView.setOnClickListener(null);
    tvChargeAmountTitleView = null;
  }
}
