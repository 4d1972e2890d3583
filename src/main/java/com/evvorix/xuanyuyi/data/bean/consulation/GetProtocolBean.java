/*
 * Holds a response whose data block carries one protocol string, a web page address in the sample.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class GetProtocolBean  extends BaseResponse {

    /**
     * protocol : https://v.qq.com/x/page/n0337kgnzi0.html
     */

    public DataBean data;

    public static class DataBean {
        public String protocol;
    }
}
