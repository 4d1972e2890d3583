// Stand-in for the Tencent Cloud QCloud core SDK: a failure on the client side (credentials, local file, connection).
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {

    public QCloudClientException(String message) {
        super(message);
    }

    public QCloudClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
