package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.prescription.MedicineInfo;

import java.util.List;

/**
 * One prescription inside a treatment order. It is not a BaseResponse, so it only appears nested
 * in other responses.
 */
public class TreatmentPrescriptionItemBean {

    /**
     * oid : 64
     * orderNo : PN2021042819005067754638
     * sourceType : xz
     * payObj : 1
     * payObjName :
     * medicines : [{"id":"0","medicineId":"1","medicineName":"虎杖","price":"0.50","count":"10","formulation":"粉","usage":"代茶饮","dosageUnit":"g","num":" ","numUnit":" ","medicinePosition":"乙","mosoid":"0","oid":"64","flag":"1","isActive":"0","father":"0","sort":"1","created_at":"0001-01-01 00:00:00","medicineInfo":"","minDosage":"","maxDosage":"","dosageUnitName":"","numUnitName":"","remark":"","sampleOid":"0","state":"1","medicinePositionName":""},{"id":"1","medicineId":"2","medicineName":"红花","price":"0.50","count":"10","formulation":"粉","usage":"代茶饮","dosageUnit":"g","num":" ","numUnit":" ","medicinePosition":"乙","mosoid":"0","oid":"64","flag":"1","isActive":"0","father":"0","sort":"1","created_at":"0001-01-01 00:00:00","medicineInfo":"","minDosage":"","maxDosage":"","dosageUnitName":"","numUnitName":"","remark":"","sampleOid":"0","state":"1","medicinePositionName":""},{"id":"2","medicineId":"3","medicineName":"大黄","price":"0.50","count":"10","formulation":"粉","usage":"代茶饮","dosageUnit":"g","num":" ","numUnit":" ","medicinePosition":"乙","mosoid":"0","oid":"64","flag":"1","isActive":"0","father":"0","sort":"1","created_at":"0001-01-01 00:00:00","medicineInfo":"","minDosage":"","maxDosage":"","dosageUnitName":"","numUnitName":"","remark":"","sampleOid":"0","state":"1","medicinePositionName":""}]
     * sphName :
     * chiefComplaint : 主诉
     * diagnosis : 1
     * doctorAdvice : 1
     * totalPrice : 1.50
     * medicineTypeName : 中草药
     * prescriptionName : 写方 主诉：
     * number : 1
     * sourceSrc :
     * excipientTitle :
     * memberDesc : 用户备注
     * doctorDesc : 医生备注
     * assistantDesc : 助理备注
     * excipientContent :
     * created_at : 2021-04-28 19:00:50
     * status : 0
     * key : 1
     * prescriptionType : 咨询处方
     * sphId : 1
     */

    public int oid;
    public String orderNo="";
    public String sourceType="";
    public String payObj="";
    public String payObjName="";
    public String sphName="";
    public String chiefComplaint="";
    public String diagnosis="";
    public String doctorAdvice="";
    /**
     * Kept as decimal text such as "1.50". Parse it before doing any arithmetic.
     */
    public String totalPrice="";
    public String medicineTypeName="";
    public String prescriptionName="";
    /**
     * An int, 1 in the sample, 0 when missing.
     */
    public int number;
    public String sourceSrc="";
    public String excipientTitle="";
    public String memberDesc="";
    public String doctorDesc="";
    public String assistantDesc="";
    public String excipientContent="";
    public String created_at="";
    public String status="";
    public String key="";
    public String prescriptionType="";
    /**
     * sphId is an int and reads 0 when absent, while sphName is text.
     */
    public int sphId;
    /**
     * id : 0
     * medicineId : 1
     * medicineName : 虎杖
     * price : 0.50
     * count : 10
     * formulation : 粉
     * usage : 代茶饮
     * dosageUnit : g
     * num :
     * numUnit :
     * medicinePosition : 乙
     * mosoid : 0
     * oid : 64
     * flag : 1
     * isActive : 0
     * father : 0
     * sort : 1
     * created_at : 0001-01-01 00:00:00
     * medicineInfo :
     * minDosage :
     * maxDosage :
     * dosageUnitName :
     * numUnitName :
     * remark :
     * sampleOid : 0
     * state : 1
     * medicinePositionName :
     */

    public List<MedicineInfo> medicines;
}
