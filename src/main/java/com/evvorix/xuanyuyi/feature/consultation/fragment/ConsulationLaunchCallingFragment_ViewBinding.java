/*
 * Connects the in-call fragment's ten annotated fields to views in its layout and routes five of
 * them (camera switch, prescription, record, hang-up and advice) to the shared onViewClicked. Each
 * clickable view is also kept in a field of its own so unbind can remove its listener. The other
 * five fields are found and cast in one step. unbind clears the fragment's fields and the kept
 * views, and a second call throws.
 */
package com.evvorix.xuanyuyi.feature.consultation.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class ConsulationLaunchCallingFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value marks the bindings as already
   * cleared.
   */
  private ConsulationLaunchCallingFragment target;

  private View cameraSwitchView;

  private View guidePrescriptionView;

  private View patientRecordView;

  private View hangUpView;

  private View doctorAdviceView;

  public ConsulationLaunchCallingFragment_ViewBinding(final ConsulationLaunchCallingFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // and the string names the field in that error.
    target.remoteVideoView = Utils.findRequiredViewAsType(source, R.id.remote_video_view, "field 'remoteVideoView'", TXCloudVideoView.class);
    target.localVideoView = Utils.findRequiredViewAsType(source, R.id.local_video_view, "field 'localVideoView'", TXCloudVideoView.class);
    // Clickable views are fetched untyped first, so the same View can be cast for the field, kept
    // for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_camera_switch, "field 'tvCameraSwitch' and method 'onViewClicked'");
    target.tvCameraSwitch = Utils.castView(view, R.id.tv_camera_switch, "field 'tvCameraSwitch'", TextView.class);
    cameraSwitchView = view;
    // Every listener calls the same onViewClicked, which switches on the view id to decide what to
    // do.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCallTime = Utils.findRequiredViewAsType(source, R.id.tv_call_time, "field 'tvCallTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_guide_prescription, "field 'tvGuidePrescription' and method 'onViewClicked'");
    target.tvGuidePrescription = Utils.castView(view, R.id.tv_guide_prescription, "field 'tvGuidePrescription'", TextView.class);
    guidePrescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_patient_record, "field 'tvPatientRecord' and method 'onViewClicked'");
    target.tvPatientRecord = Utils.castView(view, R.id.tv_patient_record, "field 'tvPatientRecord'", TextView.class);
    patientRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hang_up, "field 'tvHangUp' and method 'onViewClicked'");
    target.tvHangUp = Utils.castView(view, R.id.tv_hang_up, "field 'tvHangUp'", TextView.class);
    hangUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_doctor_advice, "field 'tvDoctorAdvice' and method 'onViewClicked'");
    target.tvDoctorAdvice = Utils.castView(view, R.id.tv_doctor_advice, "field 'tvDoctorAdvice'", TextView.class);
    doctorAdviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llCallMenu = Utils.findRequiredViewAsType(source, R.id.ll_call_menu, "field 'llCallMenu'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    ConsulationLaunchCallingFragment target = this.target;
    // Calling unbind twice throws here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared so that it holds no references into the destroyed view
    // hierarchy.
    target.remoteVideoView = null;
    target.localVideoView = null;
    target.tvCameraSwitch = null;
    target.tvCallTime = null;
    target.tvGuidePrescription = null;
    target.tvPatientRecord = null;
    target.tvHangUp = null;
    target.tvDoctorAdvice = null;
    target.llCallMenu = null;
    target.loadingView = null;

    // The anonymous listeners capture the fragment, so each one is removed from its kept view
    // before that reference is dropped.
    cameraSwitchView.setOnClickListener(null);
    cameraSwitchView = null;
    guidePrescriptionView.setOnClickListener(null);
    guidePrescriptionView = null;
    patientRecordView.setOnClickListener(null);
    patientRecordView = null;
    hangUpView.setOnClickListener(null);
    hangUpView = null;
    doctorAdviceView.setOnClickListener(null);
    doctorAdviceView = null;
  }
}
