/*
 * Wraps a response whose data object carries a single content string.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class AccountsExplainBean extends BaseResponse {

    public DataBean data;

    public static class DataBean {
        public String content;
    }
}
