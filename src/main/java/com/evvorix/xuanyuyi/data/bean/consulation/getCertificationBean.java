/*
 * Holds a doctor certification response: several document picture paths, identity card front and
 * reverse images, and an honor picture. It also carries integer academic, professional and honor
 * values paired with title or name strings, plus the doctor's name, idCard string and doctorId.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class getCertificationBean  extends BaseResponse {

    /**
     * countryDrPic1 :
     * countryDrPic2 :
     * qualificationPics1 :
     * qualificationPics2 :
     * academic : 1
     * academicTitle : 书法学
     * professional : 1
     * professionalTitle :
     * honor : 1
     * honorName : 声音学获奖
     * idCardFront :
     * idCardReverse :
     * honorPic :
     * idCard :
     */

    public DataBean data;

    public static class DataBean {
        public String countryDrPic1;
        public String countryDrPic2;
        public String qualificationPics1;
        public String qualificationPics2;
        /**
         * academic, professional and honor are ints, 1 in the sample, and each is followed by its
         * title or name string.
         */
        public int academic;
        public String academicTitle;
        public int professional;
        public String professionalTitle;
        public int honor;
        public String honorName;
        public String idCardFront;
        public String idCardReverse;
        public String honorPic;
        public String idCard;
        public String qualificationCert1;
        public String qualificationCert2;
        public String professionalPhoto1;
        public String professionalPhoto2;
        public String name;
        public int doctorId;
    }
}
