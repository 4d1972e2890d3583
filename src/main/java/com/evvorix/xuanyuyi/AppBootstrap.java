package com.evvorix.xuanyuyi;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.evvorix.xuanyuyi.custom_view.AnimatedRefreshHeader;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's Application: starts the SDKs that the screens use and nothing else starts.
 */
public class AppBootstrap extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        JPushInterface.init(this);
        Album.initialize(AlbumConfig.newBuilder(this).build());
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new AnimatedRefreshHeader(context));
    }

    /**
     * Called by LoginManager once the IM login succeeds: reports the doctor online (remote-treatment/push-online,
     * whose failures LoggingInterceptor keeps silent).
     */
    public static void onImLoggedIn() {
        RetrofitClient.getInstance().getService().uploadOnlineStatus()
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                    }
                });
    }
}
