/*
 * Shows a dialog with two actions and a close icon, and reports the chosen action to a Listener
 * that the host supplies. createContentView inflates the layout. onViewCreated points all three
 * clickable views at this fragment, and onClick tells them apart by view ID.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.BaseDialogFragment;

/**
 * Two-option chooser. Either option runs dismiss() and then calls the listener; close only runs dismiss().
 * Without a listener, any tap just runs dismiss().
 */
public class ActionChoiceDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Held only as a plain field, not in the arguments, so a fragment that the system recreates
     * has no listener until setListener is called again.
     */
    private Listener listener;

    public static ActionChoiceDialog newInstance() {
        Bundle args = new Bundle();
        ActionChoiceDialog fragment = new ActionChoiceDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.feature_fragment_action_choice, container, false);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.findViewById(R.id.tv_launch).setOnClickListener(this);
        view.findViewById(R.id.tv_invoke_prescriptions).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    /**
     * In each option branch dismissal comes first, so the callback runs while the dialog is
     * already closing. Clicks from any other view fall to default and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_launch:
                dismiss();
                if (listener != null) {
                    listener.onFirstOptionClick();
                }
                break;
            case R.id.tv_invoke_prescriptions:
                dismiss();
                if (listener != null) {
                    listener.onSecondOptionClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * onFirstOptionClick answers the tv_launch view, and onSecondOptionClick answers the
     * tv_invoke_prescriptions view.
     */
    public interface Listener {
        void onFirstOptionClick();
        void onSecondOptionClick();
    }
}
