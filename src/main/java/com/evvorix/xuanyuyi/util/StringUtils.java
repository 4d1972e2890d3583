package com.evvorix.xuanyuyi.util;

import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.UUID;

/**
 * Text checks and small text helpers used across the screens. Every check treats null as empty.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * True when any one of the values is empty, so every value must be filled for false.
     */
    public static boolean isEmpty(CharSequence... strs) {
        return isAnyEmpty(strs);
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isNullOrEmpty(CharSequence str) {
        return isEmpty(str);
    }

    /**
     * Empty or only whitespace.
     */
    public static boolean isBlank(CharSequence str) {
        return str == null || TextUtils.getTrimmedLength(str) == 0;
    }

    public static boolean isAnyEmpty(CharSequence... strs) {
        if (strs == null || strs.length == 0) return true;
        for (CharSequence str : strs) {
            if (isEmpty(str)) return true;
        }
        return false;
    }

    public static boolean hasEmpty(CharSequence... strs) {
        return isAnyEmpty(strs);
    }

    /**
     * True only when every value is empty.
     */
    public static boolean isAllEmpty(CharSequence... strs) {
        if (strs == null) return true;
        for (CharSequence str : strs) {
            if (!isEmpty(str)) return false;
        }
        return true;
    }

    public static boolean areAllEmpty(CharSequence... strs) {
        return isAllEmpty(strs);
    }

    /**
     * Mainland China mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobile(CharSequence str) {
        return str != null && str.toString().matches("^1[3-9]\\d{9}$");
    }

    public static boolean isPhone(CharSequence str) {
        return isMobile(str);
    }

    /**
     * Any dialable number given as digits only: a mobile, a landline with area code or a short
     * service number such as 95338.
     */
    public static boolean isPhoneNumber(CharSequence str) {
        return str != null && str.toString().matches("^\\d{5,12}$");
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String safeText(String str) {
        return nullToEmpty(str);
    }

    public static String toDisplayText(String str) {
        return nullToEmpty(str);
    }

    public static String formatText(String str) {
        return nullToEmpty(str);
    }

    public static String formatName(String name) {
        return nullToEmpty(name);
    }

    /**
     * Keeps the first character and replaces each remaining one with "*": "张三丰" gives "张**".
     */
    public static String maskName(String name) {
        if (isEmpty(name)) return nullToEmpty(name);
        StringBuilder builder = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) {
            builder.append('*');
        }
        return builder.toString();
    }

    /**
     * Hides the middle four digits of an 11-digit number: "13812345678" gives "138****5678".
     * Other values are returned as they are, null as "".
     */
    public static String maskPhone(String phone) {
        if (phone == null) return "";
        if (phone.length() != 11) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String formatMobile(String mobile) {
        return maskPhone(mobile);
    }

    /**
     * 0 when the text is empty or not an integer.
     */
    public static int toInt(String str) {
        return NumberUtils.parseInt(str);
    }

    /**
     * A fresh id for the msgid request header: a random UUID without dashes.
     */
    public static String createMsgId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Turns a full file URL into the path form that uploads return, e.g.
     * "https://host/img/a.jpg" gives "img/a.jpg". A value without a scheme is already a path and
     * is returned as it is.
     */
    public static String urlToPath(String url) {
        if (isEmpty(url)) return "";
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getPath() == null) return url;
        String path = uri.getPath();
        return path.startsWith("/") ? path.substring(1) : path;
    }

    /**
     * Colours characters start..end of the view's current text.
     */
    public static void setColorSpan(int start, int end, int color, TextView textView) {
        SpannableString spannable = new SpannableString(textView.getText());
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    public static void setTextColorSpan(int start, int end, int color, TextView textView) {
        setColorSpan(start, end, color, textView);
    }

    /**
     * Colours the first "*" of each label red, as required-field labels like "*手机号" show it.
     * Labels without a star are left unchanged.
     */
    public static void markRequired(TextView... textViews) {
        for (TextView textView : textViews) {
            if (textView == null) continue;
            String text = textView.getText().toString();
            int index = text.indexOf('*');
            if (index < 0) continue;
            setColorSpan(index, index + 1, Color.RED, textView);
        }
    }

    public static void styleTextViews(TextView... textViews) {
        markRequired(textViews);
    }

    public static void setupTextView(TextView textView) {
        markRequired(textView);
    }
}
