/*
 * Gson target for an excipient refresh: a default excipient and the list of options. The "default"
 * key maps onto defaultX because default is a Java keyword.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RefreshExcipient extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public ExcipientBean excipient;

        public static class ExcipientBean {

            @SerializedName("default")
            public ExcipientInfo defaultX;
            public List<ExcipientInfo> list;

        }
    }
}
