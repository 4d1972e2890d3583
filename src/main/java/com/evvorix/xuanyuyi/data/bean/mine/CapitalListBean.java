/*
 * One money record. ioFlag defaults to 1 and ioFlagName to "正" until other values are assigned.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

public class CapitalListBean {

    public int ioFlag = 1;
    public String title;
    //金额
    public String money;
    public String ioFlagName = "正";
    public String createTime;
}
