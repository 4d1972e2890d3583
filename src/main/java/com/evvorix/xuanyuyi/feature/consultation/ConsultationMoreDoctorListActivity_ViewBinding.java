/*
 * Binds ten views of the more-doctors layout onto the matching fields of
 * ConsultationMoreDoctorListActivity and clears them again on unbind. No click listeners are
 * attached here; the activity wires its own in initViews. unbind may run once, because a second
 * call finds target already null and throws.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ConsultationMoreDoctorListActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this field; a null value marks the binding as released.
   */
  private ConsultationMoreDoctorListActivity target;

  public ConsultationMoreDoctorListActivity_ViewBinding(ConsultationMoreDoctorListActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent from source or the view is
    // of another type, so layout ids and field types must match.
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    target.etSearchConsultingDoctor = Utils.findRequiredViewAsType(source, R.id.et_search_consulting_doctor, "field 'etSearchConsultingDoctor'", EditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.tvCurDepartment = Utils.findRequiredViewAsType(source, R.id.tv_cur_department, "field 'tvCurDepartment'", TextView.class);
    target.flDepartmentSelected = Utils.findRequiredViewAsType(source, R.id.fl_department_selected, "field 'flDepartmentSelected'", LinearLayout.class);
    target.tvCurDisease = Utils.findRequiredViewAsType(source, R.id.tv_cur_disease, "field 'tvCurDisease'", TextView.class);
    target.flDiseaseSelected = Utils.findRequiredViewAsType(source, R.id.fl_disease_selected, "field 'flDiseaseSelected'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SmartRefreshLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    ConsultationMoreDoctorListActivity target = this.target;
    // Guards against releasing the same binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's references are dropped here. The views themselves, and any listeners the
    // activity attached to them, are left as they are.
    target.titleBarView = null;
    target.etSearchConsultingDoctor = null;
    target.tvSearch = null;
    target.tvCurDepartment = null;
    target.flDepartmentSelected = null;
    target.tvCurDisease = null;
    target.flDiseaseSelected = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.loadingView = null;
  }
}
