package com.evvorix.xuanyuyi.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvorix.xuanyuyi.R;

/**
 * Confirmation dialog: an optional title, a message (or a custom view) and either a
 * negative/positive button pair or a single button. Setters return the dialog so calls can be
 * chained. A button click runs its listener (which may be null) and then closes the dialog.
 * The title stays hidden until a title is set or setTitleVisible(true) shows the default one.
 */
public class ConfirmDialog {
    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout customContainer;
    private final TextView negativeButton;
    private final TextView positiveButton;
    private final View buttonDivider;

    public ConfirmDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.util_dialog_confirm);
        titleView = dialog.findViewById(R.id.util_confirm_title);
        messageView = dialog.findViewById(R.id.util_confirm_message);
        customContainer = dialog.findViewById(R.id.util_confirm_custom);
        negativeButton = dialog.findViewById(R.id.util_confirm_negative);
        positiveButton = dialog.findViewById(R.id.util_confirm_positive);
        buttonDivider = dialog.findViewById(R.id.util_confirm_button_divider);
    }

    public ConfirmDialog setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ConfirmDialog setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The message is left-aligned unless centred here.
     */
    public ConfirmDialog setMessageCentered(boolean centered) {
        messageView.setGravity(centered ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        return this;
    }

    /**
     * Colour of the message text, given as a colour resource.
     */
    public ConfirmDialog setContentTextColor(int colorRes) {
        messageView.setTextColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    /**
     * Makes the message tappable; a tap runs the listener and leaves the dialog open.
     */
    public ConfirmDialog setOnContentClickListener(View.OnClickListener listener) {
        messageView.setOnClickListener(listener);
        return this;
    }

    /**
     * Shows the view (e.g. an input field) below the title in place of the message.
     */
    public ConfirmDialog setView(View view) {
        customContainer.removeAllViews();
        customContainer.addView(view);
        customContainer.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        return this;
    }

    public ConfirmDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        bindButton(negativeButton, text, listener);
        return this;
    }

    public ConfirmDialog setNegativeButton(int textRes, View.OnClickListener listener) {
        return setNegativeButton(context.getString(textRes), listener);
    }

    public ConfirmDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        bindButton(positiveButton, text, listener);
        return this;
    }

    public ConfirmDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        return setPositiveButton(context.getString(textRes), listener);
    }

    /**
     * One button across the whole width; any negative button is removed.
     */
    public ConfirmDialog setSingleButton(CharSequence text, View.OnClickListener listener) {
        negativeButton.setVisibility(View.GONE);
        return setPositiveButton(text, listener);
    }

    public ConfirmDialog setSingleButton(int textRes, View.OnClickListener listener) {
        return setSingleButton(context.getString(textRes), listener);
    }

    public ConfirmDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ConfirmDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Closes each dialog that is showing; null entries are skipped. For onDestroy.
     */
    public static void dismissAll(ConfirmDialog... dialogs) {
        if (dialogs == null) return;
        for (ConfirmDialog confirmDialog : dialogs) {
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        }
    }

    private void bindButton(TextView button, CharSequence text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
        updateDivider();
    }

    private void updateDivider() {
        boolean both = negativeButton.getVisibility() == View.VISIBLE
                && positiveButton.getVisibility() == View.VISIBLE;
        buttonDivider.setVisibility(both ? View.VISIBLE : View.GONE);
    }
}
