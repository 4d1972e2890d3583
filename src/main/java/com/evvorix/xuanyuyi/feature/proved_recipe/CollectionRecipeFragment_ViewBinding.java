/*
 * Looks up the fragment's three bound views by id in the inflated layout and assigns them to its
 * fields; unbind clears those fields and the stored fragment.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CollectionRecipeFragment_ViewBinding implements Unbinder {
  private CollectionRecipeFragment target;

  public CollectionRecipeFragment_ViewBinding(CollectionRecipeFragment target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.rvCollectionProved = Utils.findRequiredViewAsType(source, R.id.rv_collection_proved, "field 'rvCollectionProved'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CollectionRecipeFragment target = this.target;
    // A second unbind throws because the first one nulls target; nulling it also drops this
    // object's reference to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.rvCollectionProved = null;
    target.srl = null;
  }
}
