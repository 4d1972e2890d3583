/*
 * Holds one doctor's studio profile response, reusing DoctorInfo for the data block, so its string
 * fields start as empty strings until assigned.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class DoctorStudio extends BaseResponse {

    /**
     * data : {"doctorId":"268","doctorName":"","headUrl":"","title":"副主任","academicTitle":"副主任","hospital":"1","score":"0","consultation":"","personal":"","departmentName":"免疫科","doctorStatus":"","onlineState":"0","price":"","consultationNum":"0.00","beUsedNum":"0","onlineStateName":"离线","concernedNum":""}
     */

    public DoctorInfo data;
}
