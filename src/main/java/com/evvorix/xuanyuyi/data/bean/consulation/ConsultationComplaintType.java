/*
 * A response listing complaint types, each with an id and a name kept as strings that default to
 * empty.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class ConsultationComplaintType extends BaseResponse {

    public List<DataBean> data;

    public static class DataBean {
        public String id="";
        public String name="";
    }
}
