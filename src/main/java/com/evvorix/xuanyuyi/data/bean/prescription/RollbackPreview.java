/*
 * Gson target for the preview of a returned prescription: header and image-source strings that
 * default to empty, the patient, the medicine list, and medicinePlanId and oid. It also carries a
 * RollbackInfoBean with a fail flag, type and message plus three int button flags.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class RollbackPreview extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public int number;
        public String created_at = "";
        public String medicinePlan = "";
        public String sphName = "";
        public String diagnose = "";
        public String sourceType = "";
        public String sourceSrc = "";
        public String prescriptionSignSrc = "";
        public String prescriptionSign2Src = "";

        public String excipientTitle = "";
        public String content = "";
        public String processType = "";
        public String title = "";
        public String officialSeal = "";
        public PatientInfo patientInfo;
        public RollbackInfoBean rollbackInfo;
        public int medicinePlanId;
        public int oid;
        public List<MedicineInfo> medicine;

    }

    /**
     * The three button-flag names match those in PrescriptionUpdateResult.DataBean, but this is a
     * separate class. Its ints default to 0 and its strings to empty.
     */
    public static class RollbackInfoBean {

        public int failFlag;
        public String failType = "";
        public String failMsg = "";
        public int modify_prescription_btn;
        public int modify_sign_btn;
        public int recommit_btn;
    }
}
