/*
 * A response holding a single payFlag string that defaults to empty.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class ConsultationPayFlag extends BaseResponse {

    public DataBean data;

    public static class DataBean {
        public String payFlag="";
    }
}
