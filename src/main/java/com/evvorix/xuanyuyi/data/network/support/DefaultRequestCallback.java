/*
 * Sends each request and response that reaches this callback to the debug log through LogUtils.
 */
package com.evvorix.xuanyuyi.data.network.support;

import com.blankj.utilcode.util.LogUtils;

import okhttp3.MediaType;
import okhttp3.Request;

import java.util.List;

/**
 * RetrofitClient的默认回调：把LoggingInterceptor交来的请求与响应写入日志。
 */
public class DefaultRequestCallback implements RequestCallback {

  @Override
  public void logRequest(Request request) {
    LogUtils.d(request);
  }

  @Override
  public void logRequestWithBody(Request request, String body) {
    LogUtils.d(request, body);
  }

  @Override
  public void logResponse(long tookMs, boolean isSuccessful, int code, String request, List<String> segments, String message, String url) {
    // Logs the time taken, status code, request and message; the other arguments are not logged.
    LogUtils.d(tookMs + "ms", code, request, message);
  }

  @Override
  public void logResponseWithBody(long tookMs, boolean isSuccessful, int code, String request, MediaType contentType, String body, List<String> segments, String message, String url) {
    // Logs the response body in place of the message.
    LogUtils.d(tookMs + "ms", code, request, body);
  }
}
