/*
 * Version check result: data holds a state, a version code, an address, a list of explanation
 * lines and a title. The inner code is a String and is separate from the inherited int code.
 */
package com.evvorix.xuanyuyi.data.bean;

import java.util.ArrayList;

public class VersionBean extends BaseResponse {

    /**
     * data : {"state":"1","code":"1.0","explain":["测试数据","测试数据","测试数据"],"codeName":"发现新版本"}
     * code : 10001
     * message : 成功
     */

    public DataBean data;

    public static class DataBean {
        /**
         * state : 1
         * code : 1.0
         * explain : ["测试数据","测试数据","测试数据"]
         * codeName : 发现新版本
         */

        public String state;
        public String code;
        public String address;
        public ArrayList<String> explain;
        public String codeName;
    }
}
