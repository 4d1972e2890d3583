/*
 * Response whose data wraps a single PatientInfo.
 */
package com.evvorix.xuanyuyi.data.bean.patient;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.google.gson.annotations.SerializedName;

public class PatientInfoResponse extends BaseResponse {

    /**
     * data : {"patientInfo":{"id":81490,"name":"4334","sex":"1","sexName":"男","age":22,"isNew":0}}
     * msg : 获取成功
     */

    public DataBean data;

    /**
     * Holds the patient under the JSON key patientInfo; the field has no initializer, so it is
     * null when that key is absent and callers check it before use.
     */
    public static class DataBean {
        /**
         * patientInfo : {"id":81490,"name":"4334","sex":"1","sexName":"男","age":22,"isNew":0}
         */


        @SerializedName("patientInfo")
        public PatientInfo patientInfo;
    }
}
