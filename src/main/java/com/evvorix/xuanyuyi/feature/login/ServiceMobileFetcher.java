/*
 * Fetches the service phone number from the server through one shared instance. It caches the
 * number in the default preferences under "Service_Mobile" and hands it to an optional listener.
 */
package com.evvorix.xuanyuyi.feature.login;

import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.data.bean.ServiceMobileBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;

public class ServiceMobileFetcher {
    /**
     * The instance is created when the class loads, so getInstance returns it directly unless the
     * field has been cleared.
     */
    private static ServiceMobileFetcher instance = new ServiceMobileFetcher();

    public static ServiceMobileFetcher getInstance() {
        if(null == instance){
            instance = new ServiceMobileFetcher();
        }
        return instance;
    }

    private ServiceMobileFetcher(){}

    public void fetchServiceMobile(OnMobileReceivedListener listener){
        RetrofitClient.getInstance().getService().serviceMobile()
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<ServiceMobileBean>() {
                    @Override
                    public void onSuccess(ServiceMobileBean mobileBean) {
                        ServiceMobileBean.DataBean data = mobileBean.data;
                        if(data!=null) {
                            String mobileNumber = data.mobile;
                            // The stored number is rewritten only when it differs, but the
                            // listener is told in either case. When data is null, nothing is
                            // stored and the listener is not called.
                            if(!mobileNumber.equals(SPUtils.getInstance().getString("Service_Mobile"))){
                                SPUtils.getInstance().put("Service_Mobile", mobileNumber);
                            }
                            if(null != listener){
                                listener.onMobileReceived(mobileNumber);
                            }
                        }
                    }
                });
    }

    public interface OnMobileReceivedListener{
        void onMobileReceived(String mobile);
    }
}
