/*
 * Response with consultation service settings: findMe, insteadDrug and autoTransmission ints, each
 * paired with a name string, plus a welcome text and the start and end time strings stime and
 * etime.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class ConsulationCfgInfoBean extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public ServiceListBean serviceList;

        public static class ServiceListBean {

            public int findMe;
            public int insteadDrug;
            public int autoTransmission;
            public String findMeName;
            public String insteadDrugName;
            public String autoTransmissionName;
            public String welcomeSpeech;
            public String stime;
            public String etime;
        }
    }
}
