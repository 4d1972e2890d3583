/*
 * Paged response of records in logbookList, each a CapitalListBean, with the same paging fields as
 * FinanceAwardBean.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class FinanceDetailBean extends BaseResponse{

    public DataBean data;

    public static class DataBean {

        public int page;
        public int pageSize;
        public int pageCount;
        public List<CapitalListBean> logbookList;

    }
}
