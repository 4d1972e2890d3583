/*
 * Response whose data carries four int flags, each 1 in the sample; a flag left unset in the
 * parsed object stays at Java's default of 0.
 */
package com.evvorix.xuanyuyi.data.bean.order;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class OrderState extends BaseResponse {

    /**
     * data : {"flag":1,"actionFlag":1,"processFlag":1,"refundFlag":1}
     * msg : 获取成功
     */

    public DataBean data;

    public static class DataBean {
        /**
         * flag : 1
         * actionFlag : 1
         * processFlag : 1
         * refundFlag : 1
         */

        public int flag;
        public int actionFlag;
        public int processFlag;
        public int refundFlag;
    }
}
