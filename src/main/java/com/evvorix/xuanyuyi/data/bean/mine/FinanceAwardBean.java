/*
 * Paged response of award records: page, pageSize and pageCount alongside awardList, whose entries
 * reuse CapitalListBean.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class FinanceAwardBean extends BaseResponse{

    public DataBean data;

    public static class DataBean {

        public int page;
        public int pageSize;
        public int pageCount;
        public List<CapitalListBean> awardList;

    }
}
