/*
 * Search response whose data is a single PatientInfo rather than a list.
 */
package com.evvorix.xuanyuyi.data.bean.patient;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;

public class SearchPatientByNumber extends BaseResponse {
    public PatientInfo data;
}
