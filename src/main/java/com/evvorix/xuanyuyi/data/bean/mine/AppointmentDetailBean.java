/*
 * Response carrying one appointment's details: organization, clinic and doctor ids with names, a
 * fee, participant counts, a status flag with its name, an address and three start and end windows
 * for joining, determining and the appointment itself.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class AppointmentDetailBean extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public int id;
        public String orgId;
        public String orgName;
        public String clinicId;
        public String clinicName;
        public String title;
        public String doctorId;
        public String doctorName;
        public String profile;
        public String content;
        public String registerFee;
        /**
         * The three counts are ints, while the ids and registerFee are strings.
         */
        public int minNum;
        public int flag;
        public int maxNum;
        public int currentNum;
        public String flagName;
        public String joinTimeStart;
        public String joinTimeEnd;
        public String determinedTimeStart;
        public String determinedTimeEnd;
        public String appointmentTimeStart;
        public String appointmentTimeEnd;
        public String address;
    }
}
