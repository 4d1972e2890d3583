/*
 * Gson target for one recipe entry, seeded with sample values that remain in place for any key the
 * JSON omits.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecipeBean {

    public int auditFlag;
    public String auditFlagName = "已通过";
    public BtnBean btn;
    public int id;
    /**
     * The JSON "labelName" key parses into this list of strings.
     */
    @SerializedName("labelName")
    public List<String> labelNameX;
    public String name = "示例医生";
    public String price = "0.1";
    public String ptype;
    public int publishFlag;
    public String publishFlagName;

    public String scoreAverage = "2.5";
    public String title = "发烧001";
    @SerializedName("treat")
    public List<String> treatX;
    public String usageCount = "11";
    public String label = "25,105";
    /**
     * These two String fields are transient, so Gson neither reads nor writes them and they keep
     * their initial values. Without transient, Gson would find two fields claiming the "labelName"
     * key, and likewise "treat", and would refuse to build an adapter for the class.
     */
    public transient String labelName = "头痛,急性乳腺炎";
    public transient String treat = "专治各种不服气";

    public List<String> departmentName;

    public static class BtnBean {

        public int btn_edit;
        public int btn_publish;
        public int btn_unpublish;
    }
}
