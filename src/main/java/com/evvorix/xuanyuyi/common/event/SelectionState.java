package com.evvorix.xuanyuyi.common.event;

/**
 * Medicine type and plan picked in MedicineChangeAllActivity.
 */
public class SelectionState {
    public int typeId;
    public String typeName;
    public int planId;
    public String planName;
}
