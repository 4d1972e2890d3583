/*
 * String constants for the order kinds a payment belongs to (qrcode, doctor, member) and for the
 * two cash channels.
 */
package com.evvorix.xuanyuyi.data.bean.pay;

public class PayConfig {
    public static final String PAY_TYPE_QRCODE = "qrcode";
    public static final String PAY_TYPE_DOCTOR = "doctor";
    public static final String PAY_TYPE_MEMBER = "member";

    public static final String PAY_CASH_TYPE_ALIPAY = "aliPay";
    public static final String PAY_CASH_TYPE_WXPAY = "wxPay";

    /**
     * Annotation with no members and no retention policy of its own.
     */
    public @interface PayType {
    }
}
