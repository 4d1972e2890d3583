/*
 * Registration result whose data holds every field as a string that defaults to empty, plus a flag
 * and its name.
 */
package com.evvorix.xuanyuyi.data.bean;

public class RegisterResponse extends BaseResponse{

    public DataBean data;

    public static class DataBean {

        /**
         * token :
         * doctorId :
         * doctorType :
         * auditFlag :
         * auditFlagName :
         * flag :
         * flagName :
         */
        public String token = "";
        public String doctorId = "";
        public String doctorType = "";
        /**
         * Unlike LoginResponse, auditFlag is a String here, so any numeric comparison needs
         * parsing first.
         */
        public String auditFlag = "";
        public String auditFlagName = "";

        /**
         * 0：未申请复核、 1：已申请复核
         */
        public String flag = "";
        public String flagName = "";

    }
}
