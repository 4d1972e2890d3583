/*
 * Response summarizing finances in four groups, all as strings. out and dividedInto each give
 * total, month and day amounts; balance holds balanced, unbalance and totalBalancedNotCash; award
 * holds one total.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class FinanceIndexBean extends BaseResponse{

    public DataBean data;

    public static class DataBean {

        public OutBean out;
        /**
         * The key is dividedInto, but the type is InBean, which has the same shape as OutBean.
         */
        public InBean dividedInto;
        public BalanceBean balance;
        public AwardBean award;

        public static class OutBean {

            public String total;
            public String month;
            public String day;
        }

        public static class InBean {

            public String total;
            public String month;
            public String day;
        }

        public static class BalanceBean {

            public String balanced;
            public String unbalance;
            public String totalBalancedNotCash;
        }

        public static class AwardBean {

            public String total;
        }
    }
}
