/*
 * Quick-reply lists: data holds dataList and dataListTemplate, both lists of id and content pairs
 * that share the single DataListBean type.
 */
package com.evvorix.xuanyuyi.data.bean.chat;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuickReplyBean extends BaseResponse{


    /**
     * data : {"dataList":[{"id":1,"content":"测试数据"},{"id":2,"content":"测试数据"},{"id":39,"content":"3212323"},{"id":40,"content":"22222222"},{"id":41,"content":"fgfghdfgh"},{"id":42,"content":"11111111111111"},{"id":43,"content":"333333333333333333333333333333333333333333"},{"id":44,"content":"44444"},{"id":45,"content":"5555555555"},{"id":46,"content":"dfdddddddddddddd"},{"id":47,"content":"ffffffff"},{"id":48,"content":"aaaaaaaaaaaaaaaaaaaaaaaaa"}],"dataListTemplate":[{"id":727,"content":"就诊!"},{"id":728,"content":"用药中"},{"id":730,"content":"养生知识"}]}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * Both annotation values equal the field names, so renaming either field still reads the
         * same JSON key. Removing an annotation would tie the key to the Java name instead.
         */
        @SerializedName("dataList")
        public List<DataListBean> dataList;
        @SerializedName("dataListTemplate")
        public List<DataListBean> dataListTemplate;
    }

    public static class DataListBean {
        /**
         * id : 1
         * content : 测试数据
         */

        public int id;
        public String content;
    }
}
