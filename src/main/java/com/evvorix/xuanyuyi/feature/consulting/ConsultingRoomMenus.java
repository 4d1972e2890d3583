/*
 * Holds the fixed consulting-room menu and returns it either whole or without the item whose id is
 * PatentTreatment, depending on the caller's flag.
 */
package com.evvorix.xuanyuyi.feature.consulting;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsultingRoomMenuBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConsultingRoomMenus {
    /**
     * Shared static table in menu order; each entry pairs an id, a drawable and an escaped label.
     */
    public static final ConsultingRoomMenuBean[] menuItems = new ConsultingRoomMenuBean[]{
            new ConsultingRoomMenuBean("InvokePatient", R.drawable.inmenu_icon, "\u5bfc\u5165\u60a3\u8005"),
            new ConsultingRoomMenuBean("ProvedRecipe", R.drawable.chuf_menu_icon, "\u5904\u65b9\u7ba1\u7406"),
            new ConsultingRoomMenuBean("ChineseTreatment", R.drawable.zhy_chuf_menu_icon, "\u4e2d\u836f\u5904\u65b9"),
            new ConsultingRoomMenuBean("PatentTreatment", R.drawable.czy_chuf_menu_icon, "\u6210\u836f\u5904\u65b9"),
            new ConsultingRoomMenuBean(" ConsulationRecord", R.drawable.sore_menu_icon, "\u4f1a\u8bca\u53d1\u8d77\u8bb0\u5f55"),
    };

    public static List getMenus(boolean hasPatentMedicine) {
        if (hasPatentMedicine) {
            // Arrays.asList wraps this static array without copying it, so the list is fixed-size
            // and setting an element writes into menuItems for every later caller.
            return Arrays.asList(menuItems);
        } else {
            ArrayList<ConsultingRoomMenuBean> menus = new ArrayList<>(Arrays.asList(menuItems));
            // The copy leaves the shared array unchanged, and remove uses the bean's equals to
            // match the one-argument bean built from the id.
            menus.remove(new ConsultingRoomMenuBean("PatentTreatment"));
            return menus;
        }
    }
}
