/*
 * Gson wrapper whose data list declares no element type, so callers can use its entries only as
 * Object.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class SelectedResult extends BaseResponse {

    public List<?> data;
}
