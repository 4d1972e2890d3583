/*
 * A response with three status strings in data, plus the two constant values these strings can be
 * compared against.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class ConsultationPrescriptionFlagBean extends BaseResponse {
    /**
     * The literal values "success" and "failure" are kept as constants so comparisons against the
     * data strings use one spelling.
     */
    public final static String SUCCESS = "success";
    public final static String FAILURE = "failure";

    public DataBean data;

    public static class DataBean {
        public String prescription = "";
        public String guidePrescription = "";
        public String medicalInfo = "";
    }
}
