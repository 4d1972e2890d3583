/*
 * A paged list of consultation orders. data carries one page of orders plus the paging counters,
 * and each order carries display strings, integer button flags and prescription booleans. The Gson
 * annotation reads the "code" key into codeX.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConsulationRecord extends BaseResponse {
    public DataBean data;

    /**
     * The paging counters default to 0 when absent, and orderList stays null when absent.
     */
    public static class DataBean {
        public List<OrderListBean> orderList;
        public int pageSize;
        public int page;
        public int total;
        public int pageCount;
    }

    public static class OrderListBean {
        public int id;
        public String orderNo = "";
        public String createTime = "";
        public String payTime = "";
        public String patient = "";
        /**
         * Here age is a String, unlike the int age in the prescription list entry.
         */
        public String age = "";
        public String sexName = "";
        public String patientId = "";
        public String doctorId = "";
        public String doctorName = "";
        public String mid = "";
        public String avater = "";
        public String orderTitle = "";
        public String otype = "";
        public String payObj = "";
        public String status = "";
        public String key = "";
        public String connectTime = "";
        public String roomId = "";
        public int btn_join_again;
        public int btn_eva;
        public int btn_act;
        public int btn_end;
        public int btn_cancel_order;
        public int btn_pay;
        public boolean hasPrescription;
        public boolean showPrescription;
        public boolean hasGuidePrescription;
        public int actionFlag;
        public int btn_make_prescription;
        public int btn_guide_doctor_advice;
        /**
         * This field has no default, so it is null when the key is missing, unlike the
         * empty-string fields around it.
         */
        public String remoteTreatmentOid;
        /**
         * Gson reads the JSON key "code" into codeX.
         */
        @SerializedName("code")
        public int codeX;
    }
}
