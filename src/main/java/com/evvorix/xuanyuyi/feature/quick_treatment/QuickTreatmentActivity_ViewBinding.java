/*
 * Connects the quick-treatment screen's layout to a QuickTreatmentActivity. The constructor looks
 * up each required view in source and stores it in the activity's fields. It also attaches
 * debounced click listeners to five text views, which all call the same onViewClicked(View), so
 * the activity tells them apart by the view it receives. The binder keeps its own references to
 * those five views because unbind must detach their listeners after it has already nulled the
 * activity's fields. The constructor must complete before unbind is called, and unbind may run
 * only once.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.CustomViewPager;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.SwitchButton;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class QuickTreatmentActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as the marker that bindings are
   * cleared.
   */
  private QuickTreatmentActivity target;

  /**
   * Raw references to the five views that get click listeners, kept only so unbind can remove
   * those listeners.
   */
  private View viewInvitePatients;

  private View viewSuitCommonlyLabel;

  private View viewDiagnosisCommonlyLabel;

  private View viewCommitPrescription;

  private View viewInvokePatient;

  /**
   * Every lookup is required, so a missing id or a view of the wrong class throws during
   * construction, with the quoted string naming the field and method in the error. A failure
   * partway leaves the fields bound before it already set on target.
   */
  public QuickTreatmentActivity_ViewBinding(final QuickTreatmentActivity target, View source) {
    this.target = target;

    View view;
    // Lookups do not depend on each other; their order only decides which missing view is reported
    // first.
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    // cvPatientInfo is stored as a plain View with no cast, so any view class under this id is
    // accepted.
    view = Utils.findRequiredView(source, R.id.cv_quick_treatment_patient_info, "field 'cvPatientInfo'");
    target.cvPatientInfo = view;
    target.llPatientInfoRoot = Utils.findRequiredViewAsType(source, R.id.ll_quick_treatment_patient_info, "field 'llPatientInfoRoot'", LinearLayout.class);
    // Each clickable view follows the same pattern: find it untyped, cast it to TextView with the
    // same id for the error text, remember the raw view, then attach the listener.
    view = Utils.findRequiredView(source, R.id.tv_quick_treatment_patient_invite, "field 'tvInvitePatients' and method 'onViewClicked'");
    target.tvInvitePatients = Utils.castView(view, R.id.tv_quick_treatment_patient_invite, "field 'tvInvitePatients'", TextView.class);
    viewInvitePatients = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click's reset has
    // run, so a quick double tap does not fire the action twice. The listener captures target,
    // which keeps the activity reachable from the view until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etPatientMobile = Utils.findRequiredViewAsType(source, R.id.et_quick_treatment_patient_mobile, "field 'etPatientMobile'", EditText.class);
    target.llPatientMobile = Utils.findRequiredViewAsType(source, R.id.ll_quick_treatment_patient_mobile, "field 'llPatientMobile'", LinearLayout.class);
    target.etPatientName = Utils.findRequiredViewAsType(source, R.id.et_quick_treatment_patient_name, "field 'etPatientName'", EditText.class);
    target.tvPatientSexSelect = Utils.findRequiredViewAsType(source, R.id.tv_quick_treatment_patient_sex_select, "field 'tvPatientSexSelect'", TextView.class);
    target.etPatientAge = Utils.findRequiredViewAsType(source, R.id.et_quick_treatment_patient_age, "field 'etPatientAge'", EditText.class);
    target.llPatientInfoInput = Utils.findRequiredViewAsType(source, R.id.ll_quick_treatment_patient_info_input, "field 'llPatientInfoInput'", LinearLayout.class);
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tv_quick_treatment_patient_name, "field 'tvPatientName'", TextView.class);
    target.tvPatientSex = Utils.findRequiredViewAsType(source, R.id.tv_quick_treatment_patient_sex, "field 'tvPatientSex'", TextView.class);
    target.tvPatientAge = Utils.findRequiredViewAsType(source, R.id.tv_quick_treatment_patient_age, "field 'tvPatientAge'", TextView.class);
    target.llPatientInfo = Utils.findRequiredViewAsType(source, R.id.ll_quick_treatment_patient_info_ori, "field 'llPatientInfo'", LinearLayout.class);
    // Wired the same way as the invite view; the activity gets this view as v and must branch on
    // its id.
    view = Utils.findRequiredView(source, R.id.tv_quick_treatment_main_suit_label, "field 'tvSuitCommonlyLabel' and method 'onViewClicked'");
    target.tvSuitCommonlyLabel = Utils.castView(view, R.id.tv_quick_treatment_main_suit_label, "field 'tvSuitCommonlyLabel'", TextView.class);
    viewSuitCommonlyLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMainSuitNum = Utils.findRequiredViewAsType(source, R.id.tv_quick_treatment_main_suit_num, "field 'tvMainSuitNum'", TextView.class);
    target.etPatientComplaint = Utils.findRequiredViewAsType(source, R.id.et_quick_treatment_patient_complaint, "field 'etPatientComplaint'", EditText.class);
    target.llMainSuitRoot = Utils.findRequiredViewAsType(source, R.id.ll_quick_treatment_main_suit, "field 'llMainSuitRoot'", LinearLayout.class);
    target.etDiagnosisCommonly = Utils.findRequiredViewAsType(source, R.id.et_quick_treatment_diagnosis_commonly, "field 'etDiagnosisCommonly'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_quick_treatment_diagnosis_label, "field 'tvDiagnosisCommonlyLabel' and method 'onViewClicked'");
    target.tvDiagnosisCommonlyLabel = Utils.castView(view, R.id.tv_quick_treatment_diagnosis_label, "field 'tvDiagnosisCommonlyLabel'", TextView.class);
    viewDiagnosisCommonlyLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llDiagnosisRoot = Utils.findRequiredViewAsType(source, R.id.ll_quick_treatment_diagnosis, "field 'llDiagnosisRoot'", LinearLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);
    target.quickTreatmentTitleBarView = Utils.findRequiredViewAsType(source, R.id.quick_treatment_title_view, "field 'quickTreatmentTitleBarView'", QuickTreatmentTitleBarView.class);
    target.flTreatment = Utils.findRequiredViewAsType(source, R.id.fl_quick_treatment, "field 'flTreatment'", FrameLayout.class);
    target.vpTreatmentContainer = Utils.findRequiredViewAsType(source, R.id.vp_quick_treatment_container, "field 'vpTreatmentContainer'", CustomViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_quick_treatment_commit, "field 'tvCommitPrescription' and method 'onViewClicked'");
    target.tvCommitPrescription = Utils.castView(view, R.id.tv_quick_treatment_commit, "field 'tvCommitPrescription'", TextView.class);
    viewCommitPrescription = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The fifth clickable view shares the same onViewClicked entry point as the other four.
    view = Utils.findRequiredView(source, R.id.tv_quick_treatment_patient_invoke, "field 'tvInvokePatient' and method 'onViewClicked'");
    target.tvInvokePatient = Utils.castView(view, R.id.tv_quick_treatment_patient_invoke, "field 'tvInvokePatient'", TextView.class);
    viewInvokePatient = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // btnNoticePatient must be the custom SwitchButton; any other view class under this id fails
    // the type check here.
    target.btnNoticePatient = Utils.findRequiredViewAsType(source, R.id.btn_quick_treatment_notice, "field 'btnNoticePatient'", SwitchButton.class);
    target.flNoticePatient = Utils.findRequiredViewAsType(source, R.id.fl_quick_treatment_notice_patients, "field 'flNoticePatient'", FrameLayout.class);
    target.tvUploadTreatmentCover = Utils.findRequiredViewAsType(source, R.id.tv_quick_treatment_upload, "field 'tvUploadTreatmentCover'", TextView.class);
    target.callingTipView = Utils.findRequiredViewAsType(source, R.id.cv_call_tip, "field 'callingTipView'", CallingTipView.class);
    target.tvConsulationHint = Utils.findRequiredViewAsType(source, R.id.tv_quick_treatment_consulation_hint, "field 'tvConsulationHint'", TextView.class);
  }

  /**
   * Clears all 32 activity fields first, then detaches the five listeners through the binder's own
   * references.
   */
  @Override
  public void unbind() {
    QuickTreatmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target before any clearing makes a repeated call fail the check above instead
    // of clearing twice.
    this.target = null;

    target.titleBarView = null;
    target.cvPatientInfo = null;
    target.llPatientInfoRoot = null;
    target.tvInvitePatients = null;
    target.etPatientMobile = null;
    target.llPatientMobile = null;
    target.etPatientName = null;
    target.tvPatientSexSelect = null;
    target.etPatientAge = null;
    target.llPatientInfoInput = null;
    target.tvPatientName = null;
    target.tvPatientSex = null;
    target.tvPatientAge = null;
    target.llPatientInfo = null;
    target.tvSuitCommonlyLabel = null;
    target.tvMainSuitNum = null;
    target.etPatientComplaint = null;
    target.llMainSuitRoot = null;
    target.etDiagnosisCommonly = null;
    target.tvDiagnosisCommonlyLabel = null;
    target.llDiagnosisRoot = null;
    target.mLoadingView = null;
    target.quickTreatmentTitleBarView = null;
    target.flTreatment = null;
    target.vpTreatmentContainer = null;
    target.tvCommitPrescription = null;
    target.tvInvokePatient = null;
    target.btnNoticePatient = null;
    target.flNoticePatient = null;
    target.tvUploadTreatmentCover = null;
    target.callingTipView = null;
    target.tvConsulationHint = null;

    // The activity's fields are already null at this point, so the listeners are removed through
    // the binder's references. Each removal drops that view's hold on the captured activity.
    viewInvitePatients.setOnClickListener(null);
    viewInvitePatients = null;
    viewSuitCommonlyLabel.setOnClickListener(null);
    viewSuitCommonlyLabel = null;
    viewDiagnosisCommonlyLabel.setOnClickListener(null);
    viewDiagnosisCommonlyLabel = null;
    viewCommitPrescription.setOnClickListener(null);
    viewCommitPrescription = null;
    viewInvokePatient.setOnClickListener(null);
    viewInvokePatient = null;
  }
}
