/*
 * Response whose data holds a role string and a url string.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class QrcodeBean extends BaseResponse{

    public DataBean data;

    public static class DataBean {

        public String role;
        public String url;
    }
}
