/*
 * Entry with an id, a name, a fullName, a parent id pid and an int level.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

public class HospitalListLevBean   {

    public String id;
    public String name;
    public String fullName;
    public String pid;
    public int level;

}
