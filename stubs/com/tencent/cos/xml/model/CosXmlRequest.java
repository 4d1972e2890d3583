// Stand-in for the Tencent COS XML Android SDK: the request a result belongs to (the app does not read it).
package com.tencent.cos.xml.model;

public class CosXmlRequest {
}
