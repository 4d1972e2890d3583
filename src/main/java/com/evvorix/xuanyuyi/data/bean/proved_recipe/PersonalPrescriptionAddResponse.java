/*
 * Response to saving a personal prescription. It reports whether the prescription was also
 * submitted, the saved id, a short medicine summary, the valid pharmacies, and whether an
 * agreement must be signed.
 */
package com.evvorix.xuanyuyi.data.bean.proved_recipe;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.ArrayList;

public class PersonalPrescriptionAddResponse extends BaseResponse {


    /**
     * msg : 成功
     * code : 1
     * data : {"operateType":1,"shortMedicineList":"盐酸麻黄素/PU-AC01/200mg,玻璃酸钠滴眼液","personalPrescriptionId":1,"validPharmacyList":[],"shouldSignAnAgreement":true}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * operateType : 1
         * shortMedicineList : 盐酸麻黄素/PU-AC01/200mg,玻璃酸钠滴眼液
         * personalPrescriptionId : 1
         * validPharmacyList : []
         * shouldSignAnAgreement : true
         */

        public String operateType = "";//操作类型，1表示保存并提交，0表示保存未提交。
        /**
         * Comma-separated summary of the medicines, as in the sample.
         */
        public String shortMedicineList = "";
        public String personalPrescriptionId = "";
        public ArrayList<String> validPharmacyList;
        /**
         * Defaults to false on a new instance.
         */
        public boolean shouldSignAnAgreement;
    }
}
