/*
 * Describes one order row parsed from a response, including its nested prescription entries.
 * Top-level strings start as empty strings, so a key missing from the response leaves "" rather
 * than null, while the nested context object, ints and booleans take Java defaults. The btn_* ints
 * are 0 or 1 in the sample and sit beside a similar set of flags on each entry in
 * context.prescription.list, so the order and each of its prescriptions carry their own flag set.
 */
package com.evvorix.xuanyuyi.data.bean.order;

import java.util.List;

public class WaitOrderInfo {
    /**
     * id : 97482
     * orderNo : 181206094752051
     * createTime : 2018/12/06 09:47:52
     * questionTime : 2018/12/06 09:47:52
     * payTime : 2018/12/06 09:47:52
     * otype : 906
     * payObj : paypal
     * status : 3
     * key : 906
     * doctorType : 全科医学科
     * sponsorDoctorId :
     * sponsorDoctorName :
     * sponsorDoctorPhoto :
     * consultationDoctorId :
     * consultationDoctorName :
     * roomId :
     * chiefComplaint : 谈话
     * online : 0
     * context : {"prescriptionOids":"","prescription":{"count":1,"list":[{"payObj":"paypal","payObjName":"PayPal支付","orderNo":"181206094752051","oid":10176878,"medicineTypeName":"西药","status":"3","key":"0","code":"200","showTimes":false,"btn_act":1,"btn_end":0,"btn_editPrescription":0,"btn_pay":0,"recommit_btn":0,"modify_prescription_btn":0,"modify_sign_btn":0}]}}
     * showTimes : false
     * code : 200
     * actionFlag : 0
     * btn_quest : 1
     * btn_join_again : 0
     * btn_pay : 0
     * btn_make_prescription : 0
     * btn_act : 0
     * btn_settle : 0
     * hasPrescription : true
     * btn_editPrescription : 0
     * btn_end : 1
     * modify_sign_btn : 0
     * recommit_btn : 0
     * modify_prescription_btn : 0
     */

    public int id;
    public String orderNo = "";
    public String createTime = "";
    public String questionTime = "";
    public String payTime = "";
    public String patient = "";
    public String patientId = "";
    public String avater = "";
    public String orderTitle = "";
    /**
     * otype and key are strings even though the sample shows numeric values (both 906), so
     * comparing them with int constants needs a parse first.
     */
    public String otype = "";
    public String payObj = "";
    public String status = "";
    public String mid = "";
    public String key = "";
    public String doctorType = "";
    public String sponsorDoctorId = "";
    public String sponsorDoctorName = "";
    public String sponsorDoctorPhoto = "";
    public String consultationDoctorId = "";
    public String consultationDoctorName = "";
    public String roomId = "";
    public String chiefComplaint = "";
    public int online;
    /**
     * Has no initializer, so it is null when the response lacks context; check it before reading
     * prescription.
     */
    public ContextBean context;
    public boolean showTimes;
    /**
     * Top-level code is an int here, while each prescription entry stores code as a string such as
     * "200".
     */
    public int code;
    public int actionFlag;
    public int btn_quest;
    public int btn_join_again;
    public int btn_pay;
    public int btn_make_prescription;
    public int btn_act;
    public int btn_settle;
    /**
     * A boolean, unlike the int btn_* flags; in the sample it is true alongside a one-entry
     * prescription list.
     */
    public boolean hasPrescription;
    public int btn_editPrescription;
    public int btn_end;
    public int modify_sign_btn;
    public int recommit_btn;
    public int modify_prescription_btn;

    public static class ContextBean {
        /**
         * prescriptionOids :
         * prescription : {"count":1,"list":[{"payObj":"paypal","payObjName":"PayPal支付","orderNo":"181206094752051","oid":10176878,"medicineTypeName":"西药","status":"3","key":"0","code":"200","showTimes":false,"btn_act":1,"btn_end":0,"btn_editPrescription":0,"btn_pay":0,"recommit_btn":0,"modify_prescription_btn":0,"modify_sign_btn":0}]}
         */

        public String prescriptionOids;
        public PrescriptionBean prescription;

        public static class PrescriptionBean {
            /**
             * count : 1
             * list : [{"payObj":"paypal","payObjName":"PayPal支付","orderNo":"181206094752051","oid":10176878,"medicineTypeName":"西药","status":"3","key":"0","code":"200","showTimes":false,"btn_act":1,"btn_end":0,"btn_editPrescription":0,"btn_pay":0,"recommit_btn":0,"modify_prescription_btn":0,"modify_sign_btn":0}]
             */

            public int count;
            public List<ListBean> list;

            /**
             * One prescription under the order, with its own payment, status and button flags;
             * status, key and code are strings, while oid is an int.
             */
            public static class ListBean {
                /**
                 * payObj : paypal
                 * payObjName : PayPal支付
                 * orderNo : 181206094752051
                 * oid : 10176878
                 * medicineTypeName : 西药
                 * status : 3
                 * key : 0
                 * code : 200
                 * showTimes : false
                 * btn_act : 1
                 * btn_end : 0
                 * btn_editPrescription : 0
                 * btn_pay : 0
                 * recommit_btn : 0
                 * modify_prescription_btn : 0
                 * modify_sign_btn : 0
                 */

                public String payObj = "";
                public String payObjName = "";
                public String orderNo = "";
                public int oid;
                public String medicineTypeName = "";
                public String status = "";
                public String key = "";
                public String code = "";
                public boolean showTimes;
                public int btn_act;
                public int btn_end;
                public int btn_editPrescription;
                public int btn_pay;
                public int recommit_btn;
                public int modify_prescription_btn;
                public int modify_sign_btn;
            }
        }
    }
}
