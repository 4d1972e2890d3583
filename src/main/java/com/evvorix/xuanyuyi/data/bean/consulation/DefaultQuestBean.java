/*
 * A response whose data carries one int templateId, which is 0 when absent.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class DefaultQuestBean extends BaseResponse {
    public DataBean data;
    public static class DataBean {
        public int templateId;
    }
}
