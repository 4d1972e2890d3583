/*
 * Empty common supertype for the group and clinic entries of AppointmentClinicListBean.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

public class AppoitmentBaseBean {
}
