/*
 * Result of creating a sub-order: data holds only the new oid, as a string, and the sample value
 * has eighteen digits.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class ConsulateSubOrder extends BaseResponse{


    /**
     * data : {"oid":"202012010206677462"}
     */

    public DataBean data;

    public static class DataBean {

        public String oid;
    }
}
