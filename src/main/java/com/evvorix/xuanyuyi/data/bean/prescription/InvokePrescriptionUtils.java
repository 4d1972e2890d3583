/*
 * Helpers for applying a stored prescription: they map a type string to its display title and send
 * the use request to the server. The request's outcome is passed to an InvokeListener.
 * InvokePrescriptionListener gives empty defaults, so callers override only the callbacks they
 * need.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.network.ApiException;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.util.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 调用处方
 */
public class InvokePrescriptionUtils {

    /**
     * Returns "" when StringUtils.isEmpty reports the type empty. Otherwise "history", "platform"
     * and "personal" each map to their own title, and any other value, such as "abc", falls
     * through to 常用方.
     */
    public static String getTitleFromType(@InvokePrescriptionType String mType) {
        if (StringUtils.isEmpty(mType)) {
            return "";
        }
        return "history".equals(mType) ? "历史处方" : ("platform".equals(mType) ? "经方" : (
                "personal".equals(mType) ? "验方" : "常用方")
        );
    }

    /**
     * With SOURCE retention the compiler discards this annotation; it marks the String parameters
     * that hold a prescription type.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface InvokePrescriptionType {
    }

    public static void invokePrescription(String oid, @InvokePrescriptionType String mType, InvokePrescriptionListener listener) {
        // Without a listener, no request is sent at all.
        if (listener == null) {
            return;
        }
        RetrofitClient.getInstance().getService().usePrescription(oid, mType)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public boolean onApiExceptionError(ApiException e) {
                        // The listener handles the API error first; if it returns true,
                        // BaseObserver's own error handling is skipped.
                        if (listener.onApiExceptionError(e)) {
                            return true;
                        }
                        return super.onApiExceptionError(e);
                    }

                    @Override
                    public void onComplete() {
                        // The base completion runs first, then the listener is told.
                        super.onComplete();
                        listener.onComplete();
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // A response that reaches onSuccess can still carry a failure code; only
                        // BaseResponse.SUCCESS counts as success, and any other code passes the
                        // server message to onError.
                        if (baseResponse.code == BaseResponse.SUCCESS) {
                            listener.onSuccess();
                        } else {
                            listener.onError(baseResponse.message);
                        }
                    }
                });
    }

    /**
     * Event that carries the invoked type. invokeTitle and needEdit are not set by the constructor
     * and must be assigned directly.
     */
    public static class InvokeResultEvent {
        public String invokeTitle;
        public String invokeType;
        public int needEdit;

        public InvokeResultEvent(@InvokePrescriptionType String invokeType) {
            this.invokeType = invokeType;
        }
    }

    /**
     * Adapter with empty callbacks. Its onApiExceptionError returns false, so BaseObserver's
     * default error handling still runs.
     */
    public static class InvokePrescriptionListener implements InvokeListener {
        @Override
        public void onError(String errorMsg) {
        }

        @Override
        public boolean onApiExceptionError(ApiException e) {
            return false;
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess() {

        }
    }

    /**
     * Callbacks from invokePrescription. onApiExceptionError returns whether the error was fully
     * handled.
     */
    public interface InvokeListener {
        boolean onApiExceptionError(ApiException e);

        void onComplete();

        void onSuccess();

        void onError(String errorMsg);
    }
}
