/*
 * Maps the response for one prescription's details. DataBean holds its fields from the JSON, with
 * the medicine entries read into a list of MedicineInfo.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class UsualPrescriptionDetail extends BaseResponse {

    public DataBean data;

    public static class DataBean {
        /**
         * flag : 1
         * auditFlagName : 无需审核
         * auditTime : 2021-1-6 16:25:41
         * auditCause :
         * platformSource :
         * meidcines :
         */

        public int id;// 80,
        public String title = "";// "麻口地黄汤",
        public String ptype = "";// "A",剂型简码 A--汤剂
        public String ptypeName = "";// "汤剂",
        public int flag;//0 - 新建 1 - 审核中 2 - 审核通过  3还回上级人 4审核驳回
        public String flagName = "";// "新建",
        public String label = "";// "A",处方标签
        public String labelName = "";//"基础方",

        /**
         * The amount is kept as a String, so it must be parsed before any arithmetic. Fields
         * without an initializer stay null when their key is missing.
         */
        public String price;// "6",金额
        public String treat = "";// "测试主治",
        public String created_at = "";// "2020-02-28 15:36:05",
        public String updated_at = "";// "2020-10-21 19:41:00",
        public String auditFlagName;
        public String auditTime;
        public String auditCause;
        public String platformSource = "";
        public String departmentName;//科室名称
        public int auditFlag;//审核状态：0未审核；1审核中；2审核通过
        /**
         * Keeps the spelling meidcines. A mapper that matches JSON keys to field names would leave
         * this list null if the field were renamed without the key.
         */
        public List<MedicineInfo> meidcines;
    }
}
