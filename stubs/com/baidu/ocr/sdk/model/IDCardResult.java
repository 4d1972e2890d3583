// Stand-in for the Baidu OCR Android SDK: the fields read from an ID card (never filled: nothing is recognised).
package com.baidu.ocr.sdk.model;

public class IDCardResult {

    private WordSimple idNumber;
    private WordSimple name;

    public WordSimple getIdNumber() {
        return idNumber;
    }

    public WordSimple getName() {
        return name;
    }
}
