/*
 * Gson response that carries a pay order number, a whoPay value and a params block of signed
 * fields, all kept as strings, for starting a client-side payment.
 */
package com.evvorix.xuanyuyi.data.bean.pay;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class PayInfoBean extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public String payOrderNo;
        public String whoPay;
        public ParamsBean params;

        public static class ParamsBean {

            public String signType;
            public String appId;
            public String timeStamp;
            public String nonceStr;
            public String partnerId;
            public String prepayId;
            /**
             * The JSON key "package" is a Java keyword, so Gson maps it onto packageX.
             */
            @SerializedName("package")
            public String packageX;
            public String paySign;
        }
    }
}
