/*
 * Gson target for one pending item. It holds doctor, plan and other ids, the payer and logistics
 * choices, a price breakdown and a list of AddressBean entries. Most fields have no defaults, so
 * missing keys leave them null or 0.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.mine.AddressBean;

import java.util.List;

public class PrescriptionWaitInfoBean extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public int doctorId;
        public int planId;
        public int mid;
        public int oid;
        public String payObj;
        public String payObjName;
        public int logisticsType;
        public String logisticsTypeName;
        public PriceBean price;
        /**
         * null when the key is absent; an empty JSON array gives an empty list.
         */
        public List<AddressBean> address;

        /**
         * Repeats the PrescriptionPrice fields and adds logisticsPrice. It is not Parcelable and
         * sets no defaults, so its strings are null when keys are absent.
         */
        public static class PriceBean {

            public String total;
            public String medicinePrice;
            public String excipientPrice;
            public String processPrice;
            public String YS;
            public String medicinePriceAndYS;
            public int showYS;
            public String logisticsPrice;

        }
    }
}
