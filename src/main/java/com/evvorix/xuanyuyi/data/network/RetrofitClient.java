/*
 * Singleton that wires one OkHttpClient, the logging interceptor, and the Gson and RxJava 2
 * adapters into a Retrofit ApiService. The holder class delays construction until getInstance is
 * first called, and JVM class initialisation makes that creation happen once. applySchedulers is
 * composed onto observables so the work subscribes on the IO scheduler and results are observed on
 * the Android main thread.
 */
package com.evvorix.xuanyuyi.data.network;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient {
    private ApiService apiService;
    /**
     * One limit, in seconds, applied to connect, read and write alike.
     */
    private final int timeoutSeconds = 60;

    private RetrofitClient() {
        createService();
    }

    public static RetrofitClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static final RetrofitClient INSTANCE = new RetrofitClient();
    }

    private ApiService createService() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor(new com.evvorix.xuanyuyi.data.network.support.DefaultRequestCallback(), LoggingInterceptor.Level.NONE))
                .build();
        return apiService = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "https://api21.backend.example/v233/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiService.class);

    }

    //适配线程
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public ApiService getService() {
        // createService also stores its result in the field, so a null field is filled on the
        // first call.
        return apiService == null ? createService() : apiService;
    }
}
