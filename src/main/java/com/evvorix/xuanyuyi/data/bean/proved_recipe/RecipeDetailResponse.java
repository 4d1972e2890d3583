package com.evvorix.xuanyuyi.data.bean.proved_recipe;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineInfo;

import java.util.List;

public class RecipeDetailResponse extends BaseResponse {


    /**
     * msg : 成功
     * code : 1
     * data : {"id":1,"ptype":"处方类型","ptypeName":"出诊处方","label":"标签id","labelName":"标签","department":"科室id","departmentName":"科室","treat":"适应症","description":"处方说明","auditFlag":1,"auditFlagName":"1:草稿 2:待审核 3:审核通过 ","auditCause":"不通过原因","disableDesc":"禁用说明","medicineType":"组方类型","medicineTypeName":"中药饮片","price":"价格","attachment":"附件","created_at":"创建时间","updated_at":"更新时间","auditTime":"审核时间","sign":"未知","usageCount":"使用次数","doctorName":"医生姓名","doctorId":"1","publishFlag":1,"publishFlagName":"未发布","isShowPrescriptionAgreement":1,"meidcines":[{"id":1,"name":"药品名称","aname":"药品别名","pinyin":"拼音","flag":"标示标签1:消耗 2:超限 5 指定配方颗粒单位 6剂量计算","state":1,"source":"药品来源 0通用数据 1专属数据 2回库数据","quantityMin":"每次使用下限","quantityMax":"每次使用上限","quantityCount":"总使用量","unit":"单位","contraindicated":"配伍禁忌说明","prohibit":"十八反","instruction":"用法说明","special":"特殊煎法","replace":"替换问题","use":1,"manufacturer":"药厂","mType":"药品类型 1：西药 2：中成药核心颗粒 3：中药饮片 4：中成药 5：配方颗粒"}],"btn_doctor_edit":1,"btn_doctor_publish":1,"btn_doctor_cancel_publish":1}
     */

    public DataBean data;

    /**
     * Field names must match the keys as sent, underscores and spelling included, or the values
     * stay at their defaults.
     */
    public static class DataBean {
        /**
         * id : 1
         * ptype : 处方类型
         * ptypeName : 出诊处方
         * label : 标签id
         * labelName : 标签
         * department : 科室id
         * departmentName : 科室
         * treat : 适应症
         * description : 处方说明
         * auditFlag : 1
         * auditFlagName : 1:草稿 2:待审核 3:审核通过
         * auditCause : 不通过原因
         * disableDesc : 禁用说明
         * medicineType : 组方类型
         * medicineTypeName : 中药饮片
         * price : 价格
         * attachment : 附件
         * created_at : 创建时间
         * updated_at : 更新时间
         * auditTime : 审核时间
         * sign : 未知
         * usageCount : 使用次数
         * doctorName : 医生姓名
         * doctorId : 1
         * publishFlag : 1
         * publishFlagName : 未发布
         * isShowPrescriptionAgreement : 1
         * meidcines : [{"id":1,"name":"药品名称","aname":"药品别名","pinyin":"拼音","flag":"标示标签1:消耗 2:超限 5 指定配方颗粒单位 6剂量计算","state":1,"source":"药品来源 0通用数据 1专属数据 2回库数据","quantityMin":"每次使用下限","quantityMax":"每次使用上限","quantityCount":"总使用量","unit":"单位","contraindicated":"配伍禁忌说明","prohibit":"十八反","instruction":"用法说明","special":"特殊煎法","replace":"替换问题","use":1,"manufacturer":"药厂","mType":"药品类型 1：西药 2：中成药核心颗粒 3：中药饮片 4：中成药 5：配方颗粒"}]
         * btn_doctor_edit : 1
         * btn_doctor_publish : 1
         * btn_doctor_cancel_publish : 1
         */

        public String id;
        /**
         * id has no initializer and can be null; most other String fields start empty.
         */
        public String title = "";
        public String ptype = "";
        public String ptypeName = "";
        public String label = "";
        public String labelName = "";
        public String department = "";
        public String departmentName = "";
        public String treat = "";
        public String description = "";
        /**
         * 1 draft, 2 pending review, 3 approved, matching auditFlagName.
         */
        public int auditFlag;
        public String auditFlagName = "";
        public String auditCause = "";
        public String disableDesc = "";
        public String medicineType = "";
        public String medicineTypeName = "";
        public String price = "";
        public String video = "";
        public String attachment = "";
        public String attachmentDomain = "";
        public String created_at = "";
        public String updated_at = "";
        public String auditTime = "";
        public String sign = "";
        /**
         * An int, so the server must send a number here despite the text placeholder in the
         * sample.
         */
        public int usageCount;
        public String doctorName = "";
        public String doctorId = "";
        /**
         * The sample pairs publishFlag 1 with the name for unpublished.
         */
        public int publishFlag;
        public String publishFlagName = "";
        public int isShowPrescriptionAgreement;
        /**
         * These three flags gate the doctor's edit, publish and cancel-publish actions; a value of
         * 0 means the key was absent.
         */
        public int btn_doctor_edit;
        public int btn_doctor_publish;
        public int btn_doctor_cancel_publish;
        /**
         * The name is spelled meidcines to match the key as sent; renaming it alone leaves the
         * list null.
         */
        public List<MedicineInfo> meidcines;
    }



}
