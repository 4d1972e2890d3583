/*
 * One page of diagnosis labels, each with an int id and a name, plus the paging counters.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class DiagnosisLabel extends BaseResponse {

    public DataBean data;

    public static class DataBean {
        public int currentPage;
        public int pageSize;
        public int pageCount;
        public List<DiagnosisBean> dataList;

    }

    public static class DiagnosisBean {
        public int id;
        public String name;
    }
}
