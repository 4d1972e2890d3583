/*
 * Binds SharePersonalListBean rows in item_recipe_commonly for a user's own recipes. The audit
 * flag sets the state text, its colour and the group view's visibility. The optional btn object
 * decides which of edit, update and delete appear. Label chips and the touch forwarding work as in
 * CommonlyRecipeAdapter. Usage record, score, score label and the three action buttons are
 * registered for the host's item-child click listener.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.SharePersonalListBean;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.Arrays;

public class PersonalRecipeAdapter extends BaseQuickAdapter<SharePersonalListBean, BaseViewHolder> {
    public PersonalRecipeAdapter() {
        super(R.layout.item_recipe_commonly);
    }

    @Override
    protected void convert(BaseViewHolder helper, SharePersonalListBean item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_symptom, "主治：" + item.treat);
        // %s accepts any type of usageCount; a null count prints as "null".
        helper.setText(R.id.tv_usage_record, String.format("使用记录（%s）", item.usageCount));
        helper.setText(R.id.tv_average, item.scoreAverage +"");
        Group group = helper.getView(R.id.group);
        // The group is visible for auditFlag 2 and gone for every other value.
        group.setVisibility(item.auditFlag == 2 ? View.VISIBLE : View.GONE);

        //label
        RecyclerView rvLabel = helper.getView(R.id.rv_label);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        rvLabel.setLayoutManager(manager);
        // When labelName is null, the label adapter is cleared for this bind.
        if (item.labelName!=null){
            rvLabel.setAdapter(new RecipeLabelAdapter(Arrays.asList(item.labelName.split(","))));
        } else {
            rvLabel.setAdapter(null);
        }
        // Action 1 is MotionEvent.ACTION_UP; a tap on the chips is passed to the row, and
        // returning false lets the label list see the event too.
        rvLabel.setOnTouchListener((v, event) -> {
            if (event.getAction()==1){
                helper.itemView.performClick();
            }
            return false;
        });

        // audit state text and its colour
        helper.setText(R.id.tv_title_state,item.auditFlagName);
        int color;
        // 0 gives dot_submit, 3 gives black, and -1 gives theme_green. A value of 2 with
        // publishFlag 0 replaces the text and uses a fixed hex colour; 2 with any other
        // publishFlag gives red_score. Anything else, such as 1, also gives red_score.
        switch (item.auditFlag){
            case 0:
            color = helper.itemView.getResources().getColor(R.color.dot_submit);
            break;
            case 3:
                color = helper.itemView.getResources().getColor(R.color.black);
                break;
            case 2:
                if (item.publishFlag==0){
                    helper.setText(R.id.tv_title_state,"禁用");
                    color = Color.parseColor("#929292");
                }else {
                    color = helper.itemView.getResources().getColor(R.color.red_score);
                }

                break;
            case -1:
                color = helper.itemView.getResources().getColor(R.color.theme_green);
                break;
            default:
                color = helper.itemView.getResources().getColor(R.color.red_score);
                break;
        }
        helper.setTextColor(R.id.tv_title_state,color);
        //点击事件
        helper.addOnClickListener(R.id.tv_usage_record,R.id.tv_average,R.id.tv_average_label);

        // Without btn, the whole gp_delete group is hidden. With btn, each button shows when its
        // flag equals 1: edit from btn_edit, update from btn_publish, delete from btn_unpublish.
        // For example, flags 1, 0, 1 show edit and delete and hide update.
        if (item.btn!=null){
            //按钮
            helper.setGone(R.id.gp_delete,true);
            boolean showEdit = item.btn.btn_edit ==1;
            boolean showUpdate = item.btn.btn_publish ==1;
            boolean showDelete = item.btn.btn_unpublish ==1;
            //编辑删除更新
            helper.setGone(R.id.tv_edit,showEdit);
            helper.setGone(R.id.tv_update,showUpdate);
            helper.setGone(R.id.tv_delete,showDelete);
        }else {
            helper.setGone(R.id.gp_delete,false);
        }

        // Registered on every bind; a hidden button cannot be tapped, so only visible ones reach
        // the host.
        helper.addOnClickListener(R.id.tv_delete,R.id.tv_edit,R.id.tv_update);
    }
}
