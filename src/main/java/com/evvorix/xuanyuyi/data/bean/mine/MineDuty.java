/*
 * Response with a weekly schedule list, one entry per day holding week, am and pm strings.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class MineDuty extends BaseResponse {

    /**
     * 周一到周日的排班信息
     */
    public List<DataBean> data;

    public static class DataBean {

        public String week;//周一到周日
        public String am;//上午
        public String pm;//下午
    }
}
