/*
 * Gson target for an update result: a boolean outcome, four int button flags, a message and a
 * source type.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class PrescriptionUpdateResult extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public boolean res;
        public int modify_prescription_btn;
        public int modify_sign_btn;
        public int recommit_btn;
        public int return_clinic;
        /**
         * The JSON key "message" is stored in messageX.
         */
        @SerializedName("message")
        public String messageX = "";
        public String sourceType = "";
    }
}
