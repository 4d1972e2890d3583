/*
 * One evaluation tag with its text content and numeric id.
 */
package com.evvorix.xuanyuyi.data.bean.proved_recipe;

public class EvaluateItemBean {

    /**
     * id : 1
     */
    public String content;
    public int id;

}
