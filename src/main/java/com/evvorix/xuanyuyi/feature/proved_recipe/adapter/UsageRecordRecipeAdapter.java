/*
 * Binds a RecipeListBean to a usage-record card showing the title, indication, usage count,
 * average score, owner type, optional labels and evaluation state. Labels come from splitting
 * labelName on commas into a wrapping flex list. The ptype value picks the owner badge style and
 * whether the owner's name is shown. Several child views are registered as child clicks for the
 * adapter's child-click listener.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeListBean;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.Arrays;
import java.util.List;

public class UsageRecordRecipeAdapter extends BaseQuickAdapter<RecipeListBean, BaseViewHolder> {

    public UsageRecordRecipeAdapter() {
        super(R.layout.item_usage_record_recipe);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecipeListBean item) {

        helper.setText(R.id.tv_recipe_name, item.title);
        helper.setText(R.id.tv_treat, "主治：" + item.treat);
        helper.setText(R.id.tv_usage_count, String.format("我的使用（%d）", item.usageCount));
        helper.setText(R.id.tv_evaluation_score, item.scoreAverage + "");
        helper.setText(R.id.tv_ptype_name, item.ptypeName);

        helper.setGone(R.id.tv_label, StringUtils.isNotEmpty(item.labelName));
        helper.setGone(R.id.rv_labels, StringUtils.isNotEmpty(item.labelName));
        if (StringUtils.isNotEmpty(item.labelName)) {
            // For example, "a,b,c" yields three labels; each bind builds a new layout manager and
            // a new RecipeLabelAdapter for the row.
            List<String> labels = Arrays.asList(item.labelName.split(","));

            RecyclerView rvLabel = helper.getView(R.id.rv_labels);
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(helper.itemView.getContext());
            // In the flexbox library, 0 is a row direction and 1 turns on wrapping, so labels flow
            // left to right and continue on new lines.
            layoutManager.setFlexDirection(0);
            layoutManager.setFlexWrap(1);

            rvLabel.setLayoutManager(layoutManager);

            RecipeLabelAdapter labelAdapter = new RecipeLabelAdapter(labels);
            rvLabel.setAdapter(labelAdapter);
        }

        switch (item.ptype) {
            case "platform":
                helper.setBackgroundRes(R.id.tv_ptype_name, R.drawable.bg_usage_record_ptype_platform);
                helper.setGone(R.id.tv_doctor_name, false);
                break;
            case "doctor":
            // Any ptype other than "platform", including "doctor", uses the doctor badge and shows
            // a clickable owner name.
            default:
                helper.setBackgroundRes(R.id.tv_ptype_name, R.drawable.bg_usage_record_ptype_doctor);
                helper.setGone(R.id.tv_doctor_name, true);
                helper.setText(R.id.tv_doctor_name, "验方所有人：" + item.doctorName);
                helper.addOnClickListener(R.id.tv_doctor_name);
                break;
        }

        helper.addOnClickListener(R.id.tv_evaluation);
        helper.addOnClickListener(R.id.tv_collected);
        helper.addOnClickListener(R.id.tv_usage_count);
        helper.addOnClickListener(R.id.img_menu);
        helper.addOnClickListener(R.id.tv_evaluation_score);

        // The waiting tip and the evaluate button are both shown when evaluateSubmit is true and
        // both gone when it is false.
        helper.setGone(R.id.tv_waiting_evaluation, item.evaluateSubmit);

        // The collected view is always gone, though its text is still set and its click is
        // registered.
        helper.setGone(R.id.tv_collected, false);
        helper.setText(R.id.tv_collected, item.collectName);

        helper.setGone(R.id.tv_evaluation, item.evaluateSubmit);
        helper.setText(R.id.tv_evaluation, "我要评价");
    }
}
