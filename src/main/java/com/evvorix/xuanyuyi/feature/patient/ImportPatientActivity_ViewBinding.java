/*
 * Fills ImportPatientActivity's view fields from a source view and sends taps on the sex label and
 * the save button to its onViewClicked. The two clickable views are also kept in fields of their
 * own so unbind can detach their listeners. Every lookup is required and type-checked. unbind
 * clears each field and works only once.
 */
package com.evvorix.xuanyuyi.feature.patient;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class ImportPatientActivity_ViewBinding implements Unbinder {
  private ImportPatientActivity target;

  /**
   * This is kept only so unbind can remove the click listener from this view.
   */
  private View sexNameView;

  private View saveView;

  public ImportPatientActivity_ViewBinding(final ImportPatientActivity target, View source) {
    this.target = target;

    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.etInputMobile = Utils.findRequiredViewAsType(source, R.id.et_input_mobile, "field 'etInputMobile'", EditText.class);
    target.tvIDNumber = Utils.findRequiredViewAsType(source, R.id.tv_ID_number, "field 'tvIDNumber'", TextView.class);
    target.etInputIDNumber = Utils.findRequiredViewAsType(source, R.id.et_input_ID_number, "field 'etInputIDNumber'", EditText.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.etInputName = Utils.findRequiredViewAsType(source, R.id.et_input_name, "field 'etInputName'", EditText.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    // The view is looked up untyped first because it serves as both a field and a click source. It
    // is then cast for the field and reused to attach the listener.
    View view = Utils.findRequiredView(source, R.id.tv_sex_name, "field 'tvSexName' and method 'onViewClicked'");
    target.tvSexName = Utils.castView(view, R.id.tv_sex_name, "field 'tvSexName'", TextView.class);
    sexNameView = view;
    // The debouncing listener filters rapid repeat taps. It forwards the tapped view to
    // onViewClicked, which chooses the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.etInputAge = Utils.findRequiredViewAsType(source, R.id.et_input_age, "field 'etInputAge'", EditText.class);
    target.tvSelfComplain = Utils.findRequiredViewAsType(source, R.id.tv_self_complain, "field 'tvSelfComplain'", TextView.class);
    target.tvSelfComplainCount = Utils.findRequiredViewAsType(source, R.id.tv_self_complain_count, "field 'tvSelfComplainCount'", TextView.class);
    target.etSelfComplain = Utils.findRequiredViewAsType(source, R.id.et_self_complain, "field 'etSelfComplain'", EditText.class);
    target.tvDiagnosis = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis, "field 'tvDiagnosis'", TextView.class);
    target.tvDiagnosisCount = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_count, "field 'tvDiagnosisCount'", TextView.class);
    target.etDiagnosis = Utils.findRequiredViewAsType(source, R.id.et_diagnosis, "field 'etDiagnosis'", EditText.class);
    target.rvEnclosureImage = Utils.findRequiredViewAsType(source, R.id.rv_enclosure_image, "field 'rvEnclosureImage'", RecyclerView.class);
    // The same two-step lookup is used here as for the sex label. It reuses the local variable for
    // the save button.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    saveView = view;
    // Save taps go to the same onViewClicked as the sex label and are told apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    ImportPatientActivity target = this.target;
    // A second unbind call fails here, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
    target.tvMobile = null;
    target.etInputMobile = null;
    target.tvIDNumber = null;
    target.etInputIDNumber = null;
    target.tvName = null;
    target.etInputName = null;
    target.tvSex = null;
    target.tvSexName = null;
    target.tvAge = null;
    target.etInputAge = null;
    target.tvSelfComplain = null;
    target.tvSelfComplainCount = null;
    target.etSelfComplain = null;
    target.tvDiagnosis = null;
    target.tvDiagnosisCount = null;
    target.etDiagnosis = null;
    target.rvEnclosureImage = null;
    target.tvSave = null;
    target.mLoadingView = null;

    // Listeners are removed from the retained views so they no longer call into the activity. The
    // references are then dropped.
    sexNameView.setOnClickListener(null);
    sexNameView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
