/*
 * Holds a doctor's service configuration response: department and disease selections, an area, min
 * and max values, fees and appointment counts, a consultation end rule, two weekly online
 * schedules and a per-type charge list. Every scalar is a String initialised to "", so unset
 * values read as empty rather than null, while the lists and the nested end rule stay null until
 * filled. The two schedules share OnlineUpBean, so a field added there appears in both.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class ServiceCfgData extends BaseResponse {

    /**
     * department : 2,3
     * departmentName :
     * disease : 1,4,5,10
     * diseaseName :
     * max : 100
     * min : 10
     * attendanceFee : 2
     * appointments : 2
     * consulationEnd : {"numberDay":"2","numberCount":"2"}
     * onlineUp : [{"id":7,"type":"online","weekDay":"1","stime":"08:30","etime":"18:00","creator":"","created_at":"2019-08-29 10:42","updater":"","updated_at":"-0001-11-30 00:00","state":"1"},{"id":9,"type":"online","weekDay":"2","stime":"08:30","etime":"18:00","creator":"","created_at":"2019-08-29 10:42","updater":"","updated_at":"-0001-11-30 00:00","state":"1"},{"id":10,"type":"online","weekDay":"3","stime":"08:30","etime":"18:00","creator":"","created_at":"2019-08-29 10:42","updater":"","updated_at":"-0001-11-30 00:00","state":"1"},{"id":11,"type":"online","weekDay":"4","stime":"08:30","etime":"18:00","creator":"","created_at":"2019-08-29 10:42","updater":"","updated_at":"-0001-11-30 00:00","state":"1"},{"id":12,"type":"online","weekDay":"5","stime":"08:30","etime":"18:00","creator":"","created_at":"2019-08-29 10:42","updater":"","updated_at":"-0001-11-30 00:00","state":"1"},{"id":13,"type":"online","weekDay":"6","stime":"08:30","etime":"18:00","creator":"","created_at":"2019-08-29 10:42","updater":"","updated_at":"-0001-11-30 00:00","state":"1"},{"id":14,"type":"online","weekDay":"7","stime":"08:30","etime":"18:00","creator":"","created_at":"2019-08-29 10:42","updater":"","updated_at":"-0001-11-30 00:00","state":"1"}]
     * onlineUpConsultation : [{"id":15,"type":"online","weekDay":"1","stime":"08:30","etime":"18:00","creator":"","created_at":"2019-08-29 10:43","updater":"","updated_at":"-0001-11-30 00:00","state":"1"},{"id":16,"type":"online","weekDay":"2","stime":"08:30","etime":"18:00","creator":"","created_at":"2019-08-29 10:43","updater":"","updated_at":"-0001-11-30 00:00","state":"1"},{"id":17,"type":"online","weekDay":"3","stime":"08:30","etime":"18:00","creator":"","created_at":"2019-08-29 10:43","updater":"","updated_at":"-0001-11-30 00:00","state":"1"},{"id":18,"type":"online","weekDay":"4","stime":"08:30","etime":"18:00","creator":"","created_at":"2019-08-29 10:43","updater":"","updated_at":"-0001-11-30 00:00","state":"1"},{"id":19,"type":"online","weekDay":"5","stime":"08:30","etime":"18:00","creator":"","created_at":"2019-08-29 10:43","updater":"","updated_at":"-0001-11-30 00:00","state":"1"},{"id":20,"type":"online","weekDay":"6","stime":"08:30","etime":"18:00","creator":"","created_at":"2019-08-29 10:43","updater":"","updated_at":"-0001-11-30 00:00","state":"1"},{"id":21,"type":"online","weekDay":"7","stime":"08:30","etime":"18:00","creator":"","created_at":"2019-08-29 10:43","updater":"","updated_at":"-0001-11-30 00:00","state":"1"}]
     * chargeList : [{"type":"img","opening":"1","price":"40"},{"type":"text","opening":"1","price":"30"},{"type":"voice","opening":"1","price":"30"},{"type":"video","opening":"1","price":"60"},{"type":"multipleVoice","opening":"1","price":"30"},{"type":"multipleVideo","opening":"1","price":"60"}]
     */

    public DataBean data;

    public static class DataBean {
        /**
         * department and disease hold comma-separated values, such as "2,3" and "1,4,5,10" in the
         * sample; the matching Name fields hold display text, which is empty in the sample.
         */
        public String department="";
        public String departmentName="";
        public String disease="";
        public String diseaseName="";
        /**
         * intentionAddress, areaId and areaName are declared here although the sample does not
         * list them, so they keep "" unless supplied.
         */
        public String intentionAddress="";
        public String areaId="";
        public String areaName="";
        /**
         * max and min are Strings even though the sample holds 100 and 10, so numeric use needs a
         * parse, and Integer.parseInt throws on the "" default.
         */
        public String max="";
        public String min="";
        public String attendanceFee="";
        public String appointments="";
        /**
         * numberDay : 2
         * numberCount : 2
         */

        public ConsulationEndBean consulationEnd;
        /**
         * id : 7
         * type : online
         * weekDay : 1
         * stime : 08:30
         * etime : 18:00
         * creator :
         * created_at : 2019-08-29 10:42
         * updater :
         * updated_at : -0001-11-30 00:00
         * state : 1
         */

        public List<OnlineUpBean> onlineUp;
        /**
         * id : 15
         * type : online
         * weekDay : 1
         * stime : 08:30
         * etime : 18:00
         * creator :
         * created_at : 2019-08-29 10:43
         * updater :
         * updated_at : -0001-11-30 00:00
         * state : 1
         */

        public List<OnlineUpBean> onlineUpConsultation;
        /**
         * type : img
         * opening : 1
         * price : 40
         */

        public List<ChargeListBean> chargeList;
    }

    /**
     * End rule whose numberDay and numberCount are strings, both "2" in the sample.
     */
    public static class ConsulationEndBean {
        public String numberDay="";
        public String numberCount="";
    }

    /**
     * One schedule slot; the sample uses weekDay "1" to "7" with stime "08:30" and etime "18:00",
     * all held as strings.
     */
    public static class OnlineUpBean {
        public int id;
        public String type="";
        public String weekDay="";
        public String stime="";
        public String etime="";
        public String creator="";
        public String created_at="";
        public String updater="";
        public String updated_at="";
        public String state="";
        /**
         * doctorId does not appear in the sample and is an int, so it stays 0 unless supplied.
         */
        public int doctorId;
    }

    /**
     * One charge entry; the sample types are img, text, voice, video, multipleVoice and
     * multipleVideo, each with opening and price as strings, for example img priced "40".
     */
    public static class ChargeListBean {
        public String type="";
        public String opening="";
        public String price="";
    }
}
