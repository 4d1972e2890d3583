/*
 * Holds a response whose data is a list of PayObjBean entries; the sample shows prescription type
 * options, each with an id, type code, name and default marker.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.PayObjBean;

import java.util.List;

public class GuidePrescriptionDetailPayObj  extends BaseResponse {

    /**
     * tabTitle : 处方类型
     * indexDefault : 0
     * list : [{"id":"0","type":"zr","name":"指导处方","default":1},{"id":"1","type":"wm","name":"西医处方","default":0},{"id":"2","type":"zy","name":"中医处方","default":0}]
     * chargeStatus : 1
     * errorInfo : 抱歉，该处方医生无法开具处方！
     */
    public List<PayObjBean> data;
}
