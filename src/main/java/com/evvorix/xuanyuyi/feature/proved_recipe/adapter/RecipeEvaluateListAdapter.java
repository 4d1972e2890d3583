/*
 * Binds evaluation rows with reviewer name, score, time and text. Before binding, the name is
 * masked down to its first character.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeEvaluateBean;

public class RecipeEvaluateListAdapter
        extends BaseQuickAdapter<RecipeEvaluateBean.RecipeEvaluateData.EvaluateListBean, BaseViewHolder> {
    public RecipeEvaluateListAdapter() {
        super(R.layout.item_recipe_evaluate);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecipeEvaluateBean.RecipeEvaluateData.EvaluateListBean item) {
        // For example, a three-character name becomes its first character followed by "**", and a
        // one-character name is unchanged because the loop runs zero times. item.name is
        // overwritten, so a later rebind masks the masked name. The length and first character are
        // kept, so the result is the same string.
        if (!TextUtils.isEmpty(item.name)){
            //第一个字符
            String sFirstName = item.name.substring(0,1);
            int len = item.name.length();
            String sName = "";
            for (int i = 0;i<len-1;i++){
                sName += "*";
            }
            String sShow = sFirstName+sName;
            item.name = sShow;
        }
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_grade, item.score);
        helper.setText(R.id.tv_time, item.created_at);
        helper.setText(R.id.tv_evaluation, item.evaluation);
        // The row layout is shared with the complaint type list, whose tick is not used here.
        helper.setGone(R.id.iv_item, false);
    }
}
