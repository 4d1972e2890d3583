// Stand-in for the Tencent COS XML Android SDK: starts uploads through a CosXmlService (the default TransferConfig
// has nothing to set).
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {

    private final CosXmlService cosXmlService;

    public TransferManager(CosXmlService cosXmlService, TransferConfig transferConfig) {
        this.cosXmlService = cosXmlService;
    }

    /** Starts uploading localPath as object cosPath of bucket on a background thread. uploadId is unused (no resume). */
    public COSXMLUploadTask upload(String bucket, String cosPath, String localPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(cosXmlService, bucket, cosPath, localPath);
        task.start();
        return task;
    }
}
