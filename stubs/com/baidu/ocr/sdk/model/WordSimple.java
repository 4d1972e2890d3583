// Stand-in for the Baidu OCR Android SDK: one recognised text field.
package com.baidu.ocr.sdk.model;

public class WordSimple {

    private String words;

    public String getWords() {
        return words;
    }
}
