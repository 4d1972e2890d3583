/*
 * Login result: on success, data carries the token, doctor type, audit state and doctor id.
 * NO_UESR and PASSWORD_ERROR are two more codes, and isCodeInvalid also reports both as invalid
 * because neither equals SUCCESS.
 */
package com.evvorix.xuanyuyi.data.bean;

public class LoginResponse extends BaseResponse{

    public static final int NO_UESR = 90001;
    public static final int PASSWORD_ERROR = 90002;
    public DataBean data;

    public static class DataBean {
        public String token;
        /**
         * 图文问诊（微信）字段说明：1个人医生，2权威专家，3上级医生
         * 图文问诊（臻子医嘱）字段说明：1个人医生，2上级医生;3超级账户
         */
        public String doctorType;
        /**
         * auditFlag:
         * 用户身份枚举说明:0待验证,1正常,-1被冻结
         */
        public int auditFlag;
        public String auditFlagName;
        public String doctorId;

        /**
         * Prints every field on one line, including the token.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "token='" + token + '\'' +
                    ", doctorType='" + doctorType + '\'' +
                    ", auditFlag=" + auditFlag +
                    ", auditFlagName='" + auditFlagName + '\'' +
                    ", doctorId='" + doctorId + '\'' +
                    '}';
        }
    }
}
