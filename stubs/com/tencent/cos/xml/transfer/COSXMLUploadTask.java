// Stand-in for the Tencent COS XML Android SDK: one upload. On a background thread it asks the provider for
// credentials, reads the local file and PUTs its bytes to <base>/<cosPath>, where <base> is the system property
// "cos.endpoint" or else https://<bucket>.cos.<region>.myqcloud.com. The result goes to the listener, whether it was
// set before or after the upload finished.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.QCloudCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * This stub sends the whole file in one PUT, whereas the real SDK's transfer manager switches to
 * multipart upload for large files.
 */
public class COSXMLUploadTask {

    private final CosXmlService cosXmlService;
    private final String bucket;
    private final String cosPath;
    private final String localPath;
    private final CosXmlRequest request = new CosXmlRequest();

    private CosXmlResultListener listener;
    private boolean finished;
    private CosXmlResult result;
    private CosXmlClientException clientException;
    private CosXmlServiceException serviceException;

    COSXMLUploadTask(CosXmlService cosXmlService, String bucket, String cosPath, String localPath) {
        this.cosXmlService = cosXmlService;
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.localPath = localPath;
    }

    void start() {
        new Thread(this::run, "cos-upload").start();
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        boolean deliver;
        synchronized (this) {
            this.listener = listener;
            deliver = finished;
        }
        if (deliver) {
            deliver(listener);
        }
    }

    private void run() {
        try {
            QCloudCredentials credentials;
            try {
                credentials = cosXmlService.getCredentialProvider().getCredentials();
            } catch (Exception e) {
                throw new CosXmlClientException("failed to get credentials: " + e.getMessage(), e);
            }
            byte[] body;
            try {
                body = readFile(new File(localPath));
            } catch (IOException e) {
                throw new CosXmlClientException("failed to read " + localPath + ": " + e.getMessage(), e);
            }
            String url = baseUrl() + "/" + encodePath(cosPath);
            put(url, body, credentials);
            CosXmlResult cosXmlResult = new CosXmlResult();
            cosXmlResult.accessUrl = url;
            finish(cosXmlResult, null, null);
        } catch (CosXmlClientException e) {
            finish(null, e, null);
        } catch (CosXmlServiceException e) {
            finish(null, null, e);
        }
    }

    private String baseUrl() {
        // The cos.endpoint override exists only in this stub, whereas the real SDK builds the host
        // from the bucket and region.
        String endpoint = System.getProperty("cos.endpoint");
        if (endpoint == null || endpoint.isEmpty()) {
            endpoint = (cosXmlService.getConfig().isHttps() ? "https://" : "http://")
                    + bucket + ".cos." + cosXmlService.getConfig().getRegion() + ".myqcloud.com";
        }
        return endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint;
    }

    private void put(String url, byte[] body, QCloudCredentials credentials) throws CosXmlClientException, CosXmlServiceException {
        int code;
        String answer;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(body.length);
            String contentType = URLConnection.guessContentTypeFromName(cosPath);
            connection.setRequestProperty("Content-Type", contentType != null ? contentType : "application/octet-stream");
            // Only the session token header is sent, so the request carries no Authorization
            // signature, whereas the real SDK signs each request with the credentials' secret key.
            if (credentials instanceof SessionQCloudCredentials && ((SessionQCloudCredentials) credentials).getToken() != null) {
                connection.setRequestProperty("x-cos-security-token", ((SessionQCloudCredentials) credentials).getToken());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            answer = in == null ? "" : new String(readAll(in), "UTF-8");
            connection.disconnect();
        } catch (IOException e) {
            throw new CosXmlClientException("upload to " + url + " failed: " + e.getMessage(), e);
        }
        if (code < 200 || code >= 300) {
            throw new CosXmlServiceException("HTTP " + code + (answer.isEmpty() ? "" : ": " + answer));
        }
    }

    private static byte[] readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Percent-encodes each segment of the key, keeping the slashes; a leading slash is dropped. */
    private static String encodePath(String path) {
        String[] segments = (path.startsWith("/") ? path.substring(1) : path).split("/", -1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < segments.length; i++) {
            if (i > 0) {
                sb.append('/');
            }
            try {
                sb.append(URLEncoder.encode(segments[i], "UTF-8").replace("+", "%20"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    private void finish(CosXmlResult result, CosXmlClientException clientException, CosXmlServiceException serviceException) {
        CosXmlResultListener current;
        synchronized (this) {
            this.result = result;
            this.clientException = clientException;
            this.serviceException = serviceException;
            finished = true;
            current = listener;
        }
        if (current != null) {
            deliver(current);
        }
    }

    private void deliver(CosXmlResultListener target) {
        if (result != null) {
            target.onSuccess(request, result);
        } else {
            target.onFail(request, clientException, serviceException);
        }
    }
}
