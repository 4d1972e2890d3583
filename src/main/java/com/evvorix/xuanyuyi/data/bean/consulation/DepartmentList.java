/*
 * A two-level department tree. Each top-level entry holds an id, a parent id, a name and a list of
 * child departments.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class DepartmentList extends BaseResponse {

    public DataBean data;

    public static class DataBean {
        public List<DepartmentListBean> list;

    }

    public static class DepartmentListBean {
        public int id;
        public int pid;
        /**
         * Unlike DepartmentBean.name, this has no default and is null when absent.
         */
        public String name;
        public List<DepartmentBean> child;

    }

    public static class DepartmentBean {
        public int id;
        public int pid;
        public String name="";
    }
}
