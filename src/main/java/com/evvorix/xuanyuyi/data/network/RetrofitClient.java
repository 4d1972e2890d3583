package com.evvorix.xuanyuyi.data.network;

import d.a.r;
import d.a.x.b.a_2;

import f.d0;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient {
    private ApiService apiService;
    private final int timeoutSeconds = 60;

    private RetrofitClient() {
        createService();
    }

    /**
     * The holder idiom builds the instance on the first getInstance call, and JVM class
     * initialization makes that thread-safe.
     */
    public static RetrofitClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static final RetrofitClient INSTANCE = new RetrofitClient();
    }

    private ApiService createService() {
        d0 client = new d0.b_2()
                .c(timeoutSeconds, TimeUnit.SECONDS)
                .i(timeoutSeconds, TimeUnit.SECONDS)
                .j(timeoutSeconds, TimeUnit.SECONDS)
                .a(new LoggingInterceptor(new com.evvorix.xuanyuyi.data.network.support.DefaultRequestCallback(), LoggingInterceptor.Level.NONE))
                .b();
        return apiService = new Retrofit.Builder()
                .baseUrl("https://api21.backend.example/v233/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiService.class);

    }

    //适配线程
    public static <T> r<T, T> applySchedulers() {
        return upstream -> upstream
                .subscribeOn(d.a.f0.a_2.b())
                .observeOn(a_2.a());
    }

    public ApiService getService() {
        // The constructor already calls createService, so this fallback runs only if apiService is
        // still null.
        return apiService == null ? createService() : apiService;
    }
}
