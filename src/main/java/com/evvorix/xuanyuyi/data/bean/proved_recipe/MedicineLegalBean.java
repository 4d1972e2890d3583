package com.evvorix.xuanyuyi.data.bean.proved_recipe;

/**
 * checkCode 0 means banned and 2 contraindicated; warnLevel 1 is yellow and 2 is red.
 */
public class MedicineLegalBean {


    /**
     * medicineDictId : 药品ID
     * medicineName : 药品名称
     * unit : 药品单位
     * quantity : 数量
     * calc : 是否需要计算
     * reason : 禁用或禁忌原因
     * checkCode : 0.禁用 2.禁忌
     * warnLevel : 1.黄色 2.红色
     * isSign : 是否需要盐易开验签 1:需要 2：不需要
     * sign : string 盐易开验签
     * flagCode : 1.需要盐易开验签 2.赠品-不需要计算处方费
     */

    public String medicineDictId = "";
    public String medicineName = "";
    public String unit = "";
    public int quantity;
    public boolean calc;
    public String reason = "";
    public int checkCode;
    public int warnLevel;
    /**
     * isSign 1 needs the signature check and 2 does not; flagCode 2 marks a gift left out of the
     * prescription fee.
     */
    public int isSign;
    public String sign = "";
    public int flagCode;
}
