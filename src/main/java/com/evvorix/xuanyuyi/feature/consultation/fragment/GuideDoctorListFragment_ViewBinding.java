/*
 * Connects GuideDoctorListFragment to its layout. The constructor looks up each view by id and
 * assigns it to the matching field, failing with an error that names the field when a view is
 * missing or of the wrong type. Search-button clicks go through a debouncing listener to
 * onViewClicked. unbind nulls the same fields and the listener.
 */
package com.evvorix.xuanyuyi.feature.consultation.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GuideDoctorListFragment_ViewBinding implements Unbinder {
  private GuideDoctorListFragment target;

  private View viewSearch;

  public GuideDoctorListFragment_ViewBinding(final GuideDoctorListFragment target, View source) {
    this.target = target;

    View view;
    target.etSearchConsultingDoctor = Utils.findRequiredViewAsType(source, R.id.et_search_consulting_doctor, "field 'etSearchConsultingDoctor'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    // Kept so unbind can take the click listener off the search button.
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.flSearchDoctor = Utils.findRequiredViewAsType(source, R.id.fl_search_doctor, "field 'flSearchDoctor'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_guide_doctors, "field 'mRecyclerView'", RecyclerView.class);
    target.srlGuideDoctors = Utils.findRequiredViewAsType(source, R.id.srl_guide_doctors, "field 'srlGuideDoctors'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    GuideDoctorListFragment target = this.target;
    // A second unbind throws here because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearchConsultingDoctor = null;
    target.tvSearch = null;
    target.flSearchDoctor = null;
    target.mRecyclerView = null;
    target.srlGuideDoctors = null;

    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
