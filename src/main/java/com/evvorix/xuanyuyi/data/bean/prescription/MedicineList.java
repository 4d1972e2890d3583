/*
 * Wraps a server response whose data holds a tip message and MedicineInfo lists; the base response
 * fields come from BaseResponse.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class MedicineList extends BaseResponse {


    /**
     * data : {"activity":"MedinineActivity","message":{"content":"处方签名已过期","id":"ACTIVE"},"medicineList":[{"medicineDictId":"4671","medicineName":"布洛芬混悬滴剂","quantity":1,"unit":"瓶","unitPrice":"14.17"},{"medicineDictId":"3698","medicineName":"维C银翘片","quantity":1,"unit":"盒","unitPrice":"7.47"}],"tipMessage":"用药弹框"}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * activity : MedinineActivity
         * message : {"content":"处方签名已过期","id":"ACTIVE"}
         * medicineList : [{"medicineDictId":"4671","medicineName":"布洛芬混悬滴剂","quantity":1,"unit":"瓶","unitPrice":"14.17"},{"medicineDictId":"3698","medicineName":"维C银翘片","quantity":1,"unit":"盒","unitPrice":"7.47"}]
         * tipMessage : 用药弹框
         */

        public String tipMessage;
        /**
         * medicineList and medicines have no initializer, so either stays null unless the response
         * fills it; callers must check for null before using them.
         */
        public List<MedicineInfo> medicineList;
        public List<MedicineInfo> medicines;
    }
}
