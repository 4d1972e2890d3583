/*
 * Gson response for one page of past prescriptions, with paging counters and, for each entry, a
 * short medicine list.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class HistoryPrescriptionList extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        /**
         * The page number, page size, total number of entries and page count, exactly as the
         * server sends them.
         */
        public int page;
        public int pageSize;
        public int totalNumber;
        public int pageCount;
        public List<ListBean> list;
    }

    /**
     * One history entry; the ids and times are kept as strings.
     */
    public static class ListBean {

        public String orderNo = "";
        public String diagnosis = "";
        public String ptype = "";
        public String id = "";
        public String prescription_created_at = "";
        public String oid = "";
        public List<MedicineBean> medicine;
    }

    public static class MedicineBean {

        public String quantity = "";
        public String unit = "";
        public String medicineName = "";

    }
}
