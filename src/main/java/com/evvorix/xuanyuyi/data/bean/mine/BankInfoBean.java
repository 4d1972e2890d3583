/*
 * Response with bank account details, a minimum amount, two split settings and two boolean flags:
 * one for whether bank info exists and one for whether an official account is bound.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class BankInfoBean extends BaseResponse{

    public DataBean data;

    public static class DataBean {

        public String accountName;
        public String bankName;
        public String bankNo;
        public String bank;
        public String branch;
        public String minMoney;
        public String splitToBank;
        public String splitToWx;
        public boolean hasBankInfo;
        public boolean hasBindOfficialAccounts;
    }
}
