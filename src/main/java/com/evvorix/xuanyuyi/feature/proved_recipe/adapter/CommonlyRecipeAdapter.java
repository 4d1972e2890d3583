/*
 * Binds RecipeUsualBean.UsualBean rows in item_recipe_commonly, the layout PersonalRecipeAdapter
 * also uses. It hides the audit-state views, shows title, treatment and comma-separated label
 * chips, and shows the edit and appeal buttons. Both buttons are registered so the host's
 * item-child click listener receives them. A tap on the chip list is forwarded to the row.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeUsualBean;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.Arrays;

public class CommonlyRecipeAdapter extends BaseQuickAdapter<RecipeUsualBean.UsualBean, BaseViewHolder> {
    public CommonlyRecipeAdapter() {
        super(R.layout.item_recipe_commonly);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecipeUsualBean.UsualBean item) {
        // These views exist for the audit display in PersonalRecipeAdapter and are hidden for this
        // list.
        helper.setGone(R.id.tv_title_state,false);
        helper.setGone(R.id.group,false);
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_symptom, "主治：" + item.treat);

        //label
        RecyclerView rvLabel = helper.getView(R.id.rv_label);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        rvLabel.setLayoutManager(manager);
        rvLabel.setAdapter(new RecipeLabelAdapter(Arrays.asList(item.labelName.split(","))));
        // Action 1 is MotionEvent.ACTION_UP. Forwarding it as performClick lets a tap on the chips
        // fire the row's click listener. Returning false leaves the event to the label list as
        // well.
        rvLabel.setOnTouchListener((v, event) -> {
            if (event.getAction()==1){
                helper.itemView.performClick();
            }
            return false;
        });
        helper.setGone(R.id.tv_edit,true);
        helper.setGone(R.id.tv_appeal,true);
        //点击事件
        helper.addOnClickListener(R.id.tv_edit,R.id.tv_appeal);



    }
}
