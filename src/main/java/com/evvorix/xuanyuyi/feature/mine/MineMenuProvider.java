/*
 * Supplies the ordered entries of a menu, built from fixed triples of menu id, icon resource id
 * and text resource id, with one selection when isLight is true and another when it is false.
 * getMenuList builds a new list on each call. The provider is a single shared instance created
 * when the class loads.
 */
package com.evvorix.xuanyuyi.feature.mine;

import com.evvorix.xuanyuyi.data.bean.mine.MineInfoMenuBean;

import java.util.ArrayList;
import java.util.List;

public class MineMenuProvider {
    private static MineMenuProvider instance = new MineMenuProvider();
    // 每项为 {菜单id, 图标资源, 文字资源}
    private int[] firstMenuItem = new int[]{1, 2131165571, 2131755100};
    private int[] secondMenuItem = new int[]{2, 2131165353, 2131755106};
    private int[] thirdMenuItem = new int[]{3, 2131165572, 2131755099};
    private int[] fourthMenuItem = new int[]{4, 2131165573, 2131755097};
    private int[] fifthMenuItem = new int[]{5, 2131165570, 2131755095};
    private int[] sixthMenuItem = new int[]{6, 2131165589, 2131755096};
    private int[] seventhMenuItem = new int[]{7, 2131165381, 2131755098};
    private int[] eighthMenuItem = new int[]{8, 2131165530, 2131755084};
    private int[] ninthMenuItem = new int[]{9, 2131165565, 2131755112};
    private int[] tenthMenuItem = new int[]{10, 2131165324, 2131755111};
    private int[] eleventhMenuItem = new int[]{11, 2131165582, 2131755080};
    private int[] twelfthMenuItem = new int[]{12, 2131165270, 2131755072};
    private int[] thirteenthMenuItem = new int[]{13, 2131165575, 2131755083};
    private int[] placeholderMenuItem = new int[]{-1, -1, 2131755109};

    /**
     * Returns the eagerly created instance under the class lock, creating a new one only if the
     * field is null.
     */
    public static MineMenuProvider getInstance() {
        synchronized (MineMenuProvider.class) {
            if (instance == null) {
                instance = new MineMenuProvider();
            }
            return instance;
        }
    }

    /**
     * With isLight true the result holds 6 entries, ids 1, 2, 3, 8, 13 and finally 12; with false
     * it holds 8 entries, ids 1, 2, 3, 6, 7, 8, 9 and finally 13.
     */
    public List<MineInfoMenuBean> getMenuList(boolean isLight) {
        List<MineInfoMenuBean> menuList = new ArrayList<>();
        MineInfoMenuBean endItem;
        if (isLight) {
            menuList.add(new MineInfoMenuBean(firstMenuItem));
            menuList.add(new MineInfoMenuBean(secondMenuItem));
            menuList.add(new MineInfoMenuBean(thirdMenuItem));
            menuList.add(new MineInfoMenuBean(eighthMenuItem));
            menuList.add(new MineInfoMenuBean(thirteenthMenuItem));
            endItem = new MineInfoMenuBean(twelfthMenuItem);
        } else {
            menuList.add(new MineInfoMenuBean(firstMenuItem));
            menuList.add(new MineInfoMenuBean(secondMenuItem));
            menuList.add(new MineInfoMenuBean(thirdMenuItem));
            menuList.add(new MineInfoMenuBean(sixthMenuItem));
            menuList.add(new MineInfoMenuBean(seventhMenuItem));
            menuList.add(new MineInfoMenuBean(eighthMenuItem));
            menuList.add(new MineInfoMenuBean(ninthMenuItem));
            endItem = new MineInfoMenuBean(thirteenthMenuItem);
        }
        // The end item is appended after the branch, so it is always last, whichever branch chose
        // it.
        menuList.add(endItem);
        return menuList;
    }
}
