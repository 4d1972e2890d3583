/*
 * A two-level disease tree. The ids are Strings defaulting to "", while the parent ids are ints
 * defaulting to 0.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class DiseaseList extends BaseResponse {

    public DataBean data;

    public static class DataBean {
        public List<ListBean> list;

    }

    public static class ListBean {
        public String id="";
        public String name="";
        public int pid;
        public List<ChildBean> child;

    }

    public static class ChildBean {
        public String id="";
        public String name="";
        public int pid;
    }
}
