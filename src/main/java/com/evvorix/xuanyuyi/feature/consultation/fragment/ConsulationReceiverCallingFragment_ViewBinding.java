/*
 * Fills the calling fragment's two video views and six text views from its layout. It routes taps
 * on five of the text views to the fragment's onViewClicked(View), which tells them apart by id.
 * unbind clears all fields and detaches the five listeners, and it may run only once.
 */
package com.evvorix.xuanyuyi.feature.consultation.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class ConsulationReceiverCallingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and a second unbind fails on that.
   */
  private ConsulationReceiverCallingFragment target;

  /**
   * One stored view per clickable text view, kept so unbind can remove each listener.
   */
  private View view2131232033;

  private View view2131231756;

  private View view2131231844;

  private View view2131232178;

  private View view2131231929;

  @UiThread
  public ConsulationReceiverCallingFragment_ViewBinding(
      final ConsulationReceiverCallingFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if the id is missing from the layout or has
    // the wrong type.
    target.remoteVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'remoteVideoView'", TXCloudVideoView.class);
    target.localVideoView = Utils.findRequiredViewAsType(source, R.id.video_view_thumbnail, "field 'localVideoView'", TXCloudVideoView.class);
    view = Utils.findRequiredView(source, R.id.tv_patient_record, "field 'tvPatientRecord' and method 'onViewClicked'");
    target.tvPatientRecord = Utils.castView(view, R.id.tv_patient_record, "field 'tvPatientRecord'", TextView.class);
    view2131232033 = view;
    // Passes the tapped view through, because the fragment's single handler switches on its id.
    // The debouncing base drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_answer_hangUp, "field 'tvAnswerHangUp' and method 'onViewClicked'");
    target.tvAnswerHangUp = Utils.castView(view, R.id.tv_answer_hangUp, "field 'tvAnswerHangUp'", TextView.class);
    view2131231756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_doctor_advice, "field 'tvDoctorAdvice' and method 'onViewClicked'");
    target.tvDoctorAdvice = Utils.castView(view, R.id.tv_doctor_advice, "field 'tvDoctorAdvice'", TextView.class);
    view2131231844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch_camera, "field 'tvSwitchCamera' and method 'onViewClicked'");
    target.tvSwitchCamera = Utils.castView(view, R.id.tv_switch_camera, "field 'tvSwitchCamera'", TextView.class);
    view2131232178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The call-time label is only bound to a field; it gets no click listener.
    target.tvCallTime = Utils.findRequiredViewAsType(source, R.id.tv_call_time, "field 'tvCallTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_history_prescription, "field 'tvHistoryPrescription' and method 'onViewClicked'");
    target.tvHistoryPrescription = Utils.castView(view, R.id.tv_history_prescription, "field 'tvHistoryPrescription'", TextView.class);
    view2131231929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsulationReceiverCallingFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remoteVideoView = null;
    target.localVideoView = null;
    target.tvPatientRecord = null;
    target.tvAnswerHangUp = null;
    target.tvDoctorAdvice = null;
    target.tvSwitchCamera = null;
    target.tvCallTime = null;
    target.tvHistoryPrescription = null;

    // Detaching the listeners stops taps from reaching a fragment whose view fields are now null.
    view2131232033.setOnClickListener(null);
    view2131232033 = null;
    view2131231756.setOnClickListener(null);
    view2131231756 = null;
    view2131231844.setOnClickListener(null);
    view2131231844 = null;
    view2131232178.setOnClickListener(null);
    view2131232178 = null;
    view2131231929.setOnClickListener(null);
    view2131231929 = null;
  }
}
