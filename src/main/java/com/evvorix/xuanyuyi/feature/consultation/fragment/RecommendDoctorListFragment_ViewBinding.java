/*
 * The view binder paired with the recommend-doctor list fragment. The constructor looks up the
 * list and refresh-layout views by id and assigns them to the fragment's fields. unbind clears
 * those fields and can be called only once.
 */
package com.evvorix.xuanyuyi.feature.consultation.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * @Description 推荐医生列表
 */
public class RecommendDoctorListFragment_ViewBinding implements Unbinder {
  private RecommendDoctorListFragment target;

  public RecommendDoctorListFragment_ViewBinding(RecommendDoctorListFragment target, View source) {
    this.target = target;

    // A required lookup, so a layout without this id or with a different view type fails at bind
    // time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recommend_doctors, "field 'mRecyclerView'", RecyclerView.class);
    target.srlRecommendDoctors = Utils.findRequiredViewAsType(source, R.id.srl_recommend_doctors, "field 'srlRecommendDoctors'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RecommendDoctorListFragment target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.srlRecommendDoctors = null;
  }
}
