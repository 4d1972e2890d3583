package com.evvorix.xuanyuyi.data.bean.consulation;

import java.util.ArrayList;

public class CommonLabelResult {

    /**
     * type and enter both use the values 1 and 2. A value only means something next to its field:
     * type is COMPLAIN or DIAGNOSIS, enter is QUICK_TREATMENT or CONSULTATION.
     */
    public static final int QUICK_TREATMENT = 1;
    public static final int DIAGNOSIS = 2;

    public static final int COMPLAIN = 1;
    public static final int CONSULTATION = 2;

    // 快捷问诊 -> 候诊诊断
    public int type;
    // 投诉 -> 历史问诊
    public int enter;

    /**
     * mLabels starts empty, so it is never null unless reassigned.
     */
    public ArrayList<String> mLabels = new ArrayList<>();
}
