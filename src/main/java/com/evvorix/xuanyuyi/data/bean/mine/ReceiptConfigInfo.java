/*
 * Response with payout settings: mobile, WeChat nickname and avatar, bank account details, ID card
 * number, minimum bank amount and int flags.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class ReceiptConfigInfo extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public String mobile = "";
        //微信昵称
        public String wxNickname = "";
        //微信头像
        public String wxAvatar = "";
        public String bankAccountName = "";
        public String bankId = "";
        public String bankName = "";
        public String bankNo = "";
        public String idCardNo = "";
        public String bankMinMoney = "";
        /**
         * bindWeChatChangeFlag and the two split values are ints that default to 0, unlike the
         * string fields, which default to empty.
         */
        public int bindWeChatChangeFlag;
        public int splitToBank;//银行卡分账
        public int splitToWx;//微信分账
    }
}
