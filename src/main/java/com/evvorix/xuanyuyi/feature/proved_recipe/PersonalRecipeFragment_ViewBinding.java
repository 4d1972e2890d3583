/*
 * Binds the five views of the personal recipe list into the fragment's fields by id and type, and
 * sets no click listeners. unbind nulls those fields and clears the target, so calling it a second
 * time throws IllegalStateException.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PersonalRecipeFragment_ViewBinding implements Unbinder {
  private PersonalRecipeFragment target;

  /**
   * Any missing or mistyped id throws out of the constructor, and fields assigned before that
   * point stay set.
   */
  public PersonalRecipeFragment_ViewBinding(PersonalRecipeFragment target, View source) {
    this.target = target;

    target.rvShareProved = Utils.findRequiredViewAsType(source, R.id.rv_share_proved, "field 'rvShareProved'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.rvShareRecipeTitle = Utils.findRequiredViewAsType(source, R.id.rv_share_recipe_title, "field 'rvShareRecipeTitle'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PersonalRecipeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment must not use these fields until a new view is bound.
    target.rvShareProved = null;
    target.srl = null;
    target.tvAdd = null;
    target.loadingView = null;
    target.rvShareRecipeTitle = null;
  }
}
