/*
 * Holds a response whose data block carries two integer identifiers, mid and patientId, both 3 in
 * the sample.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class GetPatientId extends BaseResponse{

    /**
     * data : {"mid":3,"patientId":3}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * mid : 3
         * patientId : 3
         */

        public int mid;
        public int patientId;
    }
}
