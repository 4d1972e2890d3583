package com.evvorix.xuanyuyi.data.bean.prescription;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

/**
 * One page of the personal (shared) recipes a doctor can invoke into an order.
 */
public class InvokePersonalRecipeResponse extends BaseResponse {

    public DataBean data;

    public static class DataBean {
        public int page;
        public List<PrescriptionListListBean> prescriptionListList;
    }

    /**
     * Declared beside DataBean, as in PlatformPrescriptionListResponse.
     */
    public static class PrescriptionListListBean {
        public String id = "";
        public String title = "";
        public String price = "";
        public String treat = "";
        public String labelName = "";
        public String name = "";
        public String scoreAverage = "";
    }
}
