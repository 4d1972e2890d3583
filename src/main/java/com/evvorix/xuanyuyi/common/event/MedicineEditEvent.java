package com.evvorix.xuanyuyi.common.event;

import com.evvorix.xuanyuyi.data.bean.prescription.MedicineInfo;

import java.util.List;

/**
 * Posted when the medicine list editor closes.
 */
public class MedicineEditEvent {
    public boolean changed;
    public List<MedicineInfo> medicines;
}
