/*
 * Fetches the sponsor doctor and consultation doctor of one consultation and hands both strings to
 * a callback supplied by the caller. getInstance creates one shared instance on first use and
 * returns it afterwards. requestRemoteDoctors subscribes through RetrofitClient's schedulers and
 * BaseObserver.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import com.evvorix.xuanyuyi.data.bean.consulation.RemoteTreatmentDoctorResponse;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;

public class RemoteTreatmentRepository {
    private static RemoteTreatmentRepository instance;

    public static RemoteTreatmentRepository getInstance() {
        if(instance == null) {
            instance = new RemoteTreatmentRepository();
        }
        return instance;
    }

    public void requestRemoteDoctors(String consultationId, RemoteDoctorCallback callback) {

        RetrofitClient.getInstance().getService().remoteTreatmentDoctor(consultationId).compose(RetrofitClient.applySchedulers()).subscribe(new BaseObserver<RemoteTreatmentDoctorResponse>() {
            @Override
            public void onSuccess(RemoteTreatmentDoctorResponse response) {
                RemoteTreatmentDoctorResponse.DataBean data = response.data;
                // The callback interface has no failure method, so the caller hears nothing when
                // the request fails or the payload is null. A null callback also drops the result.
                if(data != null && callback != null) {
                    callback.onDoctorsLoaded(data.sponsorDoctor, data.consultationDoctor);
                }
            }
        });
    }

    public interface RemoteDoctorCallback {
        void onDoctorsLoaded(String sponsorDoctor, String consultationDoctor);
    }
}
