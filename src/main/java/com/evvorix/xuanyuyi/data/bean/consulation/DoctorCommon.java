/*
 * A plain entry holding an int id, a parent id and text content.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

public class DoctorCommon {
    public int id;
    public int pid; // 父id
    public String content=""; // 内容
}
