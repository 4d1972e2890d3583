/*
 * data has its own status and message, separate from the inherited code and message.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class ConsulationInvitationCheck extends BaseResponse{


    public DataBean data;

    public static class DataBean {
        public int status;
        public String message;
    }
}
