/*
 * Announcement list: each entry has only a title and an id, under the inherited code and message.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class AnnounceBannerBean extends BaseResponse{

    public List<DataBean> data;

    public static class DataBean {
        /**
         * title : 系统信息88888888
         * id : 35
         */

        public String title;
        public int id;
    }
}
