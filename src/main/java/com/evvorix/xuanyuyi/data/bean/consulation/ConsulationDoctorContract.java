/*
 * Groups the doctor list payloads for recommended, searched and guide doctors, each a list of
 * DoctorInfo. The search and guide beans add total, page, pageSize and pageCount for paging. The
 * three response wrappers are inner non-static classes, so creating one directly needs an
 * enclosing ConsulationDoctorContract instance.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.ArrayList;

public class ConsulationDoctorContract {
    //推荐医生
    public static class RecommendDoctorBean {
        public ArrayList<DoctorInfo> consultationList;
    }

    public class RecommendDoctorList extends BaseResponse{
        public RecommendDoctorBean data;

    }

    //搜索医生
    public class SearchDoctorList extends BaseResponse{
        public SearchDoctorBean data;
    }

    // 导诊医生列表
    public class GuideDoctorList extends BaseResponse{
        public GuideDoctorBean data;
    }

    public static class SearchDoctorBean {
        public int total;
        public int page;
        public int pageSize;
        public int pageCount;
        public ArrayList<DoctorInfo> searchList;
    }


    public static class GuideDoctorBean {
        public int total;
        public int page;
        public int pageSize;
        public int pageCount;
        public ArrayList<DoctorInfo> guideList;
    }
}
