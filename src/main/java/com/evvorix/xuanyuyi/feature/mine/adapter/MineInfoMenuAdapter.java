/*
 * Binds each menu entry to an icon, a title and two optional texts. The description shows only
 * when bottomDes is non-empty, and the count badge only when count is not zero.
 */
package com.evvorix.xuanyuyi.feature.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.mine.MineInfoMenuBean;
import com.evvorix.xuanyuyi.util.StringUtils;


public class MineInfoMenuAdapter extends BaseQuickAdapter<MineInfoMenuBean, BaseViewHolder> {
    public MineInfoMenuAdapter() {
        super(R.layout.item_mine_menu);
}

@Override
protected void convert(BaseViewHolder helper, MineInfoMenuBean item) {
helper.setImageResource(R.id.iv_image,item.iconRes);
    helper.setText(R.id.tv_title,item.titleId);
    helper.setVisible(R.id.tv_des,StringUtils.isNotEmpty(item.bottomDes));
    helper.setVisible(R.id.tv_count,item.count != 0);
    // The text is set even when hidden, so a zero count still writes 0.
    helper.setText(R.id.tv_count,item.count+"");
    helper.setText(R.id.tv_des,item.bottomDes);
}
}
