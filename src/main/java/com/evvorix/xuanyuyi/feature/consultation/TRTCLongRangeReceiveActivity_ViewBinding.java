/*
 * Binds the activity's nine annotated view fields by id from the given root view, and unbind
 * clears them again. findRequiredViewAsType looks up each id in source and casts it to the named
 * type, naming the field in its error when the view is missing or of another type. unbind nulls
 * the same fields and drops the target, so a second call throws IllegalStateException.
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

public class TRTCLongRangeReceiveActivity_ViewBinding implements Unbinder {
    private TRTCLongRangeReceiveActivity activity;

    public TRTCLongRangeReceiveActivity_ViewBinding(TRTCLongRangeReceiveActivity target, View source) {
        this.activity = target;
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", TitleBarView.class);
        target.ivDoctorIcon = Utils.findRequiredViewAsType(source, R.id.ivDoctorIcon, "field 'ivDoctorIcon'", ImageView.class);
        target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tvDoctorName, "field 'tvDoctorName'", TextView.class);
        target.flFragmentContainer = Utils.findRequiredViewAsType(source, R.id.flFragmentContainer, "field 'flFragmentContainer'", FrameLayout.class);
        target.llDoctorInfo = Utils.findRequiredViewAsType(source, R.id.llDoctorInfo, "field 'llDoctorInfo'", LinearLayout.class);

        target.ivAudioDoctorIcon = Utils.findRequiredViewAsType(source, R.id.ivAudioDoctorIcon, "field 'ivAudioDoctorIcon'", ImageView.class);
        target.tvAudioDoctorName = Utils.findRequiredViewAsType(source, R.id.tvAudioDoctorName, "field 'tvAudioDoctorName'", TextView.class);
        target.llAudioCallRoot = Utils.findRequiredViewAsType(source, R.id.llAudioCallRoot, "field 'llAudioCallRoot'", LinearLayout.class);
        target.tvCallStatus = Utils.findRequiredViewAsType(source, R.id.tvCallStatus, "field 'tvCallStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        TRTCLongRangeReceiveActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is dropped before the fields are nulled, so the null check above catches
            // any later call.
            this.activity = null;
            target.titleBarView = null;
            target.ivDoctorIcon = null;
            target.tvDoctorName = null;
            target.flFragmentContainer = null;
            target.llDoctorInfo = null;

            target.ivAudioDoctorIcon = null;
            target.tvAudioDoctorName = null;
            target.llAudioCallRoot = null;
            target.tvCallStatus = null;
        }
    }
}
