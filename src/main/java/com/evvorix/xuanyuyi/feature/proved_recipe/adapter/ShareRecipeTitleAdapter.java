/*
 * Renders audit-flag tabs as "name(count)", so flagName "A" with number 3 gives "A(3)". It marks
 * the tab whose auditFlag equals selectedFlag as selected.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeFlagNumberBeanResponse;

public class ShareRecipeTitleAdapter extends BaseQuickAdapter<RecipeFlagNumberBeanResponse.FlagListBean, BaseViewHolder> {

    /**
     * Starts at 0, so a flag with auditFlag 0 shows as selected until setSelectedFlag is called.
     */
    private int selectedFlag;

    public ShareRecipeTitleAdapter() {
        super(R.layout.item_share_recipe_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecipeFlagNumberBeanResponse.FlagListBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(String.format("%s(%s)", item.flagName, item.number));
        tvTitle.setSelected(selectedFlag == item.auditFlag);
    }

    /**
     * Only stores the value; rows change only when the adapter rebinds them, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedFlag(int selectedFlag) {
        this.selectedFlag = selectedFlag;
    }
}
