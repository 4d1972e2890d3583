/*
 * Gson response for one past prescription: the order number, the doctor, the medical record, the
 * medicine list, the plan, the signature source and remarks.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class HistoryPrescriptionDetail extends BaseResponse {

    public DataBean data;

    public static class DataBean {
        /**
         * 主列表字段
         */
        public String orderNo = "";
        /**
         * Doctor data as nested JSON; Gson leaves it null if the key is absent, while the string
         * fields keep their "" defaults.
         */
        public DoctorBean doctor;
        public MedicalInfoBean medicalInfo;//病历详情
        public String created_at = "";
        public int number;//药品数量
        public int oid;//处方唯一标识
        public String medicinePlan = "";//用药计划
        public String prescriptionSignSrc = "";//签章
        public List<MedicineInfo> medicine;//药品列表
        public String excipientTitle = "";//辅料
        public String content = "";//备注
    }

    /**
     * Doctor shown on the prescription, including the sign id and the sign image.
     */
    public static class DoctorBean {

        public int doctorId;
        public String name = "";
        public String hospitalName = "";
        public String mobile = "";
        public String signId = "";
        public String signImg = "";
        public int uid;
    }

    /**
     * Medical record fields: chief complaint, diagnosis, advice, and the update time as a string.
     */
    public static class MedicalInfoBean {
        public String chiefComplaint = "";
        public String diagnose = "";
        public String doctorAdvice = "";
        public String updated_at = "";

    }
}
