/*
 * Wraps the detail response for one prescription: its title, type, audit and listing codes with
 * their display names, action flags, usage count and the medicines in it.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class PersonalPrescriptionDetail extends BaseResponse {

    /**
     * data : {"id":758,"title":"7","ptype":2,"ptypeName":"个人处方","auditFlag":0,"auditFlagName":"审核中","price":"","label":"","labelName":"","treat":"","department":"","departmentName":"","flag":1,"flagName":"上架","btn_doctor_edit":1,"btn_doctor_publish":0,"btn_doctor_cancel_publish":1,"auditCause":"","doctorName":"","video":"","usageCount":8,"created_at":"","updated_at":"","meidcines":[{"medicineName":"甲硝唑阴道软胶囊","medicineDictId":3493,"id":1,"oid":1,"prescriptionId":758,"unitPrice":"22","quantity":1,"unit":"盒","sign":"每日1次 ","color":0,"reason":"","desc":""}]}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * id : 758
         * title : 7
         * ptype : 2
         * ptypeName : 个人处方
         * auditFlag : 0
         * auditFlagName : 审核中
         * price :
         * label :
         * labelName :
         * treat :
         * department :
         * departmentName :
         * flag : 1
         * flagName : 上架
         * btn_doctor_edit : 1
         * btn_doctor_publish : 0
         * btn_doctor_cancel_publish : 1
         * auditCause :
         * doctorName :
         * video :
         * usageCount : 8
         * created_at :
         * updated_at :
         * meidcines : [{"medicineName":"甲硝唑阴道软胶囊","medicineDictId":3493,"id":1,"oid":1,"prescriptionId":758,"unitPrice":"22","quantity":1,"unit":"盒","sign":"每日1次 ","color":0,"reason":"","desc":""}]
         */

        public int id;
        public String title = "";
        public String ptype = "";
        public String ptypeName = "";
        /**
         * Paired with auditFlagName; in the sample, 0 comes with "审核中", so the code and label
         * arrive together and the name is meant for display.
         */
        public int auditFlag;
        public String auditFlagName = "";
        public String price = "";
        public String label = "";
        public String labelName = "";
        public String treat = "";
        public String department = "";
        public String departmentName = "";
        /**
         * Paired with flagName; the sample pairs 1 with "上架".
         */
        public int flag;
        public String flagName = "";
        /**
         * These three ints are action flags sent by the server; the sample sends edit 1, publish 0
         * and cancel publish 1, so each button can be shown from its own value.
         */
        public int btn_doctor_edit;
        public int btn_doctor_publish;
        public int btn_doctor_cancel_publish;
        public String auditCause = "";
        public String doctorName = "";
        public String video = "";
        public int usageCount;
        public String created_at = "";
        public String updated_at = "";
        /**
         * The field name matches the response key "meidcines" as spelled, so renaming it breaks
         * the mapping from the response. Each entry is a MedicineInfo, and the list has no
         * initializer, so it is null when the key is absent.
         */
        public List<MedicineInfo> meidcines;

    }
}
