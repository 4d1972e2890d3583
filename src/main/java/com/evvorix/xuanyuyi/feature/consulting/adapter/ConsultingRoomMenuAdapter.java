/*
 * Binds each ConsultingRoomMenuBean to a row inflated from item_housekeping_reminder, putting its
 * title into tv_menu and its icon into iv_menu.
 */
package com.evvorix.xuanyuyi.feature.consulting.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsultingRoomMenuBean;

public class ConsultingRoomMenuAdapter extends BaseQuickAdapter<ConsultingRoomMenuBean, BaseViewHolder> {

    public ConsultingRoomMenuAdapter() {
        super(R.layout.item_housekeping_reminder);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsultingRoomMenuBean item) {
        helper.setText(R.id.tv_menu,item.title);
        helper.setText(R.id.tv_menu,item.title);
        // item.icon is used as a drawable resource id, not as an image URL.
        helper.setImageResource(R.id.iv_menu,item.icon);
    }
}
