/*
 * Groups three plain holders for service cost settings, free time slots and paid services. All
 * values are Strings, including counts and fees.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

public class CostSettingContract {
    public static class ServiceCfgEdit {
        public String time = "";
        public String intentionAddress = "";
        public String type = "";
        public String stime = "";
        public String etime = "";
        /**
         * Numeric settings are stored as text with "0" as the default, so they must be parsed
         * before any arithmetic.
         */
        public String min = "0";
        public String max = "0";
        public String AttendanceFee = "0";
        public String numberDay = "0";
        public String numberCount = "0";
        public String department = "";
        public String departmentName = "";
        public String disease = "";
        public String diseaseName = "";
        /**
         * These four fields have no initializer and stay null until set, unlike the other fields.
         */
        public String typeConsultation;//诊疗时间方式
        public String timeConsultation;//诊疗时长
        public String stimeConsultation;//开始时间
        public String etimeConsultation;//结束时间
        public String appointments = "0";
        public String payService = "";
        /**
         * Declares two fields, and both default to "".
         */
        public String areaId = "", areaName = "";
    }

    public static class FreeTime {
        public String stime = "", etime = "", date = "";
    }

    public static class PayService {
        public String name = "", type = "", opening = "", price = "";
    }
}
