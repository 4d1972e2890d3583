/*
 * Gson response whose data carries two oid strings, each defaulting to "".
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

/**
 * 拍方 图片处方 反显 response
 */
public class ImagePrescriptionResponse extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public String remoteTreatmentOid = "";
        public String guidePrescriptionOid = "";
    }
}
