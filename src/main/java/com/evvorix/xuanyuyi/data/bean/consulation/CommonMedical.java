/*
 * Label templates: data holds dataListTemplate groups and doctor_common_list entries, and both use
 * DoctorCommon for their labels. Each group has an id, content, a pid and a typeName. Gson fills
 * the group's typeList from the JSON key type, while inside each label in the sample, type is a
 * plain number.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * description ：常用辩证
 */
public class CommonMedical extends BaseResponse{

    /**
     * code : 10001
     * data : {"dataListTemplate":[{"id":4786,"content":"太医派","pid":0,"typeName":"通用标签","type":[{"id":5495,"type":7,"typeName":"肺痨病","content":"脾虚","created_at":"2020-08-31 14:55:30","updated_at":"2020-08-31 14:55:30"},{"id":8320,"type":7,"typeName":"收集好啦","content":"后头","created_at":"2020-08-31 14:55:30","updated_at":"2020-08-31 14:55:30"},{"id":9566,"type":7,"typeName":"不舒服撒旦","content":"住不惯","created_at":"2020-08-31 14:55:30","updated_at":"2020-08-31 14:55:30"}]}],"doctor_common_list":[]}
     * message : 成功
     */

    public DataBean data;

    public static class DataBean {
        public List<DataListTemplateBean> dataListTemplate;
        /**
         * doctor_common_list is the JSON key, and doctorCommonList exists only as the Java name.
         */
        @SerializedName("doctor_common_list")
        public List<DoctorCommon> doctorCommonList;

        public static class DataListTemplateBean {
            /**
             * id : 4786
             * content : 太医派
             * pid : 0
             * typeName : 通用标签
             * type : [{"id":5495,"type":7,"typeName":"肺痨病","content":"脾虚","created_at":"2020-08-31 14:55:30","updated_at":"2020-08-31 14:55:30"},{"id":8320,"type":7,"typeName":"收集好啦","content":"后头","created_at":"2020-08-31 14:55:30","updated_at":"2020-08-31 14:55:30"},{"id":9566,"type":7,"typeName":"不舒服撒旦","content":"住不惯","created_at":"2020-08-31 14:55:30","updated_at":"2020-08-31 14:55:30"}]
             */

            public int id;
            public String content;
            public int pid;
            public String typeName;
            /**
             * With Gson's default naming, dropping this annotation would make it look for a
             * typeList key and leave the list unfilled.
             */
            @SerializedName("type")
            public List<DoctorCommon> typeList;
        }
    }
}
