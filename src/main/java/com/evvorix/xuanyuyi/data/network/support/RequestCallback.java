/*
 * Callbacks for logging network traffic: a request with or without its body, and a response with
 * elapsed milliseconds, success flag, code, segments, message and URL, optionally with its content
 * type and body.
 */
package com.evvorix.xuanyuyi.data.network.support;

import okhttp3.MediaType;
import okhttp3.Request;

import java.util.List;

/**
 * 网络结果回调
 */
public interface RequestCallback {

  void logRequest(Request request);

  void logRequestWithBody(Request request, String body);

  void logResponse(long tookMs, boolean isSuccessful, int code, String request, List<String> segments, String message, String url);

  void logResponseWithBody(long tookMs, boolean isSuccessful, int code, String request, MediaType contentType, String body, List<String> segments, String message, String url);

}
