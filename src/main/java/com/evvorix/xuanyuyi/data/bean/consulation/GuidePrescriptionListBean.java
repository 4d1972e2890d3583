/*
 * Holds one page of guide prescriptions: page counters plus a list of GuidePrescriptionDetailBean
 * entries, the same bean used for a single detail.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class GuidePrescriptionListBean extends BaseResponse{
    public DataBean data;

    public static class DataBean{
        public int page;
        public int total;
        public int pageSize;
        public int pageCount;
        public List<GuidePrescriptionDetailBean> prescriptionList;
    }
}
