/*
 * Gson target for one page of a list. ListBean rows hold only strings and set no defaults, so a
 * key absent from the JSON leaves that field null.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class PrescriptionListResponse extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public int pageCount;
        public int page;
        public int pageSize;
        public List<ListBean> list;

        public static class ListBean {

            public String id;
            public String title;
            public String ptype;
            /**
             * price is kept as text; parse it before comparing or summing.
             */
            public String price;
            public String video;
            public String labelName;
            public String treat;

        }
    }
}
