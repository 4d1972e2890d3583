/*
 * Shows one message in a centered dialog that the user can close only through its confirm button.
 * newInstance packs the text into the argument bundle, onCreate reads it back into a field, and
 * onViewCreated puts it on screen and wires the button. A click on the button tells the optional
 * listener first and then dismisses the dialog.
 */
package com.evvorix.xuanyuyi.feature.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.BaseCenterDialogFragment;

public class MessageDialog extends BaseCenterDialogFragment {

    private String message;
    private OnConfirmListener confirmListener;

    /**
     * The message travels in the argument bundle under "Msg" and is read back in onCreate.
     */
    public static MessageDialog newInstance(String message) {
        Bundle args = new Bundle();
        MessageDialog dialog = new MessageDialog();
        args.putString("Msg", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // With both outside touches and cancelation turned off, back and taps beside the dialog do
        // nothing. The user cannot close it without going through onConfirmClicked.
        setOutsideTouchCancelable(false);
        setCancelable(false);
        return inflater.inflate(R.layout.dialog_message, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, as when the dialog is built with the plain constructor, message stays
        // null.
        if (null != arguments) {
            message = arguments.getString("Msg");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_message)).setText(message);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this::onConfirmClicked);
    }

    private void onConfirmClicked(View view) {
        if(confirmListener!=null)
            confirmListener.onConfirm();
        dismiss();
    }

    /**
     * The listener is held only in a field, not in the argument bundle.
     */
    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnConfirmListener{
        void onConfirm();
    }
}
