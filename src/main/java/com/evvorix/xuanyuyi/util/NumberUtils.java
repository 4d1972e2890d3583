package com.evvorix.xuanyuyi.util;

/**
 * Number parsing for text typed by the user or sent by the server. Empty or malformed text gives 0
 * instead of an exception.
 */
public class NumberUtils {

    public static int parseInt(String str) {
        if (str == null) return 0;
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double toDouble(String str) {
        if (str == null) return 0;
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double parseDouble(String str) {
        return toDouble(str);
    }
}
