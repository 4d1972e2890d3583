/*
 * Holds a paged doctor list response: data wraps a doctor block whose page counters and list of
 * DoctorInfo entries describe one page of results.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class DoctorList extends BaseResponse {

    /**
     * doctor : {"pageSize":"20","currentPage":1,"pageCount":0,"total":0,"doctorList":[]}
     */

    public DataBean data;

    public static class DataBean {
        public DoctorBean doctor;

        public static class DoctorBean {
            public int pageSize;
            public int currentPage;
            public int pageCount;
            public List<DoctorInfo> doctorList;
        }
    }
}
