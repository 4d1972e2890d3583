/*
 * Holds a secretNo and its expiration, both strings, under the inherited status fields.
 */
package com.evvorix.xuanyuyi.data.bean.chat;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class BindMobileBean extends BaseResponse {

    public DataBean data;

    public static class DataBean {
        public String secretNo;
        public String expiration;
    }
}
