/*
 * Wires the record activity's view fields to the views in its layout. The constructor looks each
 * view up by id under the given root and assigns it to the matching field; findRequiredViewAsType
 * throws if a view is missing or has the wrong type. unbind clears the same fields.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ConsulationRecordActivity_ViewBinding implements Unbinder {
  private ConsulationRecordActivity target;

  /**
   * Every field must resolve here, so any layout used by the activity has to contain all seven
   * ids.
   */
  public ConsulationRecordActivity_ViewBinding(ConsulationRecordActivity target, View source) {
    this.target = target;

    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBarView'", TitleBarView.class);
    target.etSearchRecord = Utils.findRequiredViewAsType(source, R.id.et_search_record, "field 'etSearchRecord'", EditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.tvConsultationStatus = Utils.findRequiredViewAsType(source, R.id.tv_consultation_status, "field 'tvConsultationStatus'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'mRecyclerView'", RecyclerView.class);
    target.srlCollectionRecord = Utils.findRequiredViewAsType(source, R.id.srl_collection_record, "field 'srlCollectionRecord'", SmartRefreshLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    ConsulationRecordActivity target = this.target;
    // A second unbind call fails here because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.etSearchRecord = null;
    target.tvSearch = null;
    target.tvConsultationStatus = null;
    target.mRecyclerView = null;
    target.srlCollectionRecord = null;
    target.loadingView = null;
  }
}
