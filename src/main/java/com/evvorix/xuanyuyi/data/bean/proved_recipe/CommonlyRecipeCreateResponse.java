/*
 * Response for creating a usual prescription, returning only its new id.
 */
package com.evvorix.xuanyuyi.data.bean.proved_recipe;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class CommonlyRecipeCreateResponse extends BaseResponse{


    /**
     * msg : 成功
     * code : 1
     * data : {"usualPrescriptionId":1}
     */

    public DataBean data;

    /**
     * Holds the created id as a String, so callers compare it as text.
     */
    public static class DataBean {
        /**
         * usualPrescriptionId : 1
         */

        public String usualPrescriptionId;
    }
}
