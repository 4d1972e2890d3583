// Stand-in for the Tencent COS XML Android SDK: the storage service answered with an HTTP error.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {

    public CosXmlServiceException(String message) {
        super(message);
    }
}
