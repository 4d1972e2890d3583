/*
 * Gson target for a paged list of evaluations. DataBean holds the total, the page counters and the
 * list. Each EvaluateListBean is one entry: its text fields default to empty and its ids and flags
 * to 0.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class PrescriptionEvaluationListResponse extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public int total;
        public int pageCount;
        public int page;
        public int pageSize;
        public List<EvaluateListBean> evaluateList;

    }

    public static class EvaluateListBean {

        public String type = "";
        /**
         * score arrives as a string, so any arithmetic on it needs parsing first.
         */
        public String score = "";
        public String evaluation = "";
        public String created_at = "";
        public String name = "";
        public int id;
        public int prescriptionId;
        public int usageId;
        public int state;
        public int creator;

    }
}
