/*
 * Holds system message key strings as public static fields for lookup by name.
 */
package com.evvorix.xuanyuyi.notice;

/**
 * 系统消息键
 */
public class StringKeys {

    public static String refundFeeKey = "sponsorDoctorRefundOfConsultationFee";

    public static String videoToAudioKey = "actVideotoAudio";

    public static String showIKnowDialogKey = "ShowIKnowDialog";
}
