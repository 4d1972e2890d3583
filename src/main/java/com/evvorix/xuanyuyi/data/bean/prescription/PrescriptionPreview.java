/*
 * Gson target for one prescription preview: header strings, the patient, the medicine list, a
 * personal-prescription flag and three descriptive or image-source strings. Only prescriptionName
 * has a default, so every other reference field is null when its key is absent.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class PrescriptionPreview extends BaseResponse {

    public DataBean data;

    public static class DataBean {
        public String prescriptionName = "";
        public int oid;
        public int number;
        public String created_at;
        public String medicinePlan;
        public String sphName;
        public String diagnose;
        public String excipientTitle;
        public String content;
        public String processType;
        public String title;
        public String officialSeal;
        public PatientInfo patientInfo;
        public List<MedicineInfo> medicine;
        /**
         * Read as a raw int; it is 0 when the key is missing.
         */
        public int isPersonalPrescription;

        public String methodDesc;
        public String doctorDesc;
        public String expertSignSrc;

    }
}
