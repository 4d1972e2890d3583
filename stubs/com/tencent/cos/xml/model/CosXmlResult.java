// Stand-in for the Tencent COS XML Android SDK: the result of a successful upload.
package com.tencent.cos.xml.model;

public class CosXmlResult {

    /** URL of the stored object. */
    public String accessUrl;
}
