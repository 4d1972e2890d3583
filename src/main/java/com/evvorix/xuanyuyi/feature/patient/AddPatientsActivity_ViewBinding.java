/*
 * Connects AddPatientsActivity's two view fields to views found by id in a source view, and clears
 * them again on unbind. Each lookup is required and type-checked.
 */
package com.evvorix.xuanyuyi.feature.patient;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class AddPatientsActivity_ViewBinding implements Unbinder {
  private AddPatientsActivity target;

  public AddPatientsActivity_ViewBinding(AddPatientsActivity target, View source) {
    this.target = target;

    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    target.llAddPatient = Utils.findRequiredViewAsType(source, R.id.ll_add_patient, "field 'llAddPatient'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddPatientsActivity target = this.target;
    // A second unbind call fails here, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so any later unbind call stops at the
    // check above.
    this.target = null;

    target.titleBarView = null;
    target.llAddPatient = null;
  }
}
