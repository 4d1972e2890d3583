package com.evvorix.xuanyuyi.data.bean.proved_recipe;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class RecipeUsualBean extends BaseResponse{


    /**
     * msg : 成功
     * code : 1
     * data : {"usualList":[{"id":"常用处方id","title":"处方标题","auditFlagName":"1:草稿 2:待审核 3:审核通过","auditFlag":"1:草稿 2:待审核 3:审核通过","treat":"处方标题","labelName":"处方标签"}],"page":"当前页","pageSize":"总数","pageCount":"总页码","total":1}
     */

    public DataBean data;

    /**
     * page, pageSize, pageCount and total are ints and need numbers, though the sample shows text
     * for most.
     */
    public static class DataBean {
        /**
         * usualList : [{"id":"常用处方id","title":"处方标题","auditFlagName":"1:草稿 2:待审核 3:审核通过","auditFlag":"1:草稿 2:待审核 3:审核通过","treat":"处方标题","labelName":"处方标签"}]
         * page : 当前页
         * pageSize : 总数
         * pageCount : 总页码
         * total : 1
         */

        public int page;
        public int pageSize;
        public int pageCount;
        public int total;
        public List<UsualBean> usualList;
    }

    /**
     * id and auditFlag are ints, while the sample shows text there; both need numeric values.
     */
    public static class UsualBean {
        /**
         * id : 常用处方id
         * title : 处方标题
         * auditFlagName : 1:草稿 2:待审核 3:审核通过
         * auditFlag : 1:草稿 2:待审核 3:审核通过
         * treat : 处方标题
         * labelName : 处方标签
         */

        public int id;
        public String title;
        public String auditFlagName;
        /**
         * 1 draft, 2 pending review, 3 approved, as in auditFlagName.
         */
        public int auditFlag;
        public String treat;
        public String labelName;
    }
}
