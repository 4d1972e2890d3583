/*
 * Shows each string as a tag in item_recipe_evaluate_tag. Other adapters build it from labelName
 * split on commas. The no-argument constructor starts with an empty list. createLayoutManager
 * gives the same row-wrapping flexbox setup that those adapters build inline.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

public class RecipeLabelAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public RecipeLabelAdapter() {
        super(R.layout.item_recipe_evaluate_tag);
    }

    /**
     * Returns a new manager on each call; each RecyclerView needs its own, because a layout
     * manager cannot be attached to two at once.
     */
    public FlexboxLayoutManager createLayoutManager(Context context){
        FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        return manager;
    }

    public RecipeLabelAdapter(List<String> data) {
        super(R.layout.item_recipe_evaluate_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_tag,item);
    }
}
