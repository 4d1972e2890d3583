/*
 * Binds QuestionTemplateListActivity's title bar, RecyclerView and SmartRefreshLayout by id, and
 * throws at bind time if any is missing or of the wrong type. No click listeners are attached
 * here.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class QuestionTemplateListActivity_ViewBinding implements Unbinder {
  private QuestionTemplateListActivity target;

  public QuestionTemplateListActivity_ViewBinding(QuestionTemplateListActivity target,
      View source) {
    this.target = target;

    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", TitleBarView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.srlTemplateList = Utils.findRequiredViewAsType(source, R.id.srl_template_list, "field 'srlTemplateList'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // With no listeners to detach, unbinding only nulls the three fields; a second call throws
    // because target is already null.
    QuestionTemplateListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.rv = null;
    target.srlTemplateList = null;
  }
}
