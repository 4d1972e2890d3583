/*
 * Models the medicine plan response: a list of medicine types, each with the plan choices offered
 * under it.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class MedicinePlan extends BaseResponse {


    /**
     * data : {"medicineType":[{"typeId":13,"typeName":"成药","contentList":[{"planId":131,"planName":"中成药","processType":"","medicineType":"1","selected":0}]}]}
     */
    public DataBean data;

    public static class DataBean {
        /**
         * Each MedicineTypeBean pairs a typeId and typeName with its contentList of plans; in the
         * sample, typeId 13 "成药" holds plan 131 "中成药", matching the constants in the Parcelable
         * MedicineTypeBean class.
         */
        public List<MedicineTypeBean> medicineType;

        public static class MedicineTypeBean {
            /**
             * typeId : 13
             * typeName : 成药
             */

            public int typeId;
            public String typeName = "";

            public List<ContentListBean> contentList;

            public static class ContentListBean {

                /**
                 * planId : 131
                 * planName : 中成药
                 * processType :
                 * medicineType : 1
                 * selected : 0
                 */

                public int planId;
                public String planName = "";
                public String processType = "";
                public String medicineType = "";
                /**
                 * An int flag; the sample shows 0 for a plan that is not chosen.
                 */
                public int selected;
            }
        }
    }
}
