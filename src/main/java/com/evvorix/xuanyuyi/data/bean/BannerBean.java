/*
 * Banner list payload: it inherits code and message, and each entry holds an id, a title, two
 * image fields, a link, a sort number and a page key.
 */
package com.evvorix.xuanyuyi.data.bean;

import java.util.List;

public class BannerBean extends BaseResponse{

    public List<DataBean> data;

    public static class DataBean {

        /**
         * id : 1
         * title : 轮播图测试
         * img : 5faf185a0b825
         * sort : 33
         * page : index
         */

        public int id;
        public String title;
        public String img;
        public String link;
        public int sort;
        public String page;
        public String imgUrl;
    }
}
