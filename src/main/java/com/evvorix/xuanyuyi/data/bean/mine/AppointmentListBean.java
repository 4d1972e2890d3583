/*
 * Paged response of appointments: data holds page, pageSize and pageCount plus a list of entries.
 * Each entry shares many fields with AppointmentDetailBean. It adds a doctor photo, a clinic
 * address, a second flag pair (appointmentFlag and appointmentFlagName) and isJoined.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class AppointmentListBean extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public int page;
        public int pageSize;
        public int pageCount;
        public List<ListBean> list;

        public static class ListBean {

            /**
             * Here id is a string, whereas AppointmentDetailBean uses an int id.
             */
            public String id;
            public String oid;
            public String title;
            public String description;
            public int minNum;
            public int maxNum;
            public int currentNum;
            public int flag;
            public String flagName;
            public int appointmentFlag;
            public String appointmentFlagName;
            public String registerFee;
            public String clinic;
            public String clinicAddress;
            public String doctorId;
            public String doctorName;
            public String photo;
            public String appointmentTimeStart;
            public String appointmentTimeEnd;
            public String determinedTimeStart;
            public String determinedTimeEnd;
            public String joinTimeStart;
            public String joinTimeEnd;
            public String profile;
            public int isJoined;
        }
    }
}
