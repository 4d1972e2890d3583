package com.evvorix.xuanyuyi.data.bean.proved_recipe;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class RecipeFlagNumberBeanResponse extends BaseResponse  {


    /**
     * msg : 成功
     * code : 1
     * data : {"usual":{"count":"统计个数","flagList":[{"flagName":"名称","auditFlag":"1:草稿 2:待审核 3:审核通过 ","number":1}]},"personal":{"count":"统计个数","flagList":[{"flagName":"名称","auditFlag":"1:草稿 2:待审核 3:审核通过 ","number":1}]},"history":{"count":"统计个数","flagList":[{"flagName":"名称","auditFlag":"1:草稿 2:待审核 3:审核通过 ","number":1}]}}
     */

    public DataBean data;

    /**
     * The usual, personal and history blocks share one shape but are separate classes, so they are
     * not interchangeable.
     */
    public static class DataBean {
        /**
         * usual : {"count":"统计个数","flagList":[{"flagName":"名称","auditFlag":"1:草稿 2:待审核 3:审核通过 ","number":1}]}
         * personal : {"count":"统计个数","flagList":[{"flagName":"名称","auditFlag":"1:草稿 2:待审核 3:审核通过 ","number":1}]}
         * history : {"count":"统计个数","flagList":[{"flagName":"名称","auditFlag":"1:草稿 2:待审核 3:审核通过 ","number":1}]}
         */

        public UsualBean usual;
        public PersonalBean personal;
        public HistoryBean history;

    }

    /**
     * count is an int, so the server must send a number despite the text placeholder in the
     * sample.
     */
    public static class UsualBean {
        /**
         * count : 统计个数
         * flagList : [{"flagName":"名称","auditFlag":"1:草稿 2:待审核 3:审核通过 ","number":1}]
         */

        public int count;
        /**
         * Each entry gives one audit status and how many items are in it.
         */
        public List<FlagListBean> flagList;

    }

    public static class PersonalBean {
        /**
         * count : 统计个数
         * flagList : [{"flagName":"名称","auditFlag":"1:草稿 2:待审核 3:审核通过 ","number":1}]
         */

        public int count;
        public List<FlagListBean> flagList;

    }

    public static class HistoryBean {
        /**
         * count : 统计个数
         * flagList : [{"flagName":"名称","auditFlag":"1:草稿 2:待审核 3:审核通过 ","number":1}]
         */

        public int count;
        public List<FlagListBean> flagList;

    }

    /**
     * auditFlag 1 draft, 2 pending review, 3 approved; number is the count for that status.
     */
    public static class FlagListBean {
        /**
         * flagName : 名称
         * auditFlag : 1:草稿 2:待审核 3:审核通过
         * number : 1
         */

        public String flagName = "";
        public int auditFlag;
        public int number;

    }


}
