package com.evvorix.xuanyuyi.data.bean.proved_recipe;

/**
 * Carries its own code and message instead of extending BaseResponse.
 */
public class DrugErrorBean {


    /**
     * code : 1
     * message : 成功
     * data : {"sign":"签名","ask":"返回说明 "}
     */

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        /**
         * sign : 签名
         * ask : 返回说明
         */

        public String sign;
        public String ask;
    }
}
