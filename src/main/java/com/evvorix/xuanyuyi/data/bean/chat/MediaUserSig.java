/*
 * Credentials for a media session: sdkAppid, userId, userSig and accountType, all strings, wrapped
 * in data.
 */
package com.evvorix.xuanyuyi.data.bean.chat;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class MediaUserSig extends BaseResponse {


    public DataBean data;

    public static class DataBean {
        public String sdkAppid;
        public String userId;
        public String userSig;
        public String accountType;
    }
}
