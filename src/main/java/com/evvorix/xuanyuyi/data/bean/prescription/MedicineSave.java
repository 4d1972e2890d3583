/*
 * Models the server reply after a medicine is saved to a prescription. It carries the sign text, a
 * yes/no ifAsk flag, attention notes and a list of conflicts.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class MedicineSave extends BaseResponse {

    /**
     * data : {"ifAsk":1,"oid":475,"medicineDictId":138678,"medicineName":"","hasSign":"1","signId":"18032302","sign":"\u6bcf\u65e56\u6b21\uff0c\r\n\u731b\u98914\u738b\u724c\u7ea2\u666f\u5929\u4e38\u672c\u836f\u4e38 1\u55b7\r\n\u9499\u5251\u4e3bC\uff0c \u5237\u53475\u7c92 ml","againstList":[{"againstType":"dose","againstName":"剂量配伍","medicineName":"甘草","medicineDictId":"4101","reason":"","ask":"点颗粒剂的剂量大于 1.5g"}],"attention":{"prohibit":"","contraindicated":"","instruction":"","special":""}}
     */

    public DataBean data;

    /**
     * The sample sign text holds "\r\n" breaks, so code that shows it must keep or handle the line
     * breaks.
     */
    public static class DataBean {
        /**
         * ifAsk : 1
         * oid : 475
         * medicineDictId : 138678
         * medicineName :
         * hasSign : 1
         * signId : 18032302
         * sign : 每日6次，
         猛飞4王牌红景天丸本药丸 1喷
         宔剑主C， 刷反5粒 ml
         * againstList : [{"againstType":"dose","againstName":"剂量配伍","medicineName":"甘草","medicineDictId":"4101","reason":"","ask":"点颗粒剂的剂量大于 1.5g"}]
         * attention : {"prohibit":"","contraindicated":"","instruction":"","special":""}
         */

        public int ifAsk;
        public int oid;
        /**
         * Typed as int here, while MedicineInfo keeps medicineDictId as a String, so copying
         * between them needs a conversion.
         */
        public int medicineDictId;
        public String medicineName = "";
        public String hasSign = "";
        public String signId = "";
        public String sign = "";
        public AttentionBean attention;
        /**
         * Uses this file's own AgainstListBean, not MedicineInfo.AgainstListBean; the two share
         * field names but are separate types, and only the MedicineInfo one is Parcelable.
         */
        public List<AgainstListBean> againstList;

        public static class AttentionBean {
            /**
             * prohibit :
             * contraindicated :
             * instruction :
             * special :
             */

            public String contraindicated = "";
            public String prohibit = "";
            public String instruction = "";
            public String special = "";
        }

        /**
         * Not Parcelable, and unlike the MedicineInfo version it adds normalQuantity; every field
         * defaults to "".
         */
        public static class AgainstListBean {
            /**
             * againstType : dose
             * againstName : 剂量配伍
             * medicineName : 甘草
             * medicineDictId : 4101
             * reason :
             * ask : 点颗粒剂的剂量大于 1.5g
             */
            public String againstType = "";
            public String againstName = "";
            public String medicineName = "";
            public String medicineDictId = "";
            public String reason = "";
            public String ask = "";
            public String normalQuantity = "";
        }
    }
}
