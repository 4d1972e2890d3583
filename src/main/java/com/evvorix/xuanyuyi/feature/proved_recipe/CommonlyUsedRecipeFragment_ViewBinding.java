/*
 * Finds the fragment's five views in the inflated layout by resource id and assigns them to its
 * fields, throwing when an id is missing or a view has the wrong type. unbind nulls those fields
 * and can run only once.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommonlyUsedRecipeFragment_ViewBinding implements Unbinder {
  private CommonlyUsedRecipeFragment target;

  public CommonlyUsedRecipeFragment_ViewBinding(CommonlyUsedRecipeFragment target, View source) {
    this.target = target;

    target.rvCommonlyUsedProved = Utils.findRequiredViewAsType(source, R.id.rv_commonly_used_proved, "field 'rvCommonlyUsedProved'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.tvAddRecipe = Utils.findRequiredViewAsType(source, R.id.tv_add_recipe, "field 'tvAddRecipe'", TextView.class);
    target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    CommonlyUsedRecipeFragment target = this.target;
    // A second unbind finds target already null and throws. This holds the fragment to one unbind
    // per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCommonlyUsedProved = null;
    target.srl = null;
    target.tvAddRecipe = null;
    target.llAdd = null;
    target.loadingView = null;
  }
}
