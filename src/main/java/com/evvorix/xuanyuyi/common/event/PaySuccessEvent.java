package com.evvorix.xuanyuyi.common.event;

/**
 * Posted after an order has been paid. Prescription payments set payFlag, consultation
 * payments set state.
 */
public class PaySuccessEvent {
    public String orderNo;
    public int payFlag;
    public int state;
}
