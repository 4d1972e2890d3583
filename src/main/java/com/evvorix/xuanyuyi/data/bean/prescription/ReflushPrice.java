/*
 * Gson wrapper whose data is a Parcelable PrescriptionPrice, so the parsed price can be handed
 * straight into a Bundle.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class ReflushPrice extends BaseResponse {
    public PrescriptionPrice data;

}
