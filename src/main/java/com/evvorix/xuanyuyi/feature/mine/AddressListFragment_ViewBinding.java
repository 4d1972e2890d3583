/*
 * Holds the four view references of AddressListFragment. The constructor looks each one up by id
 * in the inflated layout and assigns it, and unbind clears them again.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AddressListFragment_ViewBinding implements Unbinder {
  private AddressListFragment target;

  public AddressListFragment_ViewBinding(AddressListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, if the id is missing or the view has
    // a different type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.srlAddressList = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'srlAddressList'", SmartRefreshLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", LoadingView.class);
    target.tvAddAddress = Utils.findRequiredViewAsType(source, R.id.tv_add_address, "field 'tvAddAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    AddressListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second call to unbind hit the check above and throw.
    this.target = null;

    target.mRecyclerView = null;
    target.srlAddressList = null;
    target.mLoadingView = null;
    target.tvAddAddress = null;
  }
}
