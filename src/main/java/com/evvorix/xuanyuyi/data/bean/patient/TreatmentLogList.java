/*
 * Paged response of past treatment orders. Each entry in orderList carries its payment, type and
 * status as strings, a patient, remarks, and a context whose prescription list holds the
 * prescriptions under that order. Most string fields start empty so an absent key yields "", while
 * nested objects have no initializer and stay null when absent.
 */
package com.evvorix.xuanyuyi.data.bean.patient;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class TreatmentLogList extends BaseResponse {
    public DataBean data;

    public static class DataBean {
        /**
         * total : 1
         * page : 1
         * pageSize : 10
         * pageCount : 1
         */

        public int total;
        public int page;
        public int pageSize;
        public int pageCount;
        /**
         * Entries for the current page; in the sample pageCount is 1 for a total of 1 at pageSize
         * 10.
         */
        public List<OrderListBean> orderList;

        public static class OrderListBean {
            /**
             * orderNo : 190105164249553
             * patientId : 1004181
             * id : 99158
             * doctorId : 7082
             * mid : 984222
             * payType : wxpaysc_wap
             * payTypeName : 微信小程序
             * totalPrice : 1590
             * created_at : 2019/01/05 16:42:51
             * payTime : 2019/01/05 16:42:50
             * status : 3
             * otype : 904
             * otypeName : 专家会诊
             * orderTitle : 发个
             * isSponsorDoctor : 1
             * remarkInfo : {"memberDesc":"","doctorDesc":"1111111111111111111111111111","assistantDesc":""}
             * context : {"prescription":{"count":1,"list":[{"orderNo":"190107161131949","oid":"10176994","totalPrice":"224.0","medicineTypeName":"西药","sourceSrc":"鲜语医-会诊","status":"4","key":"0"}]}}
             */


            public String created_at = "";
            public String payTime = "";
            public String orderTitle = "";
            public String orderNo = "";
            public String patientId = "";

            public String mid = "";
            public String payType = "";
            public String payTypeName = "";
            /**
             * Price kept as text; the sample shows "1590" here and "224.0" on a prescription
             * entry, so formats differ and values must be parsed before arithmetic.
             */
            public String totalPrice = "";

            public String status = "";
            /**
             * Order type code as a string, 904 in the sample, with otypeName holding its display
             * label.
             */
            public String otype = "";
            public String otypeName = "";
            public String sponsorDoctorName = "";
            public String consultationDoctorName = "";
            public String prescriptionsNum = "";

            public String doctorId = "";
            public int id;
            /**
             * Not in the sample response; with no initializer it is null when absent, so guard it
             * before reading name or age.
             */
            public PatientBean patient;
            /**
             * Int flag, 1 in the sample; defaults to 0 when the key is missing.
             */
            public int isSponsorDoctor;
            /**
             * Holds member, doctor and assistant remarks; in the sample only doctorDesc is filled.
             */
            public RemarkInfoBean remarkInfo;
            public ContextBean context;

            public static class RemarkInfoBean {
                /**
                 * memberDesc :
                 * doctorDesc : 1111111111111111111111111111
                 * assistantDesc :
                 */
                public String memberDesc = "";
                public String doctorDesc = "";
                public String assistantDesc = "";
            }

            public static class ContextBean {
                public PrescriptionBean prescription;

                public static class PrescriptionBean {
                    public int count;
                    public List<ListBean> list;

                    public static class ListBean {
                        public String orderNo = "";
                        public int oid;
                        public String totalPrice = "";
                        public String medicineTypeName = "";
                        public String sourceSrc = "";
                        public String status = "";
                        public String key = "";
                    }
                }
            }

            public static class PatientBean {
                public String name = "";
                public String sex = "";
                public String sexName = "";
                public String age = "";
            }
        }
    }
}
