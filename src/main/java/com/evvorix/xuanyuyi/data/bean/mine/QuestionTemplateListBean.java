/*
 * Paged response of template summaries, each with type, id, title and desc, matching the top level
 * of QuestionTemplateDetailBean's data.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

/**
 * This is a different type from QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean,
 * despite the shared name.
 */
public class QuestionTemplateListBean extends BaseResponse{

    public DataBean data;

    public static class DataBean {

        public int page;
        public int pageSize;
        public int pageCount;

        public List<RecordlistBean> recordlist;

        public static class RecordlistBean {

            public String type;
            public int id;
            public String title;
            public String desc;
        }
    }
}
