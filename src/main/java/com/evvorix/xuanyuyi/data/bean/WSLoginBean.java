/*
 * Connection settings result: access id, ws url, ws port and doctor id, all strings that default
 * to empty, so the port is text too.
 */
package com.evvorix.xuanyuyi.data.bean;

public class WSLoginBean extends BaseResponse{

    public DataBean data;

    public static class DataBean {

        /**
         * accessId :
         * wsUrl :
         * wsPort :
         * doctorId :
         */

        public String accessId = "";
        public String wsUrl = "";
        public String wsPort = "";
        public String doctorId = "";
    }
}
