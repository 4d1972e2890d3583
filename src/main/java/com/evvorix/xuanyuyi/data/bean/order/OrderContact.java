/*
 * Holds int constants that identify order screens and entry points, laid out in hundreds blocks (0
 * to 7, the 600s, 900s and 1000s), plus a helper that maps any of them to its block base so
 * callers can test a whole block at once.
 */
package com.evvorix.xuanyuyi.data.bean.order;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OrderContact {
    /**
     * 默认
     */
    public final static int TYPE_PATIENT_INFO = 0;
    /**
     * 医嘱
     */
    public final static int TYPE_ADVICE = 1;
    /**
     * 复诊
     */
    public final static int TYPE_REVISIT = 2;
    /**
     * 快速处方
     */
    public final static int TYPE_QUICK_TREATMENT = 3;
    /**
     * 挂号
     */
    public final static int TYPE_REGISTER = 4;
    /**
     * 预约问诊
     */
    public final static int TYPE_APPOINTMENT = 5;
    /**
     * At 7 it lies in the zero block, so getRounding maps it to 0 like the basic types.
     */
    public final static int TYPE_PATENT = 7;
    /**
     * 专家会诊已完成的订单预览界面
     */
    public final static int TYPE_CONSULTING = 600;
    /**
     * 接收专家会诊问诊中的订单预览界面
     */
    public final static int TYPE_CONSULTING_RECEIVED = 601;
    /**
     * 发起专家会诊界面
     */
    public final static int TYPE_CONSULTING_LAUNCH = 603;

    /**
     * 902
     * 专家会诊已完成编辑患者信息订单中的患者信息部分
     */
    public final static int TYPE_EDIT_TREATMENT_CONSULTING = 902;
    public final static int TYPE_EDIT_TREATMENT_PATENT = 903;

    /**
     * 补充方案和药品说明
     */
    public final static int TYPE_CONSULTING_LAUNCH_EDIT_GUIDE_ELECTRON = 605;
    /**
     * 补充“线上复诊”处方信息
     */
    public final static int TYPE_CONSULTING_LAUNCH_EDIT_GUIDE_IMAGE = 606;

    /**
     * 900
     * 在订单相关列表(如待处理)内编辑处方的订单预览界面，点设计处方进入
     */
    public final static int TYPE_EDIT_TREATMENT = 900;
    /**
     * 901
     * 在订单相关列表(如待处理)内编辑处方的订单预览界面，点修改直签处方进入
     */
    public final static int TYPE_EDIT_TREATMENT_REVISIT = 901;


    /**
     * 1000
     * 补充方案和药品说明，保存之后进入设计处方
     */
    public final static int TYPE_EDIT_TREATMENT_SIGN = 1000;
    /**
     * 1001
     * 补充方案和药品说明，保存之后进入修改直签处方
     */
    public final static int TYPE_EDIT_TREATMENT_SIGN_REVISIT = 1001;
    /**
     * 1002
     * 专家会诊问诊已完成，补充方案和药品说明，保存之后进行界面
     */
    public final static int TYPE_EDIT_TREATMENT_SIGN_CONSULTING = 1002;
    /**
     * 1003
     * 专辑处方编辑完成保存，到处方预览界面
     */
    public final static int TYPE_EDIT_TREATMENT_SIGN_PATENT = 1003;

    /**
     * Truncates type to its hundreds base by integer division: 902 / 100 is 9, times 100 gives
     * 900; 1003 gives 1000; 5 gives 0. Negative input truncates toward zero, so -150 gives -100.
     */
    public static int getRounding(int type) {
        return (type / 100) * 100;
    }

    /**
     * Source retention means the compiler discards this annotation, so it cannot be read at
     * runtime; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderType {
    }
}
