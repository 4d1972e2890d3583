/*
 * Paged response for prescription history, listing each entry as a RecipeListBean with page, page
 * size and page count.
 */
package com.evvorix.xuanyuyi.data.bean.proved_recipe;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class RecipeRecordBean extends BaseResponse {


    /**
     * msg : 成功
     * code : 1
     * data : {"historyList":[{"id":1,"prescriptionId":1,"auditFlag":1,"ptype":"处方类型","ptypeName":"处方名称","labelName":"标签名称","flagName":"1:草稿 2:待审核 3:审核通过 ","title":"处方标题","usageCount":"2.3","treat":"适应症","auditFlagName":"审核状态","doctorName":"医生名称","collectName":"收藏名称","doctorId":"1","evaluation":"评论","scoreAverage":5,"collectSubmit":true,"evaluateSubmit":true,"recordVideoSubmit":true}],"page":"当前页","pageSize":"总数","pageCount":"总页码"}
     */

    public DataBean data;

    /**
     * Same paging shape as the collect and shared list responses, differing only in the list key
     * historyList.
     */
    public static class DataBean {
        /**
         * historyList : [{"id":1,"prescriptionId":1,"auditFlag":1,"ptype":"处方类型","ptypeName":"处方名称","labelName":"标签名称","flagName":"1:草稿 2:待审核 3:审核通过 ","title":"处方标题","usageCount":"2.3","treat":"适应症","auditFlagName":"审核状态","doctorName":"医生名称","collectName":"收藏名称","doctorId":"1","evaluation":"评论","scoreAverage":5,"collectSubmit":true,"evaluateSubmit":true,"recordVideoSubmit":true}]
         * page : 当前页
         * pageSize : 总数
         * pageCount : 总页码
         */

        public int page;
        /**
         * Page size as an int, defaulting to 0 on a new instance.
         */
        public int pageSize;
        /**
         * Total pages reported by the server.
         */
        public int pageCount;
        /**
         * Null until assigned, so check it before iterating.
         */
        public List<RecipeListBean> historyList;
    }

}
