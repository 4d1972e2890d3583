/*
 * Temporary credential payload: a session token with a temporary id and key, the expiration and
 * the start and expire times, a request id, and the region, bucket name and url they apply to.
 */
package com.evvorix.xuanyuyi.data.bean;

public class CosSignBean extends BaseResponse{

    public DataBean data;

    public static class DataBean {

        public String expiration;
        public CredentialsBean credentials;
        public long startTime;
        public long expiredTime;
        public String requestId;
        public InfoBean info;

        public static class CredentialsBean {

            public String sessionToken;
            public String tmpSecretId;
            public String tmpSecretKey;
        }

        public static class InfoBean {

            public String region;
            public String bucketName;
            public String url;
        }
    }
}
