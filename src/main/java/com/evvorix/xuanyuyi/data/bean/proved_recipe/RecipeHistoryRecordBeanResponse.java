/*
 * Paged response of a prescription's usage records. Each record has a usage time, a price and a
 * pair of evaluations, one from the doctor and one from the patient, both of the same
 * DoctorEvaluation shape.
 */
package com.evvorix.xuanyuyi.data.bean.proved_recipe;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class RecipeHistoryRecordBeanResponse extends BaseResponse{

    /**
     * msg : 成功
     * code : 1
     * data : {"usedList":[{"id":1,"usageTime":"使用时间","price":"价格","evaluation":{"doctor":{"evaluation":"评价","score":"评分","created_at":"评价时间"},"patient":{"evaluation":"评价","score":"评分","created_at":"评价时间"}}}],"page":"当前页","pageSize":"总数","pageCount":"总页码"}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * usedList : [{"id":1,"usageTime":"使用时间","price":"价格","evaluation":{"doctor":{"evaluation":"评价","score":"评分","created_at":"评价时间"},"patient":{"evaluation":"评价","score":"评分","created_at":"评价时间"}}}]
         * page : 当前页
         * pageSize : 总数
         * pageCount : 总页码
         */

        public List<EvaluateRecordListBean> usedList;
        public int page;
        public int pageSize;
        public int pageCount;
        /**
         * total is absent from the sample, so it may stay at its default of 0.
         */
        public int total;
    }

    /**
     * One use of the prescription; usageTime and price are strings that start empty.
     */
    public static class EvaluateRecordListBean {
        /**
         * id : 1
         * usageTime : 使用时间
         * price : 价格
         * evaluation : {"doctor":{"evaluation":"评价","score":"评分","created_at":"评价时间"},"patient":{"evaluation":"评价","score":"评分","created_at":"评价时间"}}
         */

        public int id;
        public String usageTime = "";
        public String price = "";
        /**
         * Null until assigned, so check it before reading doctor or patient.
         */
        public EvaluationWrap evaluation;
    }

    public static class EvaluationWrap {
        /**
         * doctor : {"evaluation":"评价","score":"评分","created_at":"评价时间"}
         * patient : {"evaluation":"评价","score":"评分","created_at":"评价时间"}
         */

        public DoctorEvaluation doctor;
        /**
         * Patient feedback reuses DoctorEvaluation because both sides share the evaluation, score
         * and time fields.
         */
        public DoctorEvaluation patient;

    }

    public static class DoctorEvaluation {
        /**
         * evaluation : 评价
         * score : 评分
         * created_at : 评价时间
         */

        public String evaluation = "";
        /**
         * Score is a String that starts empty, so parse it before using it as a number.
         */
        public String score = "";
        public String created_at = "";
    }






}
