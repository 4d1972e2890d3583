/*
 * Carries a single hangup string in data, empty unless the response sets it.
 */
package com.evvorix.xuanyuyi.data.bean;

public class ReportStatusResponse extends BaseResponse{

    public ReportStatusData data;

    public static class ReportStatusData {

        /**
         * hangup : admin
         */

        public String hangup = "";
    }
}
