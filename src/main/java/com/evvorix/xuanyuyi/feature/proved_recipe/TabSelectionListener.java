package com.evvorix.xuanyuyi.feature.proved_recipe;

/**
 * Tab title counts: each callback gets the number of items its tab shows.
 */
public interface TabSelectionListener {

    void onPersonalRecipeCount(int count);

    void onUsageRecordCount(int count);

    void onCommonRecipeCount(int count);
}
