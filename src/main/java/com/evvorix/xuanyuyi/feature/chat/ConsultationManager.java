/*
 * Ends a consultation through the endInquiring REST call, either behind a confirm dialog
 * (showEndDialog) or directly (endConsultation). Both paths meet in endInquiry, which reports
 * through a CallEndCallback. It calls onSuccess on a good response, offers errors to handleError,
 * and calls onFinish on completion. Cancelling the dialog instead calls onCancel and then
 * onFinish.
 */
package com.evvorix.xuanyuyi.feature.chat;

import android.content.Context;
import android.view.View;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.util.ConfirmDialog;

public class ConsultationManager {

    private static ConsultationManager instance;

    private ConsultationManager() {

    }

    public static ConsultationManager getInstance() {
        if (null == instance) {
            instance = new ConsultationManager();
        }
        return instance;
    }

    /**
     * view is the clicked button and is not used.
     */
    private void confirmEnd(final String oid, final CallEndCallback callback, View view) {
        endInquiry(oid, callback);
    }

    /**
     * The dialog ignores back presses and outside touches, so it ends only through one of its two
     * buttons.
     */
    public void showEndDialog(Context context, final String oid, final CallEndCallback callback) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage("确认要结算吗？").setPositiveButton("结算", v -> confirmEnd(oid, callback, v))
                .setNegativeButton("取消", v -> {
                    // With a null callback, cancelling only closes the choice and reports nothing.
                    if (null != callback) {
                        callback.onCancel();
                        callback.onFinish();
                    }
                }).setCancelable(false).setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Ends the inquiry without the confirm dialog; the caller has already asked or shows its own
     * loading state. The context is not used.
     */
    public void endConsultation(Context context, final String oid, final CallEndCallback callback) {
        // Skips the dialog and goes straight to the request.
        endInquiry(oid, callback);
    }

    private void endInquiry(String inquiryId, CallEndCallback callback) {
        // With no callback the request is still sent, using a default callback that does
        // nothing.
        if (callback == null) {
            endInquiry(inquiryId, new CallEndCallback());
            return;
        }
        RetrofitClient.getInstance().getService().endInquiring(inquiryId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When handleError returns true, the default BaseObserver error handling
                        // is skipped. onFinish is tied to onComplete, not to onError.
                        if (callback.handleError(e)) return;
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        callback.onFinish();
                    }
                });
    }


    /**
     * A no-op base class. Callers override only the hooks they need, and endInquiry uses a bare
     * instance when it is given none.
     */
    public static class CallEndCallback {

        public void onCancel() {

        }

        public void onFinish() {

        }

        /**
         * Returning true consumes the error.
         */
        public boolean handleError(Throwable e) {
            return false;
        }

        public void onSuccess() {

        }
    }

}
