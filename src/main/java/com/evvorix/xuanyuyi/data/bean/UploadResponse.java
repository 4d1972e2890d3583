/*
 * Upload result holding a url and a path, plus a status int kept apart from the inherited code.
 */
package com.evvorix.xuanyuyi.data.bean;

public class UploadResponse extends BaseResponse {


    public int status;
    public DataBean data;

    public static class DataBean {

        /**
         * path : test/1576744977494.jpg
         */

        public String url;
        public String path;
    }
}
