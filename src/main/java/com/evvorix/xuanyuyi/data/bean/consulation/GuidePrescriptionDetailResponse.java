package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

/**
 * Detail response whose data is the Parcelable GuidePrescriptionDetailBean, so it can be handed to
 * another screen as is. patientId and mid stay strings even when the values look numeric.
 */
public class GuidePrescriptionDetailResponse extends BaseResponse {

    /**
     * oid : 80
     * orderNo : PN2021040120481085644968
     * patientName : 患者昵称
     * age : 25
     * sexName : 男
     * sex : 0
     * patientId : 1
     * mid : 1
     * created_at : 2013-06-25 07:23:46
     * sphName : 二类精神药品处方
     * medicalInfo : {"chiefComplaint":"主诉","doctorAdvice":"建议","diagnose":"印象"}
     * medicineTypeName : 中成药
     * excipientTitle :
     * excipientContent : 自备辅料
     * number : 1
     * sourceType : zr
     * sourceSrc :
     * processType : kefu
     * processTypeName : 客服来源
     * signImg :
     * guideDoctor :
     * title : 主任医师
     * officialSeal :
     * btn_usage : 1
     * medicines : [{"id":"57","medicineId":"57","medicineName":"生运","price":"5.00","count":"20","formulation":"口服","usage":"口服","dosageUnit":"粒","num":"1次/天","numUnit":"1天","medicinePosition":"外","mosoid":"23","oid":"20","flag":"","isActive":"1","father":"","sort":"2","created_at":"","medicineInfo":"","minDosage":"20","maxDosage":"60","dosageUnitName":"粒","numUnitName":"天","remark":"","sampleOid":"26","state":"1","medicinePositionName":""}]
     */

    public GuidePrescriptionDetailBean data;
}
