package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class DoctorStatusCheck extends BaseResponse {

    /**
     * consultation : {"doctorId":"","relatedDoctorId":"257","responseStatus":0,"remoteTreatmentOid":"","mid":"","patientId":"","roomId":"","role":"","message":""}
     * ifOpenConsultUsePrescription : false
     * specialPrescriptionArr : []
     * auditFlag : -1
     * auditFlagName : 医生未提交信息
     * consultationFlag : false
     * consultationFlagName : 医生未提交信息
     * closeUserArr : []
     */

    public DataBean data;

    public static class ConsultationBean {
        public String doctorId="";//医生Oid
        public String relatedDoctorId="";//发起医生Oid
        public int responseStatus;//接单状态 -1：无接单权限 0:未接单 1:已接单 2:已抢单
        public String remoteTreatmentOid="";//订单oid
        public String mid="";//用户oid
        public String patientId="";//患者Oid
        public String roomId="";//房间号
        public String role="";//caller医生发起 calee医生收到邀请
        public String message="";//消息
    }

    public static class NoPayOrder{
        public String oid="";
        public String orderNo="";
        public String payObj="";
        public String relatedDoctorId="";
        public String patientId="";
        public String mid="";
    }

    /**
     * Int and boolean fields read 0 or false when the key is missing, so auditFlag 0 and flag 0
     * look the same as no value sent.
     */
    public static class DataBean {
        //接口请求成功标识 true是 false否
        public boolean doctorServiceCfgStatus;

        public String msg="";//访问是否成功标识

        //1、发出会诊请求会诊邀请（拉取视频请求）2、被邀请会诊（拉取视频邀请）
        //3、发出主动问诊（发起视频请求）4、接到主动问诊（拉起视频邀请）
        //5、发起咨询（如果有正在处理的站内消息）
        //6、接到站内消息（如果有正在处理的咨询）
        // 7、弹窗提醒处理处方 8、手机验证界面（发起视频）9、手机验证界面（接到视频）
        public String doctorType;//2资深医生 1专家医生 0普通医生
        public int imageChatCommonFlag;//1普通申请 2加急申请 3被邀请处理问诊订单 4本人发起处理自己发起的问诊订单
        public String errorInfo;//错误的时候，在对应地方的提示信息
        //0不能接单  0未认证  1发起的普通和加急 2被邀请的所有 3发起的无法拆单（不能加急）
        //4可以接单 0：普通待接单  1.被邀请接单 2：被邀请待接单 3:普通问诊   2：被邀请问诊(并且同一名问诊)
        public int flag;
        //0、未认证 1、待审核 2、未通过 3、已通过
        public int auditFlag;
        public String auditFlagName;
        //是否设置收到信息
        public boolean isSetReceiptInfo;
        //登录状态，0说明已退出登录，需要重新登录
        public int loginNum;

        public String flagName;
        //元单据 是否可以拆分 0不可拆分 1可拆分
        public int splitFlag;
        /**
         * Typed as WSMessageBean.DataBean, the socket payload, so the same Parcel code applies
         * when it is passed between screens.
         */
        public WSMessageBean.DataBean consultation;
        /**
         * Null when the response has no unpaid order, since this field has no default.
         */
        public NoPayOrder unpaidOrder;
    }
}
