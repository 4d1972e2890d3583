package com.evvorix.xuanyuyi.data.bean.proved_recipe;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class RecipeNumberBean extends BaseResponse{

    /**
     * msg : 成功
     * code : 1
     * data : [{"title":"失败条目名称","number":"失败条目个数"}]
     */

    public List<DataBean> data;

    /**
     * Each entry names one failed category and how many items failed in it.
     */
    public static class DataBean {
        /**
         * title : 失败条目名称
         * number : 失败条目个数
         */

        public String title;
        public int number;
    }
}
