package com.evvorix.xuanyuyi.data.bean.proved_recipe;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class AgreementResponse extends BaseResponse {


    /**
     * msg : 成功
     * code : 1
     * data : {"title":"协议标题","agreement":"协议内容","isShow":1}
     */

    public DataBean data;

    /**
     * Title and agreement start as empty strings rather than null on a constructed object.
     */
    public static class DataBean {
        /**
         * title : 协议标题
         * agreement : 协议内容
         * isShow : 1
         */

        public String title = "";
        public String agreement = "";
        /**
         * An absent value leaves 0, which differs from the sample value 1.
         */
        public int isShow;
    }
}
