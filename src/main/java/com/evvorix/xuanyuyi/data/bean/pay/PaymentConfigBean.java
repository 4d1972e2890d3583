/*
 * Gson response with an overall state, a qrcode string, a pay order number, a total amount kept as
 * a string, and the list of payment options.
 */
package com.evvorix.xuanyuyi.data.bean.pay;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentConfigBean extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public boolean state;
        public String qrcode;
        public String payOrderNo;
        public String totalAmount;
        public List<Pay> paymentConfig;

        public static class Pay {

            public int id;
            /**
             * Maps the JSON keys "code" and "switch" onto codeX and switchX; "switch" is a Java
             * keyword and cannot be a field name.
             */
            @SerializedName("code")
            public String codeX;
            @SerializedName("switch")
            public String switchX;

            public String name;
            public int state;
        }
    }
}
