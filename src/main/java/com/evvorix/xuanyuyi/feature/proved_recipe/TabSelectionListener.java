package com.evvorix.xuanyuyi.feature.proved_recipe;

/**
 * Tab callbacks, each given the position of the affected tab.
 */
public interface TabSelectionListener {

    void onTabSelected(int position);

    void onTabReselected(int position);

    void onTabUnselected(int position);
}
