/*
 * Flat order summary with number, type, parties, status and payment fields; patient, sex, sexName
 * and age start null, while the other strings start empty.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

public class TreatmentOrderInfoBean {
    public String orderNo="";//订单号
    public String otype="";//订单类型
    public String doctor="";
    public String patient;
    public String sex;
    public String sexName;
    public String age;
    public int id;
    public String orderTitle="";
    public String status="";
    public String key="";
    public String created_at="";
    public String payTime="";
    public String payTypeName="";//支付方式
    public String totalPrice="";//总计
}
