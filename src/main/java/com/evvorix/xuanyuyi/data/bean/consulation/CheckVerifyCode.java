/*
 * The whole payload is one boolean data, false unless the response sets it.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class CheckVerifyCode extends BaseResponse{

    public boolean data;
}
