/*
 * Serializable record of one drug: dictionary id, quantity and unit strings.
 */
package com.evvorix.xuanyuyi.data.bean.proved_recipe;

import java.io.Serializable;

public class AddDrugBean implements Serializable {
    public String medicineDictId;
    public String quantity;
    public String unit;


}
