/*
 * One page of evaluations: paging counters plus a list of entries holding an avatar URL, name,
 * time, score and content.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class ConsultationEvaluateList extends BaseResponse {

    public DataBean data;

    public static class DataBean {
        public int pageSize;
        public int pageCount;
        public int currentPage;
        public List<EvaluateListBean> evaluateList;
    }

    public static class EvaluateListBean {
        public int id;
        public String heardUrl="";
        public String name="";
        public String evaluateTime="";
        /**
         * The score is kept as text, so any numeric use needs parsing.
         */
        public String score="";
        public String evaluateContent="";
    }
}
