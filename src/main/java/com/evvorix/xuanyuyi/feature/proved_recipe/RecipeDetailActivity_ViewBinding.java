/*
 * Binds each annotated view field of `RecipeDetailActivity` to its view in `source`, and sends
 * clicks on the two bottom buttons to `onViewClicked`. The constructor does all lookups at once,
 * and `findRequiredView`/`findRequiredViewAsType` throw when an id is missing or has the wrong
 * type. `unbind` reverses the work by nulling every field and removing both click listeners. It
 * may run only once per instance.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.feature.quick_treatment.MedicineListLayout;

public class RecipeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and `unbind`; `unbind` uses it to detect a second call.
   */
  private RecipeDetailActivity target;

  /**
   * The button views are kept so `unbind` can remove the listeners it installed.
   */
  private View leftBtnView;

  private View rightBtnView;

  /**
   * `source` must contain every id used below, or construction fails part-way with some fields
   * already assigned.
   */
  public RecipeDetailActivity_ViewBinding(final RecipeDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup checks both presence and type; the quoted description names the field in the
    // exception message.
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", TitleBarView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tvReason, "field 'tvReason'", TextView.class);
    target.tvReasonLeft = Utils.findRequiredViewAsType(source, R.id.tvReasonLeft, "field 'tvReasonLeft'", TextView.class);
    target.llReason = Utils.findRequiredViewAsType(source, R.id.llReason, "field 'llReason'", LinearLayout.class);
    target.tvRecipeName = Utils.findRequiredViewAsType(source, R.id.tvRecipeName, "field 'tvRecipeName'", TextView.class);
    target.tvRecipeStatus = Utils.findRequiredViewAsType(source, R.id.tvRecipeStatus, "field 'tvRecipeStatus'", TextView.class);
    target.rvDisease = Utils.findRequiredViewAsType(source, R.id.rvDisease, "field 'rvDisease'", RecyclerView.class);
    target.tvTreatment = Utils.findRequiredViewAsType(source, R.id.tvTreatment, "field 'tvTreatment'", TextView.class);
    target.rvRoom = Utils.findRequiredViewAsType(source, R.id.rvRoom, "field 'rvRoom'", RecyclerView.class);
    target.llRoom = Utils.findRequiredViewAsType(source, R.id.llRoom, "field 'llRoom'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvEditTimeTitle = Utils.findRequiredViewAsType(source, R.id.tvEditTimeTitle, "field 'tvEditTimeTitle'", TextView.class);
    target.tvEditTime = Utils.findRequiredViewAsType(source, R.id.tvEditTime, "field 'tvEditTime'", TextView.class);
    target.llEditTime = Utils.findRequiredViewAsType(source, R.id.llEditTime, "field 'llEditTime'", LinearLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.llPrice, "field 'llPrice'", LinearLayout.class);
    target.medicineListLayout = Utils.findRequiredViewAsType(source, R.id.medicineListLayout, "field 'medicineListLayout'", MedicineListLayout.class);
    // The lookup and cast are split because the same view also receives a click listener, and it
    // is stored for `unbind`.
    view = Utils.findRequiredView(source, R.id.tvLeftBtn, "field 'tvLeftBtn' and method 'onViewClicked'");
    target.tvLeftBtn = Utils.castView(view, R.id.tvLeftBtn, "field 'tvLeftBtn'", TextView.class);
    leftBtnView = view;
    // The debouncing listener drops a second click that arrives before the first has finished, so
    // a double tap does not fire a share or stop-share request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Same pattern as the left button; both buttons end in the one `onViewClicked`, which branches
    // on the view id.
    view = Utils.findRequiredView(source, R.id.tvRightBtn, "field 'tvRightBtn' and method 'onViewClicked'");
    target.tvRightBtn = Utils.castView(view, R.id.tvRightBtn, "field 'tvRightBtn'", TextView.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llBtnMenu = Utils.findRequiredViewAsType(source, R.id.llBtnMenu, "field 'llBtnMenu'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
    target.nsvRecipeDetail = Utils.findRequiredViewAsType(source, R.id.nsvRecipeDetail, "field 'nsvRecipeDetail'", NestedScrollView.class);
    target.tvMedicineName = Utils.findRequiredViewAsType(source, R.id.tvMedicineName, "field 'tvMedicineName'", TextView.class);
    target.llMedicineType = Utils.findRequiredViewAsType(source, R.id.llMedicineType, "field 'llMedicineType'", LinearLayout.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tvRemarks, "field 'tvRemarks'", TextView.class);
    target.llRemark = Utils.findRequiredViewAsType(source, R.id.llRemark, "field 'llRemark'", LinearLayout.class);
    target.rvEnclosure = Utils.findRequiredViewAsType(source, R.id.rvEnclosure, "field 'rvEnclosure'", RecyclerView.class);
    target.llEnclosure = Utils.findRequiredViewAsType(source, R.id.llEnclosure, "field 'llEnclosure'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RecipeDetailActivity target = this.target;
    // A second call fails fast instead of dereferencing a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding.
    target.titleBarView = null;
    target.tvReason = null;
    target.tvReasonLeft = null;
    target.llReason = null;
    target.tvRecipeName = null;
    target.tvRecipeStatus = null;
    target.rvDisease = null;
    target.tvTreatment = null;
    target.rvRoom = null;
    target.llRoom = null;
    target.tvTime = null;
    target.tvEditTimeTitle = null;
    target.tvEditTime = null;
    target.llEditTime = null;
    target.tvPrice = null;
    target.llPrice = null;
    target.medicineListLayout = null;
    target.tvLeftBtn = null;
    target.tvRightBtn = null;
    target.llBtnMenu = null;
    target.loadingView = null;
    target.nsvRecipeDetail = null;
    target.tvMedicineName = null;
    target.llMedicineType = null;
    target.tvRemarks = null;
    target.llRemark = null;
    target.rvEnclosure = null;
    target.llEnclosure = null;

    // The listeners are removed last, using the views saved by the constructor, since `target`'s
    // fields are already null by this point.
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
