/*
 * Response holding a list of groups, each with an id, a name and a clinic list. Both groups and
 * clinics extend the empty AppoitmentBaseBean, so either can be handled as that type.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class AppointmentClinicListBean extends BaseResponse {


    public List<DataBean> data;

    public static class DataBean extends AppoitmentBaseBean{

        public int id;
        public String name;
        public List<ClinicListBean> clinicList;

        public static class ClinicListBean extends AppoitmentBaseBean{

            public int id;
            public int orgId;
            public String title;


        }
    }
}
