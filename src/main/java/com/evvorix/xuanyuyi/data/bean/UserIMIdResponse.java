/*
 * IM session lookup result: scene sits on the response itself, while data holds order ids, the
 * room id, the myself and opposite ids, and details for the doctor, the sponsor doctor, the
 * consultation doctor and the patient. Every string field starts empty, so unset values read as
 * empty strings rather than null. actionFlag defaults to 0.
 */
package com.evvorix.xuanyuyi.data.bean;

public class UserIMIdResponse extends BaseResponse{

    public String scene;
    public UserImIdData data;


    public static class UserImIdData {

        public int actionFlag;

        public String oid = "";
        public String orderNo = "";
        public String otype = "";
        public String roomId = "";
        public String doctorId = "";
        public String doctorName = "";
        public String doctorHeadUrl = "";
        public String myself = "";
        public String opposite = "";
        public String sponsorDoctorId = "";
        public String sponsorDoctorImUserId = "";
        public String sponsorDoctorName = "";
        public String sponsorDoctorHeadUrl = "";
        public String consultationDoctorId = "";
        public String consultationDoctorImUserId = "";
        public String consultationDoctorName = "";
        public String consultationDoctorHeadUrl = "";

        /**
         * 电话需要
         */
        public String mid ="";
        public String patientId = "";
        public String patientName = "";
    }
}
