/*
 * Details of one consultation record. BasicBean holds the order summary. Two lists hold the
 * sponsor prescriptions and the guide prescriptions, and each list has its own count field. None
 * of these classes are Parcelable, and their nested medical and logistics classes are separate
 * types from the ones in the prescription list response, even where the fields match. Gson reads
 * "code" into codeX on sponsor entries.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConsulationRecordDetailBean extends BaseResponse {

    public DataBean data;

    /**
     * The counts are separate fields, not computed from the lists. A count can therefore differ
     * from the list size, and a list can be null while its count is nonzero.
     */
    public static class DataBean {
        public BasicBean basic;
        public int isSponsorDoctor;
        public List<SponsorPrescriptionBean> sponsorPrescription;
        public int sponsorPrescriptionCount;
        public List<GuidePrescriptionBean> guidePrescription;
        public int guidePrescriptionCount;
    }

    /**
     * A guide prescription. age and sex are Strings here, and it has guideDoctor and signImg in
     * place of the sign and pharmacist fields of a sponsor entry.
     */
    public static class GuidePrescriptionBean {
        public int oid;
        public String orderNo = "";
        public int mid;
        public int patientId;
        public String patientName = "";
        public String age = "";
        public String sexName = "";
        public String sex = "";
        public String created_at = "";
        public String sphName = "";
        public MedicalInfoBean medicalInfo;
        public int ifAssistDecocting;
        public String medicineTypeName = "";
        public String excipientTitle = "";
        public String excipientContent = "";
        public String sourceType = "";
        public String sourceSrc = "";
        public String processType = "";
        public String processTypeName = "";
        public String signImg = "";
        public int number;
        public String guideDoctor = "";
        public String title = "";
        public String officialSeal = "";
        public List<MedicineInfo> medicines;

        /**
         * Its fields default to "", so reading them never meets null when the key is absent.
         */
        public static class MedicalInfoBean {
            public String chiefComplaint="";
            public String doctorAdvice="";
            public String diagnose="";
        }
    }

    /**
     * A sponsor prescription. Its fields closely mirror the prescription list entry, but age and
     * sex are Strings, and it adds processTypeName, doctorDesc and two more button flags.
     */
    public static class SponsorPrescriptionBean {
        public int oid;
        public String orderNo = "";
        public String prescriptionOrderNo = "";
        public int payFlag;
        public String payObj = "";
        public String patientName = "";
        public String age = "";
        public String sexName = "";
        public String sex = "";
        public String created_at = "";
        public String sphName = "";
        public MedicalInfoBeanX medicalInfo;
        public String medicineTypeName = "";
        public LogisticsInfoBean logisticsInfo;
        public String excipientTitle = "";
        public String excipientContent = "";
        public String sourceType = "";
        public String sourceSrc = "";
        public String processType = "";
        public String processTypeName = "";
        public int number;
        public String sign = "";
        public String sign2 = "";
        public int dispenseId;
        public String dispenseName = "";
        public int priceMakerId;
        public String priceMakerName = "";
        public int pharmacistId;
        public String pharmacistName = "";
        /**
         * Still filled from the JSON when the key is present. The annotation only marks it for
         * callers.
         */
        @Deprecated
        public boolean showLogistics;
        public String memberDesc = "";
        public String assistantDesc = "";
        public String doctorDesc = "";
        public String totalPrice = "";
        public String title = "";
        public String officialSeal = "";
        public String status = "";
        public String key = "";
        /**
         * Gson reads the JSON key "code" into codeX.
         */
        @SerializedName("code")
        public int codeX;
        public int modify_sign_btn;
        public int modify_prescription_btn;
        public int recommit_btn;
        public int btn_act;
        public int btn_end;
        public int btn_logistics_log_for_app;
        public int btn_operator_log;
        public int btn_pay;
        public boolean showTimes;
        public int failFlag;
        public String failFlagName = "";
        public String failMsg = "";
        public List<MedicineInfo> medicines;
        public String prescriptionName = "";
        public String prescriptionType = "";

        /**
         * Eleven string fields, all defaulting to "". This makes it unlike the Parcelable
         * logistics type, whose fields default to null.
         */
        public static class LogisticsInfoBean {
            public String contacts="";
            public String mobile="";
            public String areaName="";
            public String address="";
            public String logisticsName="";
            public String logisticsNo="";
            public String logisticsType="";
            public String pickupTime="";
            public String pickUpTimeSlot="";
            public String logisticsInfo="";
            public String sphAddress="";
        }

        /**
         * The X suffix keeps this type apart from the MedicalInfoBean nested in
         * GuidePrescriptionBean. The fields are the same.
         */
        public static class MedicalInfoBeanX {
            public String chiefComplaint="";
            public String doctorAdvice="";
            public String diagnose="";
        }
    }

    /**
     * Order summary strings, all defaulting to "", including totalPrice and age, which are kept as
     * text.
     */
    public static class BasicBean {
        public String orderNo = "";
        public String otype = "";
        public String otypeName = "";
        public String status = "";
        public String key = "";
        public String created_at = "";
        public String payTime = "";
        public String payObj = "";
        public String payObjName = "";
        public String totalPrice = "";
        public String doctor = "";
        public String patient = "";
        public String age = "";
        public String sexName = "";
        public String sex = "";
    }
}
