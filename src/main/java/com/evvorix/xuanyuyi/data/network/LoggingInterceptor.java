/*
 * OkHttp interceptor that fails fast when the device is offline, adds common headers to every
 * outgoing request, and can log the request and response through a RequestCallback. While offline,
 * and when a push path fails, it throws IOExceptions whose messages BaseObserver recognises as
 * markers. The Level field decides what gets logged. Textual response bodies are always read into
 * a string and rebuilt as a new ResponseBody, so the converter downstream still receives a
 * readable body.
 */
package com.evvorix.xuanyuyi.data.network;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.data.network.support.RequestCallback;
import com.evvorix.xuanyuyi.data.network.support.TextHelper;
import com.evvorix.xuanyuyi.util.StringUtils;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Http请求参数拦截器
 */

public class LoggingInterceptor implements Interceptor {
    private com.evvorix.xuanyuyi.data.network.support.RequestCallback logger;
    /**
     * Decides which half of each call is logged, through the two checks in intercept.
     */
    Level level;

    public LoggingInterceptor(RequestCallback logger, Level level) {
        this.logger = logger;
        this.level = level;
    }

    /**
     * 公共请求头
     */
    private synchronized Request addHeaders(Request request) {
        // The token comes from the default SharedPreferences store. An optional User-Agent
        // override comes from the public_name store, and an empty override leaves the existing
        // header alone.
        String userAgentName = SPUtils.getInstance("public_name").getString("USER_AGENT");
        Request.Builder requestBuilder = request.newBuilder().method(request.method(), request.body());
        // addHeader appends rather than replaces, so a request that already carries one of these
        // names ends up with both values.
        requestBuilder.addHeader("token", SPUtils.getInstance().getString("token"));
        requestBuilder.addHeader("utype", "APPDoctor");
        requestBuilder.addHeader("ctype", "APP-Android");
        requestBuilder.addHeader("msgid", StringUtils.createMsgId());
        requestBuilder.addHeader("regip", NetworkUtils.getIPAddress(true));
        if (!StringUtils.isEmpty(userAgentName)) {
            // The old header is removed first, because addHeader alone would leave two User-Agent
            // values.
            requestBuilder.removeHeader("User-Agent");
            requestBuilder.addHeader("User-Agent", userAgentName);
        }
        return requestBuilder.build();
    }

    /**
     * For a string of the form prefix[UTF-8], indexOf finds the bracket and the substring drops it
     * and the final character, giving UTF-8. A string with no bracket is returned unchanged.
     */
    public static String getCharsetName(Charset charset) {
        String str = charset.toString();
        int index = str.indexOf("[");
        if (index == -1) {
            return str;
        }
        return str.substring(index + 1, str.length() - 1);
    }

    /**
     * 当请求路径包含 remote-treatment/push-online 时抛出无提示异常。
     *
     * @param path 请求的域名之后的路径
     * @throws IOException IO异常
     */
    private void throwIfPushOnline(String path) throws IOException {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        if (path.contains("remote-treatment/push-online")) {
            // BaseObserver drops an error with this message without showing a toast.
            throw new IOException("NoTipPort");
        }
    }


    public static boolean isFormEncoded(MediaType contentType) {
        // The is* checks are substring tests on the lower-cased media type, so
        // application/problem+json counts as JSON, and a null type matches nothing.
        if (contentType == null || contentType.toString() == null) return false;
        return contentType.toString().toLowerCase().contains("x-www-form-urlencoded");
    }

    public static boolean isHtml(MediaType contentType) {
        if (contentType == null || contentType.toString() == null) return false;
        return contentType.toString().toLowerCase().contains("html");
    }

    public static boolean isJson(MediaType contentType) {
        if (contentType == null || contentType.toString() == null) return false;
        return contentType.toString().toLowerCase().contains("json");
    }

    public static boolean isTextual(MediaType contentType) {
        // A type counts as textual if any single check matches. intercept logs and buffers only
        // textual bodies.
        return isTextType(contentType) || isPlainText(contentType) || isJson(contentType) || isFormEncoded(contentType) || isHtml(contentType) || isXml(contentType);
    }

    public static boolean isPlainText(MediaType contentType) {
        if (contentType == null || contentType.toString() == null) return false;
        return contentType.toString().toLowerCase().contains("plain");
    }

    public static boolean isTextType(MediaType contentType) {
        if (contentType == null || contentType.type() == null) return false;
        return contentType.type().equals("text");
    }

    public static boolean isXml(MediaType contentType) {
        if (contentType == null || contentType.toString() == null) return false;
        return contentType.toString().toLowerCase().contains("xml");
    }


    public enum Level {
        NONE,       //不打印log
        REQUEST,    //只打印请求信息
        RESPONSE,   //只打印响应信息
        ALL,        //所有数据全部打印

    }

    /**
     * Reads a copy of the buffer, so the source bytes stay in place. The charset defaults to UTF-8
     * unless the Content-Type names one.
     */
    private String readResponseBody(final ResponseBody body, final Buffer clone) {
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = body.contentType();
        if (contentType != null) {
            charset = contentType.charset(charset);
        }
        return clone.readString(charset);
    }

    public static String getRequestBodyString(Request request) {
        try {
            final RequestBody requestBody = request.newBuilder().build().body();
            if (requestBody == null) return "";
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = requestBody.contentType();
            if (contentType != null)
                charset = contentType.charset(charset);
            // The text is URL-decoded before formatting, so a%20b becomes a b and a plus sign
            // becomes a space. A malformed escape throws IllegalArgumentException, which the catch
            // below turns into a JSON error string.
            return TextHelper.formatJson(URLDecoder.decode(buffer.readString(charset), getCharsetName(charset)));
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return "{\"error\": \"" + e.getMessage() + "\"}";
        }
    }

    private String getResponseBodyString(Response response) {
        try {
            ResponseBody body = response.newBuilder().build().body();
            BufferedSource source = body.source();
            // request(Long.MAX_VALUE) buffers the entire body, so the clone holds all of it while
            // the source itself is not consumed.
            source.request(Long.MAX_VALUE);
            return readResponseBody(body, source.buffer().clone());
        } catch (IOException e) {
            e.printStackTrace();
            return "{\"error\": \"" + e.getMessage() + "\"}";
        }
    }

    private String decodeUnicodeEscapes(String input) {
        // Replaces each backslash-u escape with four hex digits by its character: backslash-u 0041
        // becomes A. String.replace swaps every copy of a found escape at once, while the matcher
        // keeps scanning the original text.
        Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher matcher = pattern.matcher(input);
        while (matcher.find()) {
            char ch = (char) Integer.parseInt(matcher.group(2), 16);
            input = input.replace(matcher.group(1), ch + "");
        }
        return input;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Offline requests never reach the network. A request to the push-online path fails with
        // NoTipPort and any other with NetworkBroken, which BaseObserver turns into silence or a
        // short notice.
        if (!NetworkUtils.isConnected()) {
            throwIfPushOnline(request.url().uri().getPath());
            throw new IOException("NetworkBroken");
        }
        request = addHeaders(request);
        Response response;
        // This reduces to level being ALL or REQUEST, and it gates request logging.
        boolean logResponseBody = level == Level.ALL || (level != Level.NONE && level == Level.REQUEST);
        if (logResponseBody) {
            // Only a non-null textual request body is read for the log. Other requests are logged
            // without a body.
            if (request.body() != null && isTextual(request.body().contentType())) {
                logger.logRequestWithBody(request, getRequestBodyString(request));
            } else {
                logger.logRequest(request);
            }
        }
        long startNs = System.nanoTime();
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            // A transport failure on the push path is replaced by the silent NoTipPort error.
            // Other failures are rethrown unchanged.
            throwIfPushOnline(request.url().uri().getPath());
            throw e;
        }

        long endNs = System.nanoTime();
        // On the push path, a response outside 200 to 299 is closed before NoTipPort is thrown,
        // which releases its connection. Other unsuccessful responses continue as normal.
        if (!response.isSuccessful()) {
            try {
                throwIfPushOnline(request.url().uri().getPath());
            } catch (IOException e) {
                response.close();
                throw e;
            }
        }
        ResponseBody responseBody = response.body();

        MediaType contentType = responseBody.contentType();
        String responseBodyString = null;
        // Textual bodies are buffered at every level, because the body is rebuilt from this string
        // further down.
        if (isTextual(responseBody.contentType())) responseBodyString = getResponseBodyString(response);
        // Mirrors the request check: this reduces to level being ALL or RESPONSE.
        logResponseBody = level == Level.ALL || (level != Level.NONE && level == Level.RESPONSE);
        if (logResponseBody) {
            List<String> segments = request.url().pathSegments();
            String url = response.request().toString();
            int code = response.code();
            boolean isSuccessful = response.isSuccessful();
            String message = response.message();
            String requestUrl = response.request().url().toString();
            // The elapsed time covers only chain.proceed and does not include reading the body.
            long time = TimeUnit.NANOSECONDS.toMillis(endNs - startNs);
            if (isTextual(responseBody.contentType())) {
                // Only the logged copy has its unicode escapes decoded. The body passed on keeps
                // the original escapes.
                logger.logResponseWithBody(time, isSuccessful, code, url, responseBody.contentType(), decodeUnicodeEscapes(responseBodyString), segments, message, requestUrl);
            } else {
                logger.logResponse(time, isSuccessful, code, url, segments, message, requestUrl);
            }
        }
        // 非文本响应体未被读取，原样返回
        if (responseBodyString == null) {
            return response;
        }
        // The body is rebuilt from the buffered string with the original content type, so
        // downstream readers such as GsonConverterFactory get the same text.
        responseBody = ResponseBody.create(contentType, responseBodyString);
        return response.newBuilder().body(responseBody).build();
    }
}
