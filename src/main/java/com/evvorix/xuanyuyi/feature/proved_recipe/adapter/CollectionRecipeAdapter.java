/*
 * Binds RecipeListBean rows in the item_recipe layout for a list of collected recipes. Each row
 * shows title, treatment, usage count, average score and type. The collect button is hidden, and
 * the evaluate button is shown with a cancel-collection label instead. Label chips come from the
 * comma-separated labelName in a wrapping flexbox list. The ptype value chooses the tag background
 * and whether the owner line appears. Registered child ids reach the host's item-child click
 * listener.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeListBean;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.Arrays;
import java.util.List;

public class CollectionRecipeAdapter extends BaseQuickAdapter<RecipeListBean, BaseViewHolder> {
    public CollectionRecipeAdapter(List<RecipeListBean> data) {
        super(R.layout.item_recipe, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecipeListBean item) {
        helper.setText(R.id.tv_recipe_title, item.title);
        helper.setText(R.id.tv_recipe_symptom, "主治：" + item.treat);
        // %d requires usageCount to be an integral type; other types throw
        // IllegalFormatConversionException when formatting.
        helper.setText(R.id.tv_recipe_usage_record, String.format("使用记录（%d）", item.usageCount));
        helper.setText(R.id.tv_recipe_average, item.scoreAverage + "");
        // In this adapter library, setGone(id, false) makes the view GONE and setGone(id, true)
        // makes it VISIBLE.
        helper.setGone(R.id.tv_collect, false);
        helper.setVisible(R.id.tv_evaluate, true);
        helper.setText(R.id.tv_evaluate, "取消收藏");

        helper.setText(R.id.tv_recipe_type, item.ptypeName);

        //label
        RecyclerView rvLabel = helper.getView(R.id.rv_recipe_label);
        // A new layout manager and label adapter are built on every bind because rows are recycled
        // across items. A layout manager cannot be shared between RecyclerViews.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(helper.itemView.getContext());
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        rvLabel.setLayoutManager(manager);
        // For example, "a,b" gives two chips, and "a,b," also gives two, because split drops
        // trailing empty strings.
        rvLabel.setAdapter(new RecipeLabelAdapter(Arrays.asList(item.labelName.split(","))));

        //根据字符判断显示什么
        String ptype = item.ptype;
        // "platform" gets the platform background and hides the owner line. Any other value, for
        // example "personal", gets the person background and shows the owner's doctorName.
        switch (ptype){
            case "platform"://平台
                helper.setBackgroundRes(R.id.tv_recipe_type,R.drawable.bg_recipe_tag_platform);
                helper.setGone(R.id.tv_doctor,false);
                break;
            default:
                helper.setBackgroundRes(R.id.tv_recipe_type,R.drawable.bg_recipe_tag_person);
                helper.setGone(R.id.tv_doctor,true);
                helper.setText(R.id.tv_doctor,"验方所有人：" + item.doctorName);
                break;
        }

        // tv_evaluate carries the cancel-collection label here, so the host receives it as that
        // action.
        helper.addOnClickListener(R.id.tv_evaluate);
        helper.addOnClickListener(R.id.tv_recipe_usage_record);
        helper.addOnClickListener(R.id.tv_usage_record_recipe);
        helper.addOnClickListener(R.id.tv_recipe_average);
    }
}
