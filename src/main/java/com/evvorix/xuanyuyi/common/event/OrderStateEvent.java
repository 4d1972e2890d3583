package com.evvorix.xuanyuyi.common.event;

/**
 * Posted when an order changed, so the waiting-order lists reload.
 */
public class OrderStateEvent {
}
