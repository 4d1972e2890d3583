/*
 * Holds a response with a doctor's department and disease settings, their display names, a
 * consultation value and an integer onOff setting; the sample lists disease as comma-separated
 * values.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class PreDoctorCfg extends BaseResponse {

    /**
     * department : 10
     * departmentName :
     * disease : 1,4,5
     * diseaseName :
     * onOff : 1
     * consultation : 0
     */

    public DataBean data;

    public static class DataBean {
        public String department;
        public String departmentName;
        public String disease;
        public String diseaseName;
        public String consultation;
        public int onOff;
    }
}
