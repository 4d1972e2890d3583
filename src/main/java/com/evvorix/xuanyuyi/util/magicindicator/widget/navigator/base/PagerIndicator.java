package com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.base;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the selected tab of a CommonNavigator. It gets the bounds of every title, in
 * the navigator's coordinates, after each layout, and the index of each newly selected tab.
 */
public interface PagerIndicator {
    void onPositionDataProvide(List<Rect> titleBounds, int selectedIndex);

    void onPageSelected(int position);
}
