/*
 * Fills MineDutyActivity's recycler, title bar and loading view fields from source, and throws if
 * any of them is missing. unbind clears the fields once; a second call throws because target is
 * already null.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class MineDutyActivity_ViewBinding implements Unbinder {
  private MineDutyActivity target;

  public MineDutyActivity_ViewBinding(MineDutyActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.m_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    MineDutyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a repeated unbind stops at the guard above.
    this.target = null;

    target.mRecyclerView = null;
    target.titleBarView = null;
    target.mLoadingView = null;
  }
}
