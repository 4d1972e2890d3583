/*
 * Response with a doctor's summary: identity, hospital, type and audit status with their names,
 * profile completion, patient and consultation counts, sex, age, mobile, a service photo and an
 * evaluation score.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class PersonalInfo extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public int doctorId;
        public String name = "";
        public String photo = "";
        public String hospitalName = "";
        //医生类型
        public String doctorType = "";
        public String doctorTypeName = "";
        //审核状态
        public int auditFlag;
        public String auditFlagName = "";
        /**
         * An int progress value with no range enforced here.
         */
        public int perfectProgress;
        public String professionalTitle = "";
        public int patientNum;
        public int interrogationNum;
        public int sex;
        public int age;
        public String mobile = "";

        public String servicePhoto = "";
        public String evaluationScore = "";

    }
}
