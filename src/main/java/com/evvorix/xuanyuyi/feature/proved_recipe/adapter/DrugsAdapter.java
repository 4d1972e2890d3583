/*
 * Binds MedicineInfo rows with the medicine name and quantity followed by unit. A non-empty sign
 * shows an image loaded from it with Glide, plus the candidate text. The class is also an item
 * click listener. When registered, it opens a ConfirmDialog with the item's desc, but only for
 * items with a sign.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineInfo;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.StringUtils;

public class DrugsAdapter extends BaseQuickAdapter<MedicineInfo, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener {

    private RequestManager requestManager;

    protected DrugsAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, MedicineInfo item) {
        helper.setText(R.id.tv_name, item.medicineName);
        helper.setText(R.id.tv_recipe_average, item.quantity + item.unit);

        String sign = item.sign;
        boolean hasSign = !StringUtils.isEmpty(sign);

        // Both views are shown when sign is non-empty and hidden otherwise. A recycled row without
        // a sign does not display the previous item's image.
        helper.setGone(R.id.iv_drug, hasSign);
        helper.setGone(R.id.tv_candidate, hasSign);

        if (hasSign) {
            ImageView view = helper.getView(R.id.iv_drug);
            Glide.with(view.getContext()).load(sign).into(view);
        }
    }

    /**
     * Uses the same non-empty sign test as convert, so only rows showing the image open the
     * dialog. The single positive button just dismisses it.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MedicineInfo drugsBean = (MedicineInfo) adapter.getItem(position);
        if (!StringUtils.isEmpty(drugsBean.sign)) {
            ConfirmDialog confirmDialog = new ConfirmDialog(view.getContext());
            confirmDialog.setMessage(drugsBean.desc)
                    .setCancelable(true)
                    .setPositiveButton("确定", v -> confirmDialog.dismiss());
            confirmDialog.show();
        }
    }
}
