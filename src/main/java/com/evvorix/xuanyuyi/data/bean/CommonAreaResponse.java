/*
 * Holds the same three-level region tree as CommonArea, but declares code and message itself
 * instead of extending BaseResponse. So isCodeInvalid is not available here, and message starts
 * null rather than empty.
 */
package com.evvorix.xuanyuyi.data.bean;

import java.util.List;

public class CommonAreaResponse {
    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * name : 北京市
         * id : 1
         * pId : 0
         * child : []
         */
        public String name;
        public int id;
        public int pId;
        public List<ChildBeanX> child;

        public static class ChildBeanX {
            /**
             * name : 市辖区
             * id : 52
             * pId : 1
             * child : [[]]
             */
            public String name;
            public int id;
            public int pId;
            /**
             * Innermost nodes also hold name, id and pId, and their child is a list of strings.
             */
            public List<ChildBean> child;

            public static class ChildBean {
                /**
                 * name :
                 * id : 82
                 * pId : 52
                 * child : []
                 */
                public String name;
                public int id;
                public int pId;
                public List<String> child;
            }
        }
    }
}
