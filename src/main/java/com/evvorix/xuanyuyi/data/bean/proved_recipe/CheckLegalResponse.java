/*
 * Response for a medicine legality check, where the inherited base response carries status and
 * data holds a tip message plus one check result per medicine.
 */
package com.evvorix.xuanyuyi.data.bean.proved_recipe;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class CheckLegalResponse extends BaseResponse{


    /**
     * msg : 成功
     * code : 1
     * data : {"tipMessage":"提示信息","medicineList":[{"medicineDictId":"药品ID","medicineName":"药品名称","unit":"药品单位","quantity":"数量","calc":"是否需要计算","reason":"禁用或禁忌原因","checkCode":"0.禁用 2.禁忌","warnLevel":"1.黄色 2.红色","isSign":"是否需要盐易开验签","flagCode":"验签字段"}]}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * tipMessage : 提示信息
         * medicineList : [{"medicineDictId":"药品ID","medicineName":"药品名称","unit":"药品单位","quantity":"数量","calc":"是否需要计算","reason":"禁用或禁忌原因","checkCode":"0.禁用 2.禁忌","warnLevel":"1.黄色 2.红色","isSign":"是否需要盐易开验签","flagCode":"验签字段"}]
         */

        public String tipMessage;
        /**
         * Each entry is a MedicineLegalBean, and the list is null until assigned, so check it
         * before iterating.
         */
        public List<MedicineLegalBean> medicineList;
    }
}
