/*
 * Gson response holding a doctor's card details: department, title, hospital, name, photo,
 * profile, good-at diseases and a qrcode string.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class DoctorVCard extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public String departmentName;
        public String professionalTitle;
        public String hospitalName;
        public String name;
        public String photo;
        public String profile;
        public String goodDisease;
        public String qrcode;
    }
}
