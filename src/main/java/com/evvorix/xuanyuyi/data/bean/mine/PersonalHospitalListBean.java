package com.evvorix.xuanyuyi.data.bean.mine;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class PersonalHospitalListBean extends BaseResponse {

    /**
     * A plain list of entries, with no paging fields around it.
     */
    public List<HospitalListLevBean> data;
}
