/*
 * Response whose data holds a signature, its id, a type with a display name and an image string.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class SignatureBean extends BaseResponse{

    public DataBean data;

    public static class DataBean {

        public String sign;
        public String signId;
        public String signType;
        public String signTypeName;
        public String signImg;
    }
}
