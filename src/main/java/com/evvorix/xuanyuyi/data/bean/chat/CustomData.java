/*
 * Plain holder of a mark, a type and an int oid, with a toString that prints all three on one
 * line.
 */
package com.evvorix.xuanyuyi.data.bean.chat;

public class CustomData {

    public String mark;
    public String type;
    public int oid;

    @Override
    public String toString() {
        return "CustomData{" +
                "mark='" + mark + '\'' +
                ", type='" + type + '\'' +
                ", oid=" + oid +
                '}';
    }
}
