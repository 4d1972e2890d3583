/*
 * Response for one treatment record: data groups the order details, the diagnosis text, the
 * patient and the prescriptions, reusing the order and prescription item shapes from the
 * consultation beans.
 */
package com.evvorix.xuanyuyi.data.bean.patient;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.consulation.TreatmentOrderInfoBean;
import com.evvorix.xuanyuyi.data.bean.consulation.TreatmentPrescriptionItemBean;

import java.util.List;

public class TreatmentLogInfo extends BaseResponse {
    public DataBean data;

    public static class DataBean {
        public TreatmentOrderInfoBean orderInfo;
        public DiagnosisInfoBean diagnosisInfo;
        public PatientInfoBean patientInfo;

        public PrescriptionBean prescription;

        /**
         * count sits beside list and is not tied to it here; iterate the list itself.
         */
        public static class PrescriptionBean {
            public int count;
            public List<TreatmentPrescriptionItemBean> list;
        }

        public static class DiagnosisInfoBean {
            public String chiefComplaint;
            public String diagnose;
            public String doctorAdvice;
        }

        /**
         * id and patientId are separate ints, 99014 and 1004255 in the sample, while sex and age
         * are strings.
         */
        public static class PatientInfoBean {
            /**
             * id : 99014
             * patientId : 1004255
             * name : 测试
             * sex : 1
             * age : 29
             * sexName : 男
             */
            public int id;
            public int patientId;
            public String name;
            public String mobile;
            public String sex;
            public String age;
            public String sexName;
        }
    }
}
