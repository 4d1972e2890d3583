/*
 * Serializable address record with a contact name and mobile, three area ids with their names, a
 * detail line and flags, all kept as strings.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

import java.io.Serializable;

public class AddressBean implements Serializable {


    //地址类型
    public String type ="";
    public  String name ="";
    public  String mobile ="";
    public  String areaId1 ="";
    public  String areaId2 ="";
    public  String areaId3 ="";
    public  String areaId1Name ="";
    public  String areaId2Name ="";
    public  String areaId3Name ="";
    public  String detail ="";
    public  String isDefault ="";
    public  String id ="";
    public  String tag ="";
    /**
     * The other fields default to empty strings, but memberId starts as "0".
     */
    public String memberId = "0";
}
