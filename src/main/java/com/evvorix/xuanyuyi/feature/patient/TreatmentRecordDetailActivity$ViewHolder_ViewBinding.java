/*
 * Unbinder for the detail activity's ViewHolder. The constructor looks up a required TextView with
 * id tvOrderNo in the source view, and unbind throws IllegalStateException when its target
 * reference is null.
 */
package com.evvorix.xuanyuyi.feature.patient;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;

public class TreatmentRecordDetailActivity$ViewHolder_ViewBinding implements Unbinder {
  private TreatmentRecordDetailActivity.ViewHolder target;

  public TreatmentRecordDetailActivity$ViewHolder_ViewBinding(TreatmentRecordDetailActivity.ViewHolder target,
      View source) {
    TextView tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
    throw null;
  }

  @Override
  public void unbind() {
    TreatmentRecordDetailActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    throw null;
  }
}
