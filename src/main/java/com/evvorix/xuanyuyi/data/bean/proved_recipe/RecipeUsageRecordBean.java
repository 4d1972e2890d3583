/*
 * Flat usage record holding the time, price, id, and the doctor's and patient's evaluation text
 * and score, with every String field preset with a literal.
 */
package com.evvorix.xuanyuyi.data.bean.proved_recipe;

public class RecipeUsageRecordBean {

    /**
     * Preset time literal in year-month-day hour:minute:second form, which a new instance shows
     * until it is overwritten.
     */
    public String created_at = "2019-01-19 12:12:44";
    public String price = "12.00";
    /**
     * The only field without a preset, so it starts at 0.
     */
    public int id;
    public String doctorEvaluate = "医生评价内容";
    public String doctorScore = "6.4";
    /**
     * Preset with a long Unicode-escaped literal that a new instance carries until it is
     * overwritten.
     */
    public String patientEvaluate = "\u60a3\u8005\u8bc4\u4ef7\u8bc4\u4ef7\u5185\u5bb9\u60a3\u8005\u8bc4\u4ef7\u8bc4\u4ef7\u5185\u5bb9\u60a3\u8005\u8bc4\u4ef7\u8bc4\u4ef7\u5185\u5bb9\u60a3\u8005\u8bc4\u4ef7\u8bc4\u4ef7\u5185\u5bb9\u60a3\u8005\u8bc4\u4ef7\u8bc4\u4ef7\u5185\u5bb9\u60a3\u8005\u8bc4\u4ef7\u8bc4\u4ef7\u5185\u5bb9\u60a3\u8005\u8bc4\u4ef7\u8bc4\u4ef7\u5185\u5bb9\u60a3\u8005\u8bc4\u4ef7\u8bc4\u4ef7\u5185\u5bb9\u60a3\u8005\u8bc4\u4ef7\u8bc4\u4ef7\u5185\u5bb9\u60a3\u8005\u8bc4\u4ef7\u8bc4\u4ef7\u5185\u5bb9\u60a3\u8005\u8bc4\u4ef7\u8bc4\u4ef7\u5185\u5bb9\u60a3\u8005\u8bc4\u4ef7\u8bc4\u4ef7\u5185\u5bb9\u60a3\u8005\u8bc4\u4ef7\u8bc4\u4ef7\u5185\u5bb9\u60a3\u8005\u8bc4\u4ef7\u8bc4\u4ef7\u5185\u5bb9\u60a3\u8005\u8bc4\u4ef7\u8bc4\u4ef7\u5185\u5bb9\u60a3\u8005\u8bc4\u4ef7\u8bc4\u4ef7\u5185\u5bb9\u60a3\u8005\u8bc4\u4ef7\u8bc4\u4ef7\u5185\u5bb9\u60a3\u8005\u8bc4\u4ef7\u8bc4\u4ef7\u5185\u5bb9\u60a3\u8005\u8bc4\u4ef7\u8bc4\u4ef7\u5185\u5bb9";
    public String patientScore = "5.5";

}
