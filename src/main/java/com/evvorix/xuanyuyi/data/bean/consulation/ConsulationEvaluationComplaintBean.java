/*
 * Evaluation and complaint entries: a creation time, curative and doctor scores as strings,
 * content, a type name, two 0 or 1 flags, and a pic list. Unlike the strings, the pic list has no
 * initializer.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ConsulationEvaluationComplaintBean extends BaseResponse{

    public List<DataBean> data;

    public static class DataBean {
        public String created_at = "";
        public String curativeScore = "";
        public String doctorScore = "";
        public String content = "";
        public String typeName = "";
        /**
         * 1 有评价, 0 没有评价
         */
        public int isEvaluation;
        /**
         * 1 有投诉, 0 没有投诉
         */
        public int isComplaint;
        public ArrayList<String> pic;
    }
}
