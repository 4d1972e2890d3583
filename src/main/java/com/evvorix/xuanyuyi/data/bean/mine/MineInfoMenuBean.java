/*
 * Menu item filled from an int array holding an id, an icon resource and a title id. bottomDes and
 * count stay at their defaults until a caller sets them.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

public class MineInfoMenuBean {

    public int id;
    public int iconRes;
    public int titleId;
    public String bottomDes;

    public int count;

    private MineInfoMenuBean() {

    }

    public MineInfoMenuBean(int[] menuInfo) {
        // Any length other than 3, such as {1, 2}, throws IllegalArgumentException.
        if (menuInfo.length != 3) {
            throw new IllegalArgumentException();
        }
        id = menuInfo[0];
        iconRes = menuInfo[1];
        titleId = menuInfo[2];
    }
}
