/*
 * Holds a response whose data carries one integer prescriptionOid, 30 in the sample.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class UseGuidePrescription extends BaseResponse {

    /**
     * data : {"prescriptionOid":30}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * prescriptionOid : 30
         */

        public int prescriptionOid;
    }
}
