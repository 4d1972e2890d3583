/*
 * RxJava observer base that passes non-null results to a subclass's onSuccess and turns errors
 * into a toast, a session reset or silence. Errors are sorted by type. ApiExceptions with either
 * session code go to SessionManager, and other ApiExceptions can be claimed by a subclass hook.
 * HttpExceptions map their status to a message. IOExceptions whose message is a marker set by
 * LoggingInterceptor either stay silent or show a disconnection notice.
 */
package com.evvorix.xuanyuyi.data.network;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.evvorix.xuanyuyi.util.SessionManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<T> {
    public abstract void onSuccess(T data);

    @Override
    public void onNext(T response) {
        // A null item skips onSuccess and only shows a toast.
        if (response != null) {
            onSuccess(response);
        } else {
            ToastUtils.showShort("response is null ");
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    /**
     * Hook for subclasses: return true to take over an ApiException that is not a session error,
     * which suppresses the default toast.
     */
    public boolean onApiExceptionError(ApiException e) {
        return false;
    }

    @Override
    public void onError(Throwable e) {
        // onComplete runs first, so any cleanup a subclass puts there also runs on failure,
        // including the paths below that return early.
        onComplete();
        String errorMsg;
        if (e instanceof ApiException) {
            LogUtils.d(" onError ApiException " + e.getMessage());
            ApiException exception = (ApiException) e;
            // Session errors return without a toast, leaving the feedback to SessionManager.
            if (exception.isAccountDisabled() || exception.isLoginExpired()) {
                SessionManager.getInstance().handleSessionExpired(e.getMessage());
                return;
            } else if (onApiExceptionError(exception)) {
                return;
            }
            errorMsg = e.getMessage();
        } else if (e instanceof HttpException) {
            LogUtils.d(" onError HttpException " + e.getMessage());
            HttpException httpException = (HttpException) e;
            if (httpException.code() == 408) {
                errorMsg = "请求超时，请稍后重试";
            } else if (httpException.code() == 500) {
                errorMsg = "系统繁忙，请稍后~";
            } else {
                errorMsg = "请求错误code" + httpException.code();
            }

        } else if (e instanceof IOException) { // 网络请求不好
            LogUtils.d(" onError IOException " + e.getMessage());
            // Marker messages thrown by LoggingInterceptor: NoTipPort ends silently, and
            // NetworkBroken shows its own notice instead of the generic text.
            if ("NoTipPort".equals(e.getMessage())) {
                return;
            }
            if ("NetworkBroken".equals(e.getMessage())) {
                ToastUtils.showShort("网络已断开");
                return;
            }
            errorMsg = "请求超时，请稍后重试";
        } else {
            LogUtils.d(" onError 其他异常 " + e.getMessage());
            errorMsg = "请求超时，请稍后重试";
        }
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void onComplete() {

    }
}
