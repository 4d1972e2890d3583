package com.evvorix.xuanyuyi.data.network;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.m;
import com.evvorix.xuanyuyi.util.SessionManager;

import d.a.s;

import java.io.IOException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements s<T> {
    public abstract void onSuccess(T data);

    @Override
    public void onNext(T response) {
        if (response != null) {
            onSuccess(response);
        } else {
            ToastUtils.s("response is null ");
        }
    }

    @Override
    public void onSubscribe(d.a.y.b_2 disposable) {
    }

    /**
     * Override and return true when the subclass has handled the business error itself; the
     * default toast is then skipped.
     */
    public boolean onApiExceptionError(ApiException e) {
        return false;
    }

    @Override
    public void onError(Throwable e) {
        // Runs first, so any cleanup in an onComplete override also happens on every error,
        // including the early returns below.
        onComplete();
        String errorMsg;
        if (e instanceof ApiException) {
            m.k(" onError ApiException " + e.getMessage());
            ApiException exception = (ApiException) e;
            // Session errors go straight to SessionManager with no toast, and onApiExceptionError
            // is never consulted for them.
            if (exception.isAccountDisabled() || exception.isLoginExpired()) {
                SessionManager.getInstance().handleSessionExpired(e.getMessage());
                return;
            } else if (onApiExceptionError(exception)) {
                return;
            }
            errorMsg = e.getMessage();
        } else if (e instanceof HttpException) {
            m.k(" onError HttpException " + e.getMessage());
            HttpException httpException = (HttpException) e;
            if (httpException.code() == 408) {
                errorMsg = "请求超时，请稍后重试";
            } else if (httpException.code() == 500) {
                errorMsg = "系统繁忙，请稍后~";
            } else {
                errorMsg = "请求错误code" + httpException.code();
            }

        } else if (e instanceof IOException) { // 网络请求不好
            m.k(" onError IOException " + e.getMessage());
            // Both messages are thrown by LoggingInterceptor and matched by exact text, so the
            // strings must be changed on both sides together.
            if ("NoTipPort".equals(e.getMessage())) {
                return;
            }
            if ("NetworkBroken".equals(e.getMessage())) {
                ToastUtils.s("网络已断开");
                return;
            }
            // Any other IOException gets the same text as a 408 ("request timed out, try again
            // later").
            errorMsg = "请求超时，请稍后重试";
        } else {
            m.k(" onError 其他异常 " + e.getMessage());
            errorMsg = "请求超时，请稍后重试";
        }
        ToastUtils.s(errorMsg);
    }

    @Override
    public void onComplete() {

    }
}
