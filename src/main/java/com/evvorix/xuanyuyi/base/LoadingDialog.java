/*
 * Wraps a themed Dialog around the loading_dialog layout and adds a dismiss that waits 200 ms.
 * dismissDelayed posts cancelRunnable on the content view. show, the cancel listener and
 * cancelDismissDelayed all remove that post, so a show inside the delay keeps the dialog open and
 * a cancel leaves no stale post behind.
 */
package com.evvorix.xuanyuyi.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.evvorix.xuanyuyi.R;

public class LoadingDialog {
    private final View view;
    private Dialog dialog;
    private Runnable cancelRunnable = new Runnable() {
        @Override
        public void run() {
            // The check makes a late run harmless when the dialog has already closed.
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        }
    };

    public LoadingDialog(Context context) {
        dialog = new Dialog(context, R.style.Information_Theme_Dialog);
        view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        setCancelable(false);

        dialog.setContentView(view);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelDismissDelayed();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
    }

    public void dismissDelayed() {
        view.postDelayed(cancelRunnable, 200);
    }

    public void dismiss() {
        // Uses cancel() rather than dismiss() so the OnCancelListener runs and removes any pending
        // delayed dismiss.
        dialog.cancel();
    }

    public void cancelDismissDelayed() {
        view.removeCallbacks(cancelRunnable);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void show() {
        cancelDismissDelayed();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
