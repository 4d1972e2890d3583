/*
 * Shows a dialog with the chat settings layout and two buttons. Confirm passes the clicked view to
 * the listener registered through setListener, and cancel dismisses the dialog. If no listener is
 * set, confirm does nothing. Confirm also leaves the dialog open unless the listener closes it.
 */
package com.evvorix.xuanyuyi.feature.chat.sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.BaseDialogFragment;

public class ChatBottomSheet extends BaseDialogFragment {
    private ClickListener mListener;

    public interface ClickListener {
        void onClick(View view);
    }

    public static ChatBottomSheet newInstance() {
        return new ChatBottomSheet();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.chat_setting_bottom_sheet, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.btn_confirm).setOnClickListener(this::onConfirmClick);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClick);
    }

    public void setListener(ClickListener listener) {
        this.mListener = listener;
    }

    private void onConfirmClick(View view) {
        if (mListener != null)
            mListener.onClick(view);
    }

    private void onCancelClick(View view) {
        dismiss();
    }
}
