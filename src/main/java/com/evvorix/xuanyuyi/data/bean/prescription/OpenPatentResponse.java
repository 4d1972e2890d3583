/*
 * Wraps a response whose only data is an int flag saying whether the patent medicine form is
 * switched on; the sample sends 1.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class OpenPatentResponse extends BaseResponse {


    /**
     * data : {"ifOpenPatent":1}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * ifOpenPatent : 1
         * 是否开启成药剂型
         */

        public int ifOpenPatent;
    }
}
