/*
 * Response whose data is a list of groups, each pairing a letter such as F with the patients filed
 * under it.
 */
package com.evvorix.xuanyuyi.data.bean.patient;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;

import java.util.List;

public class PatientList extends BaseResponse {

    /**
     * msg : 获取成功
     */

    public List<DataBean> data;

    public static class DataBean {
        /**
         * letter : F
         */

        public String letter;
        public List<PatientInfo> list;


    }
}
