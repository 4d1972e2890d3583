/*
 * Fetches one patient's details from the server and passes the result to a caller-supplied
 * callback. The request runs through the shared Retrofit service with the app's scheduler
 * transform, and the response is handled in a BaseObserver subclass. Before it is passed on, the
 * returned patient is given the mid that was sent with the request. A response without data or
 * without patient info is reported through onFailure, the same as an error. onFinish is called
 * from onComplete.
 */
package com.evvorix.xuanyuyi.feature.patient;

import com.evvorix.xuanyuyi.data.bean.patient.PatientInfoResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;

public class PatientInfoRepository {

    /**
     * Created when the class loads, so the null check in getInstance only matters if this field is
     * later set to null.
     */
    private static PatientInfoRepository instance = new PatientInfoRepository();
    public static PatientInfoRepository getInstance() {
        if (instance == null) {
            instance = new PatientInfoRepository();
        }
        return instance;
    }


    /**
     * The callback may be null; every call to it is guarded, so a null callback just discards the
     * result.
     */
    public void fetchPatientInfo(String patientId, final String mid, final PatientInfoCallback callback) {
        RetrofitClient.getInstance().getService().patientInfo(patientId, mid)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<PatientInfoResponse>() {
                    @Override
                    public void onSuccess(PatientInfoResponse response) {
                        PatientInfoResponse.DataBean dataBean = response.data;
                        if (dataBean != null && dataBean.patientInfo != null) {
                            // Overwrites the patient's mid with the one from the request, so the
                            // caller gets back the value it asked with.
                            dataBean.patientInfo.mid = mid;
                            if (callback != null) {
                                callback.onSuccess(dataBean.patientInfo);
                            }

                        }else {
                            // Reached when the response has no data block or no patientInfo inside
                            // it.
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }

    /**
     * A class with empty methods rather than an interface, so callers override only the events
     * they care about.
     */
    public static class PatientInfoCallback {
        public void onSuccess(PatientInfo patientInfo){

        }

        public void onFailure() {

        }

        public void onFinish(){

        }
    }
}
