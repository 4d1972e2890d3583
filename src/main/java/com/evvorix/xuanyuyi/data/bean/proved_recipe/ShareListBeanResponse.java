package com.evvorix.xuanyuyi.data.bean.proved_recipe;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class ShareListBeanResponse extends BaseResponse {


    /**
     * msg : 成功
     * code : 1
     * data : {"sharePersonalList":[{"id":"处方ID","title":"处方标题","ptype":"处方类型  专家处方:1 出门诊处方:2 个人处方:3","price":"价格","treat":"处方标题","labelName":"处方标签","usageCount":"被使用数量","scoreAverage":"平均评分","auditFlag":"1:草稿 2:待审核 3:审核失败 4:审核通过","auditFlagName":"前台显示审核状态","publishFlag":"1:未发布 2:已发布","publishFlagName":"前台显示发布状态","isShowPrescriptionAgreement":"是否显示协议：1；显示。2：不显示 ","btn":"操作按钮组","btn_edit":"是否可以修改: 1：可以 2：不可以","btn_publish":"是否可以发布: 1：可以 2：不可以[如果有协议的且未受理，则不可以发布]","btn_unpublish":"发布后是否可以取消发布 1：可以 2：不可以[如果受理就不可以取消]"}],"page":"当前页","pageSize":"总数","pageCount":"总页码","total":"总数","count":{"all":"全部数量","draft":"草稿数量","passed":"审核通过数量","waitAudit":"待审核数量","notPassed":"审核未通过数量","disabled":"禁用数量"}}
     */

    public DataBean data;

    /**
     * total and count sit beside the paging fields; all are ints and need numbers, though the
     * sample shows text.
     */
    public static class DataBean {
        /**
         * sharePersonalList : [{"id":"处方ID","title":"处方标题","ptype":"处方类型  专家处方:1 出门诊处方:2 个人处方:3","price":"价格","treat":"处方标题","labelName":"处方标签","usageCount":"被使用数量","scoreAverage":"平均评分","auditFlag":"1:草稿 2:待审核 3:审核失败 4:审核通过","auditFlagName":"前台显示审核状态","publishFlag":"1:未发布 2:已发布","publishFlagName":"前台显示发布状态","isShowPrescriptionAgreement":"是否显示协议：1；显示。2：不显示 ","btn":"操作按钮组","btn_edit":"是否可以修改: 1：可以 2：不可以","btn_publish":"是否可以发布: 1：可以 2：不可以[如果有协议的且未受理，则不可以发布]","btn_unpublish":"发布后是否可以取消发布 1：可以 2：不可以[如果受理就不可以取消]"}]
         * page : 当前页
         * pageSize : 总数
         * pageCount : 总页码
         * total : 总数
         * count : {"all":"全部数量","draft":"草稿数量","passed":"审核通过数量","waitAudit":"待审核数量","notPassed":"审核未通过数量","disabled":"禁用数量"}
         */

        public int page;
        public int pageSize;
        public int pageCount;
        public int total;
        /**
         * Can be null when absent; its values give the per-status totals used for the filter
         * counts.
         */
        public CountBean count;
        /**
         * Holds SharePersonalListBean items, not the RecipeListBean items that
         * RecipeSharedListBean uses under the same key.
         */
        public List<SharePersonalListBean> sharePersonalList;

        /**
         * all, draft, passed, waitAudit, notPassed and disabled each count one audit status.
         */
        public static class CountBean {
            /**
             * all : 全部数量
             * draft : 草稿数量
             * passed : 审核通过数量
             * waitAudit : 待审核数量
             * notPassed : 审核未通过数量
             * disabled : 禁用数量
             */

            public int all;
            public int draft;
            public int passed;
            public int waitAudit;
            public int notPassed;
            public int disabled;

        }
    }


}
