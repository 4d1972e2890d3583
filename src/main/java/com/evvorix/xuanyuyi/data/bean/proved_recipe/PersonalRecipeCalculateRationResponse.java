/*
 * Response carrying the fee calculation ratio for personal prescriptions.
 */
package com.evvorix.xuanyuyi.data.bean.proved_recipe;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class PersonalRecipeCalculateRationResponse extends BaseResponse{


    /**
     * data : {"personalPrescriptionFeeCalculateRatio":""}
     * msg : string
     * code : 1
     */

    public DataBean data;

    /**
     * The ratio is kept as a String that starts empty, so callers must parse it before doing
     * arithmetic.
     */
    public static class DataBean {
        /**
         * personalPrescriptionFeeCalculateRatio :
         */

        public String personalPrescriptionFeeCalculateRatio = "";
    }
}
