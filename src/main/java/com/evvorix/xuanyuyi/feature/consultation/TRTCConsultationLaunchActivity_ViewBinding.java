/*
 * Fills the activity's nine ButterKnife view fields from the inflated layout, and sets them back
 * to null on unbind. The constructor looks up each id in the source view and casts it to the
 * field's type, and unbind may run only once per binding.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class TRTCConsultationLaunchActivity_ViewBinding implements Unbinder {
  private TRTCConsultationLaunchActivity target;

  public TRTCConsultationLaunchActivity_ViewBinding(TRTCConsultationLaunchActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has the wrong type, so the layout must contain all nine ids.
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", TitleBarView.class);
    target.ivDoctorIcon = Utils.findRequiredViewAsType(source, R.id.iv_doctor_icon, "field 'ivDoctorIcon'", ImageView.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
    target.llDoctorInfo = Utils.findRequiredViewAsType(source, R.id.ll_doctor_info, "field 'llDoctorInfo'", LinearLayout.class);
    target.ivAudioDoctorIcon = Utils.findRequiredViewAsType(source, R.id.ivAudioDoctorIcon, "field 'ivAudioDoctorIcon'", ImageView.class);
    target.tvAudioDoctorName = Utils.findRequiredViewAsType(source, R.id.tvAudioDoctorName, "field 'tvAudioDoctorName'", TextView.class);
    target.llAudioCallRoot = Utils.findRequiredViewAsType(source, R.id.llAudioCallRoot, "field 'llAudioCallRoot'", LinearLayout.class);
    target.flFragmentContainer = Utils.findRequiredViewAsType(source, R.id.flFragmentContainer, "field 'flFragmentContainer'", FrameLayout.class);
    target.tvCallStatus = Utils.findRequiredViewAsType(source, R.id.tv_call_status, "field 'tvCallStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    TRTCConsultationLaunchActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // activity.
    this.target = null;

    target.titleBarView = null;
    target.ivDoctorIcon = null;
    target.tvDoctorName = null;
    target.llDoctorInfo = null;
    target.ivAudioDoctorIcon = null;
    target.tvAudioDoctorName = null;
    target.llAudioCallRoot = null;
    target.flFragmentContainer = null;
    target.tvCallStatus = null;
  }
}
