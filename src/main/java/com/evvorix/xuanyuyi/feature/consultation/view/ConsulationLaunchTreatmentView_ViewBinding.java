/*
 * Copies the tvPrescribeNum and rvTreatmentRecord views from the source view into the target's
 * fields, and fails if either id is absent. unbind nulls those fields again.
 */
package com.evvorix.xuanyuyi.feature.consultation.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;

public class ConsulationLaunchTreatmentView_ViewBinding implements Unbinder {
  private ConsulationLaunchTreatmentView target;

  public ConsulationLaunchTreatmentView_ViewBinding(ConsulationLaunchTreatmentView target,
      View source) {
    this.target = target;

    target.tvPrescribeNum = Utils.findRequiredViewAsType(source, R.id.tvPrescribeNum, "field 'tvPrescribeNum'", TextView.class);
    target.rvTreatmentRecord = Utils.findRequiredViewAsType(source, R.id.rvTreatmentRecord, "field 'rvTreatmentRecord'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ConsulationLaunchTreatmentView target = this.target;
    // The first unbind clears the stored target, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrescribeNum = null;
    target.rvTreatmentRecord = null;
  }
}
