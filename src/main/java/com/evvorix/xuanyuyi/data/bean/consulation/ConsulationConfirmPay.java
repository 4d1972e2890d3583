/*
 * Payment confirmation: data holds order ids, the cost, a doctor and a patient summary, the
 * available payment methods and the last used one, both as PayObjBean, plus defaultPayMethod.
 * String fields default to empty, so missing values read as empty strings. LastPayInfo maps the
 * memberInfo key to a PayObjBean.ChildrenBean, and PayMethodListBean maps the code key to codeX.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.PayObjBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ConsulationConfirmPay extends BaseResponse{

    public DataBean data;

    public static class DataBean {

        /**
         * id :
         * doctorId :
         * orderNo :
         * patientId :
         * cost :
         * doctorlist :
         * patientlist :
         * payMethodList :
         * lastPayInfo :
         */
        public String id = "";
        public String doctorId = "";
        public String orderNo = "";
        public String patientId = "";
        /**
         * cost is a string, so it must be parsed before any arithmetic.
         */
        public String cost = "";
        public DoctorlistBean doctorlist;
        public PatientlistBean patientlist;
        public List<PayObjBean> payMethodList;
        public PayObjBean lastPayInfo;

        /**
         * 4上次支付方式, 0 没有
         */
        public String defaultPayMethod = "";
    }

    public static class DoctorlistBean {
        /**
         * name :
         * professionalTitle :
         * academicTitle :
         */
        public String name = "";
        public String professionalTitle = "";
        public String academicTitle = "";
    }

    public static class PatientlistBean {
        /**
         * name :
         * sex :
         * sexName :
         * age :
         */
        public String name = "";
        public String sex = "";
        public String sexName = "";
        public String age = "";
    }

    public static class LastPayInfo {

        /**
         * memberInfo :
         * payObj :
         * mid :
         */
        @SerializedName("memberInfo")
        public PayObjBean.ChildrenBean childrenBean;
        public String payObj = "";
        public String mid = "";
    }

    public static class PayMethodListBean {

        /**
         * code :
         * value :
         * children : []
         */
        @SerializedName("code")
        public String codeX = "";
        public String value = "";
        /**
         * The annotation repeats the field name, so renaming the field still reads the children
         * key.
         */
        @SerializedName("children")
        public ArrayList<PayObjBean.ChildrenBean> children;
    }
}
