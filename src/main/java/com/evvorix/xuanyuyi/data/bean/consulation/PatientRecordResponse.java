/*
 * Holds a patient record response: the patient's info, a prescription block with the doctor's
 * advice and prescriptions, and a paged list of record entries. Each record entry implements
 * MultiItemEntity from the BaseRecyclerViewAdapterHelper library. Its getItemType turns the type
 * string into one of the three view-type constants declared on the outer class, so a multi-item
 * list adapter can choose a layout for each row. Gson's @SerializedName maps the JSON keys
 * currentPage and pics_list onto fields with different names.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PatientRecordResponse extends BaseResponse {
    /**
     * patientIdInfo : {"oid":"","name":"","avatar":"","remark":"","sex":"","age":"","sexName":"","phoneNo":"","addr":"","industry":"","diseaseHistory":"","mid":"","doctorId":"","patientId":"","ifFollowList":0}
     * prescriptionInfo : {"oid":52,"doctorAdvice":"建议","doctorAdviceTime":"2021-04-27 00:00:00","prescriptionList":[]}
     * patientRecode : {"total":6,"pageSize":"1","currentPage":1,"pageCount":6,"patientRecordList":[]}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * The annotation names the same key as the field, so patientIdInfo is mapped exactly as
         * the default name would map it.
         */
        @SerializedName("patientIdInfo")
        public PatientInfo patientIdInfo;
        public PrescriptionInfoBean prescriptionInfo;
        public PatientRecodeBean patientRecode;
    }

    public static class PrescriptionInfoBean {
        public int oid;
        public String doctorAdvice="";
        public String doctorAdviceTime="";
        /**
         * orderNo :
         * created_at :
         * sourceType :
         * picList : []
         * medicines : []
         */

        public List<PrescriptionListBean> prescriptionList;
    }

    /**
     * page receives the JSON currentPage value through the annotation on that field; the other
     * counters match their keys by name.
     */
    public static class PatientRecodeBean {
        public int total;
        public int pageSize;
        @SerializedName("currentPage")
        public int page;
        public int pageCount;
        public List<PatientRecordListBean> patientRecordList;
    }

    /**
     * orderNo :
     * created_at :
     * sourceType :
     * picList : []
     * medicines : []
     */

    public static class PrescriptionListBean {
        public String orderNo="";
        public String created_at="";
        public String sourceType="";
        public String planName="";
        public List<String> picList;
        /**
         * id : 9374
         * medicineName : 虎杖
         * quantity : 10
         * unit : g
         * sign : 粉
         * desc : 代茶饮
         */
        public List<MedicinesBean> medicines;

        /**
         * One medicine line; quantity and unit are read together, as in the sample's quantity 10
         * with unit g.
         */
        public static class MedicinesBean {
            public int id;
            public String medicineName;
            public int quantity;
            public String unit;
            public String sign;
            public String desc;
        }
    }

    /**
     * View-type codes returned by getItemType. Changing a value changes the view type reported by
     * every record with the matching type string.
     */
    public static final int DOCTOR=0;
    public static final int MEMBER=1;
    public static final int PRESCRIPTION=2;

    /**
     * One record row: type selects its view type, and info holds the record's details, with
     * medicines reusing MedicineInfo.
     */
    public static class PatientRecordListBean implements MultiItemEntity {
        public String type;
        /**
         * info : {"oid":24,"chiefComplaint":"","personalHistory":"","diagnosis":"","treatment":"","created_at":"2021-05-07 20:10:45","relatedOid":"","source":"","pics":"","attachment":"","checklist":"","other":"","prescription":"","medicineType":"0","medicineTypeName":"自备药","uploader":"","prescriptionType":"会诊处方","prescriptionName":"","mid":222,"creator":89,"orderDetail_btn":1,"pics_list":[],"medicines":[{"id":"43399","medicineName":"大黄","quantity":"20","unit":"g","sign":" ","desc":"代茶饮"}],"status":""}
         */

        public InfoBean info;

        /**
         * The literal is compared against type, so a null type falls through without error to
         * DOCTOR. For example, "member" gives 1, "prescription" gives 2, and "doctor", "" or null
         * give 0. Matching is case-sensitive, so "Member" also gives 0.
         */
        @Override
        public int getItemType() {
            if ("member".equals(type))return PatientRecordResponse.MEMBER;
            if ("prescription".equals(type))return PatientRecordResponse.PRESCRIPTION;
            return PatientRecordResponse.DOCTOR;
        }

        public static class InfoBean {
            public int oid;
            public String created_at="";
            public String relatedOid="";
            public String orderNo="";
            public String pics="";
            public String chiefComplaint="";
            public String personalHistory="";
            public String diagnosis="";
            public String treatment="";
            public String source="";
            public String attachment="";
            public String checklist="";
            public String other="";
            public String prescription="";
            public String medicineType="";
            public String medicineTypeName="";
            public String uploader="";
            public String prescriptionType="";
            public String prescriptionName="";
            public int mid;
            public int creator;
            public int orderDetail_btn;
            /**
             * The JSON key pics_list lands in picsList; the pics string field above is filled from
             * a separate key.
             */
            @SerializedName("pics_list")
            public List<String> picsList;
            public List<MedicineInfo> medicines;
        }
    }
}
