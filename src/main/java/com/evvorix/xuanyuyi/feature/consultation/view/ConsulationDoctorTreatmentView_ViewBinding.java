/*
 * The view binder for the treatment panel. It fills the count label and the record list from the
 * source view by id, and unbind nulls both fields.
 */
package com.evvorix.xuanyuyi.feature.consultation.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;

public class ConsulationDoctorTreatmentView_ViewBinding implements Unbinder {
  private ConsulationDoctorTreatmentView target;

  public ConsulationDoctorTreatmentView_ViewBinding(ConsulationDoctorTreatmentView target,
      View source) {
    this.target = target;

    // A required lookup: a missing id or a wrong view type fails here rather than later.
    target.tvPrescribeNum = Utils.findRequiredViewAsType(source, R.id.tv_prescribe_num, "field 'tvPrescribeNum'", TextView.class);
    target.rvTreatmentRecord = Utils.findRequiredViewAsType(source, R.id.rv_treatment_record, "field 'rvTreatmentRecord'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ConsulationDoctorTreatmentView target = this.target;
    // Guards against a second unbind, which would otherwise run on an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrescribeNum = null;
    target.rvTreatmentRecord = null;
  }
}
