/*
 * Paged response listing collected prescriptions, where each row is a RecipeListBean, the same row
 * type that the history and shared list responses use.
 */
package com.evvorix.xuanyuyi.data.bean.proved_recipe;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class RecipeCollectListBean  extends BaseResponse {

    /**
     * msg : 成功
     * code : 1
     * data : {"collectList":[{"id":1,"collectId":1,"auditFlag":1,"ptype":"处方类型","ptypeName":"处方名称","labelName":"标签名称","flagName":"1:草稿 2:待审核 3:审核通过 ","title":"处方标题","usageCount":"2.3","treat":"适应症","auditFlagName":"审核状态","doctorName":"医生姓名","collectName":"收藏人","evaluation":"评价语","scoreAverage":5,"doctorId":1,"collectSubmit":true,"evaluateSubmit":true}],"page":1,"pageSize":1,"pageCount":1}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * collectList : [{"id":1,"collectId":1,"auditFlag":1,"ptype":"处方类型","ptypeName":"处方名称","labelName":"标签名称","flagName":"1:草稿 2:待审核 3:审核通过 ","title":"处方标题","usageCount":"2.3","treat":"适应症","auditFlagName":"审核状态","doctorName":"医生姓名","collectName":"收藏人","evaluation":"评价语","scoreAverage":5,"doctorId":1,"collectSubmit":true,"evaluateSubmit":true}]
         * page : 1
         * pageSize : 1
         * pageCount : 1
         */

        public int page;
        /**
         * Page size reported by the server; all three paging ints default to 0 on a new instance.
         */
        public int pageSize;
        /**
         * Total number of pages; comparing page against it tells whether more pages remain.
         */
        public int pageCount;
        /**
         * Null until assigned, so check it before iterating.
         */
        public List<RecipeListBean> collectList;
    }

}
