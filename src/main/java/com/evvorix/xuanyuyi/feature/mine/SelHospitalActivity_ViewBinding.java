/*
 * Connects SelHospitalActivity's seven annotated view fields to views from its layout by id, and
 * clears them again in unbind. No click handlers are attached here, because the activity sets up
 * its own listeners in code.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class SelHospitalActivity_ViewBinding implements Unbinder {
  private SelHospitalActivity target;

  public SelHospitalActivity_ViewBinding(SelHospitalActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if a view id is missing or has another type, and
    // names the field in the message.
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    target.rvLevel1 = Utils.findRequiredViewAsType(source, R.id.rv_level1, "field 'rvLevel1'", RecyclerView.class);
    target.rvLevel2 = Utils.findRequiredViewAsType(source, R.id.rv_level2, "field 'rvLevel2'", RecyclerView.class);
    target.rvLevel3 = Utils.findRequiredViewAsType(source, R.id.rv_level3, "field 'rvLevel3'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.flSearch = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'flSearch'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SelHospitalActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.rvLevel1 = null;
    target.rvLevel2 = null;
    target.rvLevel3 = null;
    target.etSearch = null;
    target.tvSearch = null;
    target.flSearch = null;
  }
}
