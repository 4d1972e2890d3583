/*
 * Gson response whose data carries a single integer payment state, on top of BaseResponse's code
 * and message.
 */
package com.evvorix.xuanyuyi.data.bean.pay;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class PayFlagBean extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public int state;
    }
}
