/*
 * Renders one row per charge setting, where the user can toggle the service icon and edit its
 * price in place. The price EditText writes straight back into item.price, so the bound list
 * itself holds the edited values. Because rows are recycled, each EditText keeps its current
 * watcher in a view tag under R.id.et_money. That watcher is removed before the new price is set,
 * and a fresh one is attached afterwards.
 */
package com.evvorix.xuanyuyi.feature.mine.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.consulation.ServiceCfgData;
import com.evvorix.xuanyuyi.util.NumberUtils;


public class ConsultationRoomChargeListAdapter extends BaseQuickAdapter<ServiceCfgData.ChargeListBean, BaseViewHolder> {
    public ConsultationRoomChargeListAdapter() {
        super(R.layout.item_consultation_room_charge_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ServiceCfgData.ChargeListBean item) {
        ImageView serviceIv = helper.getView(R.id.iv_service);
        // Only the exact string "1" counts as open; null or any other value shows the icon
        // unselected.
        serviceIv.setSelected("1".equals(item.opening));
        final TextView tvTitle = helper.getView(R.id.tv_title);
        String title;
        if ("advice".equals(item.type)) {
            title = "在线咨询";

        } else if ("revisit".equals(item.type)) {
            title = "在线复诊";

        } else if ("consultation".equals(item.type)) {
            title = "远程会诊";
        }else{
            title = "诊后咨询";
        }
        tvTitle.setText(title);
        final EditText editText = helper.getView(R.id.et_money);
        // Removing the old watcher before setText stops the programmatic text change from being
        // written into the previous item's bean.
        TextWatcher oldWatcher = (TextWatcher) editText.getTag(R.id.et_money);
        if (oldWatcher != null) {
            editText.removeTextChangedListener(oldWatcher);
        }
        helper.setText(R.id.et_money, item.price);

        helper.addOnClickListener(R.id.iv_service);

        final String finalTitle = title;
        TextWatcher watcher = new DecimalLimitWatcher(editText) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                item.price = s.toString();
                // For example, with 99999 shown, typing another 9 gives 999999. The toast then
                // names the service, and the last character is cut off, which brings back 99999.
                if (NumberUtils.toDouble(s.toString()) > 99999) {
                    ToastUtils.showShort(finalTitle + "价格不能大于99999元");
                    editText.setText(s.subSequence(0, s.length() - 1));
                    editText.setSelection(editText.getText().length());
                }
            }
        }.setMaxDecimals(2);
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.et_money, watcher);
    }
}
