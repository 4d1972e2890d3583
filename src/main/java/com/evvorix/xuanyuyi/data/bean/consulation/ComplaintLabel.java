/*
 * Two-level complaint label tree: data lists top-level labels, each with a child list of
 * sub-labels. Both levels carry id, name, pid, state, creator, updater and two timestamps kept as
 * strings. In the sample, the parent has pid 0 and its children have pid 1, equal to the parent's
 * id 1.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class ComplaintLabel extends BaseResponse {

       /**
     * id : 1
     * name : 服务
     * pid : 0
     * state : 1
     * creator : 0
     * updater : 0
     * created_at : null
     * updated_at : null
     * child : [{"id":4,"name":"未处理或未及时处理","pid":1,"state":1,"creator":1,"updater":1,"created_at":"2018-08-04 20:21:57","updated_at":"2018-08-04 23:21:57"},{"id":5,"name":"心理不舒服","pid":1,"state":1,"creator":1,"updater":1,"created_at":"2018-08-04 20:22:07","updated_at":"2018-08-04 23:22:07"},{"id":6,"name":"沟通存在问题","pid":1,"state":1,"creator":1,"updater":1,"created_at":"2018-08-04 20:22:15","updated_at":"2018-08-04 23:22:15"}]
     */

    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String name;
        public int pid;
        public int state;
        public int creator;
        public int updater;
        public String created_at;
        public String updated_at;
        /**
         * child uses the separate ChildBean type, which has no child list, so the tree stops at
         * two levels.
         */
        public List<ChildBean> child;

    }

    public static class ChildBean {
        /**
         * id : 4
         * name : 未处理或未及时处理
         * pid : 1
         * state : 1
         * creator : 1
         * updater : 1
         * created_at : 2018-08-04 20:21:57
         * updated_at : 2018-08-04 23:21:57
         */

        public int id;
        public String name;
        public int pid;
        public int state;
        public int creator;
        public int updater;
        public String created_at;
        public String updated_at;
    }
}
