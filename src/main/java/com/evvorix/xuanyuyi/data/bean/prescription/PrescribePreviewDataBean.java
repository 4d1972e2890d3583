package com.evvorix.xuanyuyi.data.bean.prescription;

import java.util.List;

/**
 * Data shown in the prescription preview.
 */
public class PrescribePreviewDataBean {

    /**
     * oid : 1224247
     * sex : 1
     * sexName : 男
     * age : 27
     * name : 加油
     * created_at :
     * medicinePlan : 中成药
     * sphName : 中药医院
     * diagnose : 没有
     * doctorAPtype : 没有
     * doctorAdvice : dfsdfg
     * chiefComplaint : 没有
     * age : 27
     * sex : 1
     * sexName : 男
     * sourceType : 1
     * sourceSrc : 1
     * prescriptionSignSrc : 1
     * guideSignSrc : 1
     * excipientTitle : 无辅料
     * content :
     * processType :  03
     * title : 线下实名 疾病 模板：不能写错误的
     * officialSeal :
     * prescriptionName : aa
     * medicine : [{"medicineName":"夏枯草颗粒","unitPrice":19.26,"quantity":1,"volume":5,"volumeUnit":"g","frequency":1,"unit":"盒","usage":"","price":19.26,"isDefault":1},{"medicineName":"顺芷解毒沐浴露","unitPrice":16.99,"quantity":1,"volume":100,"volumeUnit":"ml","frequency":2,"unit":"瓶","usage":"","price":16.99,"isDefault":2},{"medicineName":"盘龙七片","unitPrice":12.32,"quantity":1,"volume":6,"volumeUnit":"片","frequency":3,"unit":"盒","usage":"","price":12.32,"isDefault":2}]
     * number : 1
     * price : 0
     * patientInfo : {"photo":""}
     * isPersonalPrescription : 2
     */

    public int oid;
    public String sex = "";
    public String sexName = "";
    public String age = "";
    public String name = "";
    public String created_at = "";
    public String medicinePlan = "";
    public String sphName = "";
    public String diagnose = "";
    public String doctorAdvice = "";
    public String chiefComplaint = "";
    public String sourceType = "";
    public String sourceSrc = "";
    public String prescriptionSignSrc = "";
    public String guideSignSrc = "";
    public String excipientTitle = "";
    public String content = "";
    public String processType = "";
    public String title = "";
    public String officialSeal = "";
    public String prescriptionName = "";
    public int number;
    /**
     * The sample carries only photo for this object.
     */
    public PatientInfo patientInfo;
    /**
     * The sample sends 2.
     */
    public int isPersonalPrescription;
    /**
     * The items reuse MedicineInfo.
     */
    public List<MedicineInfo> medicine;

}
