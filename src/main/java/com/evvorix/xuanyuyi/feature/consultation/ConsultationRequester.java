/*
 * Sends a consultation-initiation request for an order id and API type through the shared Retrofit
 * service and passes the outcome to an optional callback. Callers get the single lazily created
 * instance and then call one of the two package-private entry points. Both entry points lead into
 * sendConsultationRequest.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import com.evvorix.xuanyuyi.data.bean.ReportStatusResponse;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.data.network.BaseObserver;

public class ConsultationRequester {

    /**
     * Created on the first getInstance call and reused after that; the private constructor leaves
     * no other way to obtain one.
     */
    private static ConsultationRequester instance;

    /**
     * onSuccess receives the parsed response, while onFailure carries no error detail because the
     * Throwable stays inside the observer.
     */
    public interface ConsultationCallback {
        void onSuccess(ReportStatusResponse data);

        void onFailure();
    }

    private ConsultationRequester() {}

    public static ConsultationRequester getInstance() {
        if (instance == null) {
            instance = new ConsultationRequester();
        }
        return instance;
    }

    /**
     * Fire-and-forget variant: the result is never reported back to the caller.
     */
    void initiateConsultation(String oid, String apiType) {
        sendConsultationRequest(oid, apiType, 0, null);
    }

    /**
     * Both entry points in this class pass duration 0. The callback may be null, in which case the
     * response and any error reach only BaseObserver.
     */
    protected void sendConsultationRequest(String oid, String apiType, int duration, ConsultationCallback callback) {
        RetrofitClient
            .getInstance().getService().consulationInitiated(oid, apiType, duration)

            .compose(RetrofitClient.applySchedulers())
            .subscribe(new BaseObserver<ReportStatusResponse>() {

                @Override
                public void onSuccess(ReportStatusResponse reportStatusResponse) {
                    if (callback != null) {
                        callback.onSuccess(reportStatusResponse);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The base error handling runs before the callback is told, so whatever
                    // BaseObserver does with the error happens first.
                    super.onError(e);
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            });
    }

    void initiateConsultationWithCallback(String oid, String apiType, ConsultationCallback callback) {
        sendConsultationRequest(oid, apiType, 0, callback);
    }
}
