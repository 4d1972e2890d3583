package com.evvorix.xuanyuyi.util;

import com.google.gson.stream.JsonReader;

import java.io.Reader;

/**
 * JsonReader that starts in lenient mode, for response bodies that are not strict JSON.
 */
public class LenientJsonReader extends JsonReader {

    public LenientJsonReader(Reader in) {
        super(in);
        setLenient(true);
    }
}
