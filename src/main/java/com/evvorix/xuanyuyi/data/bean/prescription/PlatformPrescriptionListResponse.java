/*
 * Wraps one page of the platform prescription list. data holds the paging counters, total, page,
 * pageSize and pageCount, along with the entries for that page. Each entry is a
 * PrescriptionListListBean holding a title, a department code with its name, label and treat
 * strings, a score and its id. These beans are plain holders with no behaviour, so the paging
 * arithmetic is left to the code that reads them.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class PlatformPrescriptionListResponse extends BaseResponse {


    /**
     * data : {"total":182,"page":1,"pageSize":10,"pageCount":1,"prescriptionListList":[{"title":"湿热型5","department":"","departmentName":"","treat":"","label":"","labelName":"","scoreAverage":"5.00","ptype":"1","id":730},{"title":"123","department":"","departmentName":"","treat":"","label":"","labelName":"","scoreAverage":"","ptype":"1","id":695},{"title":"通顺畅","department":"","departmentName":"","treat":"","label":"","labelName":"","scoreAverage":"0.00","ptype":"1","id":689},{"title":"注鼻炎","department":"10","departmentName":"脾胃病科","treat":"","label":"","labelName":"","scoreAverage":"5.00","ptype":"1","id":631},{"title":"去肝火","department":"15","departmentName":"男性科","treat":"","label":"","labelName":"","scoreAverage":"5.00","ptype":"1","id":631},{"title":"尼美舒利分散片 每日2次","department":"5","departmentName":"皮肤科","treat":"","label":"","labelName":"","scoreAverage":"5.00","ptype":"1","id":616},{"title":"降高血压","department":"1","departmentName":"内科","treat":"","label":"","labelName":"","scoreAverage":"5.00","ptype":"1","id":615},{"title":"拟夹杂临床三","department":"12","departmentName":"其他科室","treat":"","label":"","labelName":"","scoreAverage":"5.00","ptype":"1","id":553},{"title":"拟夹杂临床二","department":"12","departmentName":"其他科室","treat":"","label":"","labelName":"","scoreAverage":"5.00","ptype":"1","id":522},{"title":"拟夹杂临床一","department":"12","departmentName":"其他科室","treat":"","label":"","labelName":"","scoreAverage":"5.00","ptype":"1","id":483}]}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * total : 182
         * page : 1
         * pageSize : 10
         * pageCount : 1
         * prescriptionListList : [{"title":"湿热型5","department":"","departmentName":"","treat":"","label":"","labelName":"","scoreAverage":"5.00","ptype":"1","id":730},{"title":"123","department":"","departmentName":"","treat":"","label":"","labelName":"","scoreAverage":"","ptype":"1","id":695},{"title":"通顺畅","department":"","departmentName":"","treat":"","label":"","labelName":"","scoreAverage":"0.00","ptype":"1","id":689},{"title":"注鼻炎","department":"10","departmentName":"脾胃病科","treat":"","label":"","labelName":"","scoreAverage":"5.00","ptype":"1","id":631},{"title":"去肝火","department":"15","departmentName":"男性科","treat":"","label":"","labelName":"","scoreAverage":"5.00","ptype":"1","id":631},{"title":"尼美舒利分散片 每日2次","department":"5","departmentName":"皮肤科","treat":"","label":"","labelName":"","scoreAverage":"5.00","ptype":"1","id":616},{"title":"降高血压","department":"1","departmentName":"内科","treat":"","label":"","labelName":"","scoreAverage":"5.00","ptype":"1","id":615},{"title":"拟夹杂临床三","department":"12","departmentName":"其他科室","treat":"","label":"","labelName":"","scoreAverage":"5.00","ptype":"1","id":553},{"title":"拟夹杂临床二","department":"12","departmentName":"其他科室","treat":"","label":"","labelName":"","scoreAverage":"5.00","ptype":"1","id":522},{"title":"拟夹杂临床一","department":"12","departmentName":"其他科室","treat":"","label":"","labelName":"","scoreAverage":"5.00","ptype":"1","id":483}]
         */

        public int total;
        public int page;
        public int pageSize;
        /**
         * The number of pages reported by the server; code that asks for the next page can compare
         * page with this value to decide whether to load more.
         */
        public int pageCount;
        /**
         * Entries keep the order the server sent them in. The sample holds two entries with id
         * 631, and nothing here merges them, so a list built from this may show the same id twice.
         */
        public List<PrescriptionListListBean> prescriptionListList;

    }

    /**
     * Has no equals or hashCode, so two beans with the same id are still different objects in a
     * set or map.
     */
    public static class PrescriptionListListBean {
        /**
         * title : 湿热型5
         * department :
         * departmentName :
         * treat :
         * label :
         * labelName :
         * scoreAverage : 5.00
         * ptype : 1
         * id : 730
         */

        public String title = "";
        /**
         * A department code paired with departmentName; the sample sends code "10" with name
         * "脾胃病科", and both are "" when no department is given.
         */
        public String department = "";
        public String departmentName = "";
        public String treat = "";
        public String label = "";
        public String labelName = "";
        /**
         * A string, not a number: the sample sends "5.00", "0.00" and "", so code that parses it
         * must handle the empty case.
         */
        public String scoreAverage = "";
        public String ptype = "";
        /**
         * The sample sends ptype as the string "1", which is why ptype is a String while id is an
         * int.
         */
        public int id;
    }
}
