/*
 * A dialog fragment with four tappable views that pass taps to an optional CommunicationListener
 * and then close. Without a listener, a tap on any of the four still dismisses the dialog.
 */
package com.evvorix.xuanyuyi.feature.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.BaseDialogFragment;

public class CommunicationDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Set through setListener after newInstance, and may stay null.
     */
    private CommunicationListener listener;

    /**
     * The arguments bundle is empty, and no state is passed in at creation.
     */
    public static CommunicationDialog newInstance() {

        Bundle args = new Bundle();
        CommunicationDialog fragment = new CommunicationDialog();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_communication, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Click listeners are attached here, once the inflated view exists.
        view.findViewById(R.id.tv_remind).setOnClickListener(this);
        view.findViewById(R.id.tv_more_question).setOnClickListener(this);
        view.findViewById(R.id.tv_end).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // iv_close triggers onCloseClick and tv_end triggers onVoiceCallClick. tv_remind calls no
        // listener but still reaches dismiss().
        switch (v.getId()) {
            case R.id.tv_remind:
                break;
            case R.id.tv_more_question:
                // tv_more_question is the view that maps to onPhoneCallClick.
                if (null != listener) {
                    listener.onPhoneCallClick();
                }
                break;
            case R.id.tv_end:
                if (null != listener) {
                    listener.onVoiceCallClick();
                }
                break;
            case R.id.iv_close:
                if (null != listener) {
                    listener.onCloseClick();
                }
                break;
            default:
                // Unknown ids return early and skip dismiss().
                return;
        }
        // Reached for each of the four known ids, after the listener call where there is one.
        dismiss();
    }


    public void setListener(CommunicationListener listener) {
        this.listener = listener;
    }

    public interface CommunicationListener {
        void onPhoneCallClick();

        void onCloseClick();

        void onVoiceCallClick();
    }

}
