package com.evvorix.xuanyuyi.data.bean.proved_recipe;

/**
 * Shared item type for the collect, history and shared lists, so a field change affects all three.
 */
public class RecipeListBean {

    /**
     * id : 1
     * prescriptionId : 1
     * auditFlag : 1
     * ptype : 处方类型
     * ptypeName : 处方名称
     * labelName : 标签名称
     * flagName : 1:草稿 2:待审核 3:审核通过
     * title : 处方标题
     * usageCount : 2.3
     * treat : 适应症
     * auditFlagName : 审核状态
     * doctorName : 医生姓名
     * collectName : 收藏人
     * evaluation : 评价语
     * scoreAverage : 5.0
     * doctorId : 1
     * collectSubmit : true
     * evaluateSubmit : true
     * recordVideoSubmit : true
     * flag: 1 共用 2 专属
     */

    public int id;
    /**
     * prescriptionId is separate from id, the row's own identifier.
     */
    public int prescriptionId;
    public int auditFlag;
    public String ptype;
    public String ptypeName;
    public String labelName;
    public String flagName;
    public String title;
    public String treat;
    /**
     * An int here, so a fractional value like the sample 2.3 cannot be held.
     */
    public int usageCount;
    public String auditFlagName;
    public String doctorName;
    public String collectName;
    public String evaluation;
    public String video;
    /**
     * A double, so it holds the sample 5.0 exactly.
     */
    public double scoreAverage;
    public int doctorId;
    public boolean collectSubmit;
    public boolean evaluateSubmit;
    //是否上传视频
    public boolean recordVideoSubmit;
    /**
     * 1 shared, 2 exclusive; 0 means the value was absent.
     */
    public int flag;//1：共享 2: 专属

}
