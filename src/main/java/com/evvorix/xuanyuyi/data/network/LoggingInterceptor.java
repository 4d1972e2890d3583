package com.evvorix.xuanyuyi.data.network;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.s;
import com.evvorix.xuanyuyi.data.network.support.RequestCallback;
import com.evvorix.xuanyuyi.data.network.support.TextHelper;
import com.evvorix.xuanyuyi.util.StringUtils;

import f.a0;
import f.b0;
import f.g0;
import f.h0;
import f.i0;
import f.j0;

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

public class LoggingInterceptor implements a0 {
    private com.evvorix.xuanyuyi.data.network.support.RequestCallback logger;
    Level level;

    public LoggingInterceptor(RequestCallback logger, Level level) {
        this.logger = logger;
        this.level = level;
    }

    /**
     * 公共请求头
     */
    private synchronized g0 addHeaders(g0 request) {
        String userAgentName = s.f("public_name").k("USER_AGENT");
        g0.a_2 requestBuilder = request.g().f(request.f(), request.a());
        requestBuilder.a("token", s.e().k("token"));
        requestBuilder.a("utype", "APPDoctor");
        requestBuilder.a("ctype", "APP-Android");
        requestBuilder.a("msgid", StringUtils.createMsgId());
        requestBuilder.a("regip", NetworkUtils.b(true));
        // A User-Agent is set only when a non-empty name is stored under USER_AGENT.
        if (!StringUtils.isEmpty(userAgentName)) {
            requestBuilder.g("User-Agent");
            requestBuilder.a("User-Agent", userAgentName);
        }
        return requestBuilder.b();
    }

    public static String getCharsetName(Charset charset) {
        String str = charset.toString();
        int index = str.indexOf("[");
        if (index == -1) {
            return str;
        }
        // Takes the text between the first '[' and the last character, e.g. "x[UTF-8]" gives
        // "UTF-8"; text without '[' is returned as is.
        return str.substring(index + 1, str.length() - 1);
    }

    /**
     * 当请求路径包含 remote-treatment/push-online 时抛出无提示异常。
     *
     * @param path 请求的域名之后的路径
     * @throws IOException IO异常
     */
    private void throwIfPushOnline(String path) throws IOException {
        // A null or empty path never throws.
        if (StringUtils.isEmpty(path)) {
            return;
        }
        if (path.contains("remote-treatment/push-online")) {
            throw new IOException("NoTipPort");
        }
    }


    public static boolean isFormEncoded(b0 contentType) {
        if (contentType == null || contentType.e() == null) return false;
        return contentType.e().toLowerCase().contains("x-www-form-urlencoded");
    }

    public static boolean isHtml(b0 contentType) {
        if (contentType == null || contentType.e() == null) return false;
        return contentType.e().toLowerCase().contains("html");
    }

    public static boolean isJson(b0 contentType) {
        if (contentType == null || contentType.e() == null) return false;
        return contentType.e().toLowerCase().contains("json");
    }

    public static boolean isTextual(b0 contentType) {
        // This decides which bodies are logged and rebuilt; non-textual bodies pass through
        // untouched.
        return isTextType(contentType) || isPlainText(contentType) || isJson(contentType) || isFormEncoded(contentType) || isHtml(contentType) || isXml(contentType);
    }

    public static boolean isPlainText(b0 contentType) {
        if (contentType == null || contentType.e() == null) return false;
        return contentType.e().toLowerCase().contains("plain");
    }

    public static boolean isTextType(b0 contentType) {
        // Unlike the other checks, this one compares against "text" exactly and is case-sensitive.
        if (contentType == null || contentType.f() == null) return false;
        return contentType.f().equals("text");
    }

    public static boolean isXml(b0 contentType) {
        if (contentType == null || contentType.e() == null) return false;
        return contentType.e().toLowerCase().contains("xml");
    }


    public enum Level {
        NONE,       //不打印log
        REQUEST,    //只打印请求信息
        RESPONSE,   //只打印响应信息
        ALL,        //所有数据全部打印

    }

    private String readRequestBody(final j0 body, final g.c_2 clone) {
        Charset charset = Charset.forName("UTF-8");
        b0 contentType = body.contentType();
        if (contentType != null) {
            charset = contentType.b(charset);
        }
        return clone.D(charset);
    }

    public static String getRequestBodyString(g0 request) {
        try {
            final h0 requestBody = request.g().b().a();
            if (requestBody == null) return "";
            g.c_2 buffer = new g.c_2();
            requestBody.writeTo(buffer);
            Charset uft8 = Charset.forName("UTF-8");
            b0 contentType = requestBody.contentType();
            if (contentType != null)
                uft8 = contentType.b(uft8);
            // URL-decoding first makes form bodies readable before JSON formatting; as with
            // URLDecoder, '+' turns into a space.
            return TextHelper.formatJson(URLDecoder.decode(buffer.D(uft8), getCharsetName(uft8)));
        } catch (IOException e) {
            e.printStackTrace();
            // Failures become a small JSON error string, so logging never aborts the request.
            return "{\"error\": \"" + e.getMessage() + "\"}";
        }
    }

    private String getResponseBodyString(i0 response) {
        try {
            j0 body = response.O().c().k();
            g.e_2 source = body.source();
            source.b(Long.MAX_VALUE);
            return readRequestBody(body, source.o().clone());
        } catch (IOException e) {
            e.printStackTrace();
            return "{\"error\": \"" + e.getMessage() + "\"}";
        }
    }

    private String decodeUnicodeEscapes(String input) {
        Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher matcher = pattern.matcher(input);
        while (matcher.find()) {
            char ch = (char) Integer.parseInt(matcher.group(2), 16);
            input = input.replace(matcher.group(1), ch + "");
        }
        return input;
    }

    @Override
    public i0 intercept(a0.a_2 chain) throws IOException {
        g0 request = chain.request();
        // Offline requests never reach the network. A push-online path fails with the silent
        // "NoTipPort". All others fail with "NetworkBroken", which BaseObserver shows as a fixed
        // toast.
        if (!NetworkUtils.d()) {
            throwIfPushOnline(request.j().H().getPath());
            throw new IOException("NetworkBroken");
        }
        request = addHeaders(request);
        i0 response;
        // Request logging happens at ALL and REQUEST; RESPONSE and NONE skip it.
        boolean logResponseBody = level == Level.ALL || (level != Level.NONE && level == Level.REQUEST);
        if (logResponseBody) {
            if (request.a() != null && isTextual(request.a().contentType())) {
                logger.onFail(request, getRequestBodyString(request));
            } else {
                logger.onResponse(request);
            }
        }
        long startNs = System.nanoTime();
        try {
            response = chain.e(request);
        } catch (Exception e) {
            // A failed call on the push-online path is replaced by the silent IOException; every
            // other failure is rethrown unchanged.
            throwIfPushOnline(request.j().H().getPath());
            throw e;
        }

        long endNs = System.nanoTime();
        // An unsuccessful status on the push-online path also throws "NoTipPort", so that request
        // never reaches the caller as an HTTP error.
        if (!response.M()) {
            throwIfPushOnline(request.j().H().getPath());
        }
        j0 responseBody = response.k();

        b0 contentType = responseBody.contentType();
        String responseBodyString = null;
        // Only textual bodies are read into a string here; responseBodyString stays null for any
        // other content type.
        if (isTextual(responseBody.contentType())) responseBodyString = getResponseBodyString(response);
        logResponseBody = level == Level.ALL || (level != Level.NONE && level == Level.RESPONSE);
        if (logResponseBody) {
            List<String> headers = request.j().i();
            String url = response.L().toString();
            int code = response.H();
            boolean isSuccessful = response.M();
            String message = response.N();
            String contentLength = response.R().j().toString();
            // Elapsed time in milliseconds, e.g. 1_500_000_000 ns becomes 1500 ms.
            long time = TimeUnit.NANOSECONDS.toMillis(endNs - startNs);
            if (isTextual(responseBody.contentType())) {
                logger.saveRecordWithFile(time, isSuccessful, code, url, responseBody.contentType(), decodeUnicodeEscapes(responseBodyString), headers, message, contentLength);
            } else {
                logger.saveRecord(time, isSuccessful, code, url, headers, message, contentLength);
            }
        }
        // 非文本响应体未被读取，原样返回
        if (responseBodyString == null) {
            return response;
        }
        // The textual body was read above for logging, so callers get a body rebuilt from
        // responseBodyString with the original contentType.
        responseBody = j0.create(contentType, responseBodyString);
        return response.O().b(responseBody).c();
    }
}
