package com.evvorix.xuanyuyi.data.bean.proved_recipe;

/**
 * Here auditFlag 3 means audit failed and 4 means approved, unlike the lists where 3 means
 * approved.
 */
public class SharePersonalListBean {

    /**
     * id : 处方ID
     * title : 处方标题
     * ptype : 处方类型

     专家处方:1
     出门诊处方:2
     个人处方:3

     * price : 价格
     * treat : 处方标题
     * labelName : 处方标签
     * usageCount : 被使用数量
     * scoreAverage : 平均评分
     * auditFlag : 1:草稿 2:待审核 3:审核失败 4:审核通过
     * auditFlagName : 前台显示审核状态
     * publishFlag : 1:未发布 2:已发布
     * publishFlagName : 前台显示发布状态
     * isShowPrescriptionAgreement : 是否显示协议：1；显示。2：不显示
     * btn : 操作按钮组
     * btn_edit : 是否可以修改: 1：可以 2：不可以
     * btn_publish : 是否可以发布: 1：可以 2：不可以[如果有协议的且未受理，则不可以发布]

     * btn_unpublish : 发布后是否可以取消发布 1：可以 2：不可以[如果受理就不可以取消]
     */

    public String id = "";
    public String title = "";
    public String ptype = "";
    public String price = "";
    public String treat = "";
    /**
     * labelName and departmentName have no initializer and can be null, unlike the other Strings.
     */
    public String labelName;
    public String departmentName;
    public String usageCount = "";
    public String scoreAverage = "";
    /**
     * A value of 5 marks the item as disabled.
     */
    public int auditFlag;//1:草稿 2:待审核 3:审核失败 4:审核通过 5:禁用
    public String auditFlagName = "";
    public int publishFlag;//1:未发布 2:已发布
    public String publishFlagName = "";
    /**
     * 1 shows the agreement, 2 hides it.
     */
    public int isShowPrescriptionAgreement;
    /**
     * Can be null when the button group is absent.
     */
    public BtnBean btn;

    /**
     * Each flag is 1 when allowed and 2 when not; publishing stays blocked while an agreement has
     * not been accepted.
     */
    public static class BtnBean {
        /**
         * btn_edit : 是否可以修改: 1：可以 2：不可以
         * btn_publish : 是否可以发布: 1：可以 2：不可以[如果有协议的且未受理，则不可以发布]
         * btn_unpublish : 发布后是否可以取消发布 1：可以 2：不可以[如果受理就不可以取消]
         */

        public int btn_edit;
        public int btn_publish;
        public int btn_unpublish;
    }
}
