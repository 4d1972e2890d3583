/*
 * Holds a shipment tracking response: data carries a status and a message, plus a result with
 * courier details, sign and delivery state, and a list of tracking events.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class LogisticsTransportResponse extends BaseResponse{

    /**
     * data : {"status":"0","msg":"ok","result":{"expressid":"0","expressname":"","fee":0,"expresscode":"","number":"","deliverystatus":0,"issign":0,"expName":"--","expSite":"","expPhone":"--","logo":"","courier":"","courierPhone":"","updateTime":"","takeTime":"","issignName":"未签收","deliveryName":"在途","list":[]}}
     */

    public DataBean data;

    public static class DataBean {
        public String status="";
        public String msg="";
        /**
         * expressid : 0
         * expressname :
         * fee : 0
         * expresscode :
         * number :
         * deliverystatus : 0
         * issign : 0
         * expName : --
         * expSite :
         * expPhone : --
         * logo :
         * courier :
         * courierPhone :
         * updateTime :
         * takeTime :
         * issignName : 未签收
         * deliveryName : 在途
         * list : []
         */

        public ResultBean result;
    }

    /**
     * Every field here is a String, including deliverystatus and issign, which the sample shows as
     * numbers; sample keys with no field here, such as fee or expressid, have nowhere to be
     * stored.
     */
    public static class ResultBean {
        public String number="";
        public String deliverystatus="";
        public String issign="";
        /**
         * expName and expPhone start as "---" rather than empty, so they read as dashes until
         * assigned.
         */
        public String expName="---";
        public String expSite="";
        public String expPhone="---";
        public String logo="";
        public String courier="";
        public String courierPhone="";
        public String updateTime="";
        public String takeTime="";
        public String issignName="";
        public String deliveryName="";
        public List<ListBean> list;
    }

    /**
     * One tracking event, made of a time and a status text.
     */
    public static class ListBean {
        public String time="";
        public String status="";
    }
}
