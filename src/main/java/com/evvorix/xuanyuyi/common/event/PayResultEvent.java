package com.evvorix.xuanyuyi.common.event;

/**
 * WeChat pay result, posted by WXPayEntryActivity with the SDK's errCode.
 */
public class PayResultEvent {
    public int errCode;
}
