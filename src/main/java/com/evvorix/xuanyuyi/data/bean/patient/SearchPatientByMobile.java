/*
 * Search response whose data is a list, so one mobile number can match several patients.
 */
package com.evvorix.xuanyuyi.data.bean.patient;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;

import java.util.ArrayList;

public class SearchPatientByMobile extends BaseResponse {
    public ArrayList<PatientInfo> data;
}
