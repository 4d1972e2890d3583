/*
 * Paged response of evaluations left on a prescription. Each entry holds the evaluator, text,
 * score, creation time and state, and the page block adds a total count.
 */
package com.evvorix.xuanyuyi.data.bean.proved_recipe;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class RecipeEvaluateBean extends BaseResponse{
    public RecipeEvaluateData data;
    public static class RecipeEvaluateData {

        /**
         * evaluateList : [{"id":1,"prescriptionId":1,"usageId":5,"type":1,"creator":1,"name":"处方名称","evaluation":"评论内容","score":5,"created_at":"创建时间","state":1}]
         * page : 1
         * pageSize : 1
         * pageCount : 1
         * total : 1
         */

        public int page;
        public int pageSize;
        public int pageCount;
        /**
         * Total number of evaluations across all pages, unlike pageCount, which counts pages.
         */
        public int total;
        public List<EvaluateListBean> evaluateList;

        /**
         * One evaluation, whose score is held as a String, so parse it before averaging or
         * comparing.
         */
        public static class EvaluateListBean {
            /**
             * id : 1
             * prescriptionId : 1
             * usageId : 5
             * type : 1
             * creator : 1
             * name : 处方名称
             * evaluation : 评论内容
             * score : 5
             * created_at : 创建时间
             * state : 1
             */

            public int id;
            public int prescriptionId;
            public int usageId;
            public String type;
            public int creator;
            /**
             * Holds the prescription name, per the sample.
             */
            public String name;
            public String evaluation;
            public String score;
            public String created_at;
            public int state;
        }
    }
}
