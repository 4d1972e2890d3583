/*
 * Paged response of pending orders: orderList holds the entries and the four ints describe paging.
 */
package com.evvorix.xuanyuyi.data.bean.order;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WaitOrder extends BaseResponse {

    /**
     * msg : 获取成功
     */

    public DataBean data;

    public static class DataBean {
        /**
         * total : 4
         * page : 1
         * pageSize : 10
         * pageCount : 1
         */


        @SerializedName("orderList")
        public List<WaitOrderInfo> orderList;
        /**
         * In the sample, 4 entries at 10 per page fit on page 1 of 1.
         */
        public int total;
        public int page;
        public int pageSize;
        public int pageCount;
    }
}
