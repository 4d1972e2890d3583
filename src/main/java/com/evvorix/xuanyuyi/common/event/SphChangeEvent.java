package com.evvorix.xuanyuyi.common.event;

/**
 * Posted when the pharmacy screen closes, so the prescription editors reload the pharmacy.
 */
public class SphChangeEvent {
}
