package com.evvorix.xuanyuyi.data.bean.consulation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Doctor card used by the list, studio and status responses. String fields default to "" so a key
 * missing from the JSON reads as empty. An explicit JSON null still replaces the default.
 */
public class DoctorInfo {
    public String doctorId="";
    public String doctorName="";//医生名称
    public String headUrl="";//头像
    public String title="";//主治，主任等
    public String academicTitle="";//学术职称
    public String hospital="";//医院
    public String hospitalName="";//医院
    public String score="";//评分
    public String consultation="";//接诊量
    public String personal="";//个人简介
    public String profile="";//个人简介
    public String departmentName="";//科室
    public String consultationPrice="";//问诊价格
    public String consultationNum="";//市场关注度
    public String beUsedNum="";//市场关注度

    /**
     * The lists have no default, so each is null when its key is absent and empty only when the
     * server sends [].
     */
    @SerializedName("departmentList")
    public List<String>departmentList;//科室

    @SerializedName("goodList")
    public List<String> goodList;

    @SerializedName("goodDiseaseOrIllness")
    public List<String> goodDiseaseOrIllness;

    public int btn_add_guide_doctor;
    /**
     * Defaults to 1, so the invite button shows unless the response sends another value.
     */
    public int btn_invite=1;//是否显示邀请医生按钮
    public String serviceNum="";//总服务次数
    public String onlineStateName="";//在线状态 0未上班 1在线
    public String concernedNum="";//累计关注数
    public int onlineState;//在线状态
    public String adviceOnOff="";//建议开关
    public String revisitOnOff="";//复诊开关
}
