/*
 * Fills UsageRecordRecipeFragment's annotated view fields from the inflated root view and clears
 * them again. ButterKnife.bind builds this object and returns it as the fragment's Unbinder. Each
 * field is found by its id and cast to the field's type. A missing or mistyped view fails at bind
 * time, not on first use. unbind may be called once.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UsageRecordRecipeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards, which marks the bindings as cleared.
   */
  private UsageRecordRecipeFragment target;

  public UsageRecordRecipeFragment_ViewBinding(UsageRecordRecipeFragment target, View source) {
    this.target = target;

    // The quoted description names the field in the exception message if the id is absent or the
    // view has another type.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.flSearch = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'flSearch'", FrameLayout.class);
    target.rvUsageRecordProved = Utils.findRequiredViewAsType(source, R.id.rv_usage_record_proved, "field 'rvUsageRecordProved'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    UsageRecordRecipeFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.tvSearch = null;
    target.flSearch = null;
    target.rvUsageRecordProved = null;
    target.smartRefreshLayout = null;
    target.loadingView = null;
  }
}
