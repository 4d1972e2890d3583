package com.evvorix.xuanyuyi.common.event;

import com.evvorix.xuanyuyi.data.bean.prescription.MedicineTypeBean;

/**
 * Medicine type chosen in MedicineChangeActivity, tagged with the screen's enter type.
 */
public class MedicineChangeEvent {
    public int enterType;
    public MedicineTypeBean medicineType;
}
