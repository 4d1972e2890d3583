/*
 * Binds the activity's fields to layout views and routes clicks on four of them to onViewClicked,
 * and unbind undoes both. The constructor looks up each required view by id and casts it to the
 * field's type. It keeps the four clickable views in its own fields so that unbind can detach
 * their listeners after clearing the activity's references. unbind may run only once per binding.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.StepView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class CostSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks this binding as already released.
   */
  private CostSettingActivity target;

  /**
   * These four views are kept only so that unbind can remove their click listeners.
   */
  private View viewDepartmentSelected;

  private View viewAreaChoice;

  private View viewDiseaseSelected;

  private View viewSave;

  public CostSettingActivity_ViewBinding(final CostSettingActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when a required view is missing
    // or has the wrong type.
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    target.stepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'stepView'", StepView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    // Clickable views are looked up once and then cast, so the same view serves both the field and
    // the listener.
    view = Utils.findRequiredView(source, R.id.ll_department_selected, "field 'llDepartmentSelected' and method 'onViewClicked'");
    target.llDepartmentSelected = Utils.castView(view, R.id.ll_department_selected, "field 'llDepartmentSelected'", LinearLayout.class);
    viewDepartmentSelected = view;
    // ButterKnife's debouncing listener passes the click to onViewClicked, which switches on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDisease = Utils.findRequiredViewAsType(source, R.id.tv_disease, "field 'tvDisease'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_disease_Selected, "field 'llDiseaseSelected' and method 'onViewClicked'");
    target.llDiseaseSelected = Utils.castView(view, R.id.ll_disease_Selected, "field 'llDiseaseSelected'", LinearLayout.class);
    viewDiseaseSelected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.csvConsulationCostTimeSetting = Utils.findRequiredViewAsType(source, R.id.csv_consulation_cost_time_setting, "field 'csvConsulationCostTimeSetting'", CostTimeSettingView.class);
    target.csvCostTimeSetting = Utils.findRequiredViewAsType(source, R.id.csv_cost_time_setting, "field 'csvCostTimeSetting'", CostTimeSettingView.class);
    target.tvAreaAddress = Utils.findRequiredViewAsType(source, R.id.tv_area_address, "field 'tvAreaAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_area_choice, "field 'llAreaChoice' and method 'onViewClicked'");
    target.llAreaChoice = Utils.castView(view, R.id.ll_area_choice, "field 'llAreaChoice'", LinearLayout.class);
    viewAreaChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etMinMedicalNum = Utils.findRequiredViewAsType(source, R.id.et_min_medical_num, "field 'etMinMedicalNum'", EditText.class);
    target.etMaxMedicalNum = Utils.findRequiredViewAsType(source, R.id.et_max_medical_num, "field 'etMaxMedicalNum'", EditText.class);
    target.etAttendanceFee = Utils.findRequiredViewAsType(source, R.id.et_attendance_fee, "field 'etAttendanceFee'", EditText.class);
    target.etAppointmentsFee = Utils.findRequiredViewAsType(source, R.id.et_appointmentsFee, "field 'etAppointmentsFee'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llRoomSetRoot = Utils.findRequiredViewAsType(source, R.id.ll_room_set_root, "field 'llRoomSetRoot'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    CostSettingActivity target = this.target;
    // A second call to unbind throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the layout views.
    target.titleBarView = null;
    target.stepView = null;
    target.mRecyclerView = null;
    target.tvDepartment = null;
    target.llDepartmentSelected = null;
    target.tvDisease = null;
    target.llDiseaseSelected = null;
    target.csvConsulationCostTimeSetting = null;
    target.csvCostTimeSetting = null;
    target.tvAreaAddress = null;
    target.llAreaChoice = null;
    target.etMinMedicalNum = null;
    target.etMaxMedicalNum = null;
    target.etAttendanceFee = null;
    target.etAppointmentsFee = null;
    target.tvSave = null;
    target.llRoomSetRoot = null;
    target.loadingView = null;

    // Listeners are removed through this binding's own stored views, because the activity's fields
    // have already been cleared.
    viewDepartmentSelected.setOnClickListener(null);
    viewDepartmentSelected = null;
    viewDiseaseSelected.setOnClickListener(null);
    viewDiseaseSelected = null;
    viewAreaChoice.setOnClickListener(null);
    viewAreaChoice = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
