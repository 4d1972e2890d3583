/*
 * Shows each EvaluateItemBean's content as one tag, using the same tag layout as
 * RecipeLabelAdapter.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.EvaluateItemBean;

public class RecipeEvaluateTagAdapter extends BaseQuickAdapter<EvaluateItemBean, BaseViewHolder> {
    public RecipeEvaluateTagAdapter() {
        super(R.layout.item_recipe_evaluate_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluateItemBean item) {
        helper.setText(R.id.tv_tag,item.content);
    }
}
