package com.evvorix.xuanyuyi.common.event;

/**
 * Doctor's advice saved in DoctorAdviceEditActivity, tagged with the screen's enter type.
 */
public class AdviceEvent {
    public String advice;
    public int enterType;
}
