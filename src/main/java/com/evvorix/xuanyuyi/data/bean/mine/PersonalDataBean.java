/*
 * Response with a doctor's profile: photo, name, sex, age, audit status, hospital, department,
 * area and free-text sections, plus lists of professional ids, honor pictures and qualification
 * images. Several numeric fields pair with a display string, such as sex with sexName, hospital
 * with hospitalName and auditFlag with auditFlagName.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class PersonalDataBean extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public PersonalDataInfoBean personalDataInfo;

        public static class PersonalDataInfoBean {

            public int doctorId;
            public String photo = "";
            public String name = "";
            public int sex;
            public int age;
            public int auditFlag;
            public String auditFlagName = "";
            //擅长专业id集合
            public List<String> professionalList;
            //荣誉
            public List<String> honorPic;
            /**
             * honor is an int alongside honorName; its pictures are in honorPic.
             */
            public int honor;
            //职称
            public int professional;

            /**
             * hospital is an int id here, while department is a string id.
             */
            public int hospital;
            public String sexName = "";
            public String hospitalName = "";
            public String department = "";
            public String departmentName = "";
            public String manifesto = "";
            public String profile = "";
            public String goodDisease = "";
            public String otherAdvantage = "";
            public String professionalTitle = "";
            public String honorName = "";
            public String pid = "";
            //地区Id
            public String areaId = "";
            public String areaName = "";
            /**
             * These three image lists have no initializer, so they are null when unset, unlike the
             * string fields, which default to empty.
             */
            public List<String> qualificationPicsList;
            public List<String> qualificationCertList;
            public List<String> countryDrPicList;
        }
    }
}
