/*
 * Three-level region tree under the inherited status fields: a list of provinces, each with a
 * child list of cities, each with a child list of areas whose own child is a list of strings.
 * Every level carries name, id and pId. In the samples, the city with pId 1 sits under the
 * province with id 1.
 */
package com.evvorix.xuanyuyi.data.bean;

import java.util.List;

public class CommonArea extends BaseResponse{

    public List<ProvidenceBean> data;

    public static class ProvidenceBean {
        /**
         * name : 北京市
         * id : 1
         * pId : 0
         * child : []
         */
        public String name;
        public int id;
        public int pId;
        public List<CityBean> child;

        @Override
        public String toString() {
            // The child list is printed with CityBean's default Object toString, since CityBean
            // does not override it.
            return "ProvidenceBean{" +
                    "name='" + name + '\'' +
                    ", id=" + id +
                    ", pId=" + pId +
                    ", child=" + child +
                    '}';
        }

        public static class CityBean {
            /**
             * name : 市辖区
             * id : 52
             * pId : 1
             * child : [[]]
             */

            public String name;
            public int id;
            public int pId;
            public List<AreaBean> child;

            public static class AreaBean {
                public String name;
                public int id;
                public int pId;
                public List<String> child;
            }
        }
    }
}
