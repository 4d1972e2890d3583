/*
 * Wraps one mobile string in data next to the inherited status fields.
 */
package com.evvorix.xuanyuyi.data.bean;

public class ServiceMobileBean extends BaseResponse {

    public DataBean data;

    public static class DataBean {
        public String mobile;
    }
}
