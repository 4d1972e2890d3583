/*
 * Gson target for one page of patient search results: page counters plus patientlist, which stays
 * null when its key is absent.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.ArrayList;

public class SearchPatient extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public int pageCount;
        public int pageSize;
        public int currentPage;
        public ArrayList<PatientInfo> patientlist;

    }
}
