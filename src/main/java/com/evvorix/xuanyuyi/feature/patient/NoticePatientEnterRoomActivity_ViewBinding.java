/*
 * Connects NoticePatientEnterRoomActivity's annotated fields to the views in its layout and sends
 * taps on the notify button to onViewClicked. The constructor fills every field and installs the
 * listener; unbind clears both and may run only once.
 */
package com.evvorix.xuanyuyi.feature.patient;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class NoticePatientEnterRoomActivity_ViewBinding implements Unbinder {
    private NoticePatientEnterRoomActivity target;
    /**
     * Kept so that unbind can remove the click listener installed on it.
     */
    private View viewNoticePatient;

    public NoticePatientEnterRoomActivity_ViewBinding(final NoticePatientEnterRoomActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when the id is missing or the view has the wrong type, and the quoted
        // field name appears in the message.
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
        target.etInputMobile = Utils.findRequiredViewAsType(source, R.id.et_input_mobile, "field 'etInputMobile'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_notice_patient, "field 'tvNoticePatient' and method 'onViewClicked'");
        target.tvNoticePatient = Utils.castView(view, R.id.tv_notice_patient, "field 'tvNoticePatient'", TextView.class);
        viewNoticePatient = view;
        // The debouncing listener ignores a repeat tap that arrives before the first has been
        // handled, so a quick double tap starts only one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        NoticePatientEnterRoomActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBarView = null;
        target.tvMobile = null;
        target.etInputMobile = null;
        target.tvNoticePatient = null;
        target.mLoadingView = null;

        viewNoticePatient.setOnClickListener(null);
        viewNoticePatient = null;

    }
}
