package com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.base;

/**
 * A tab title in a CommonNavigator; it is told when its tab becomes selected or stops being
 * selected.
 */
public interface PagerTitleView {
    void onSelected();

    void onDeselected();
}
