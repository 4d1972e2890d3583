/*
 * Shows search results as a name line and a price line: price 12.5 with unit g reads "12.5元/g",
 * and a null name shows as "null".
 */
package com.evvorix.xuanyuyi.feature.quick_treatment.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.prescription.SearchMedicine;

public class MedicineSearchAdapter extends BaseQuickAdapter<SearchMedicine.DataBean, BaseViewHolder> {
    public MedicineSearchAdapter() {
        super(R.layout.item_medicine_search);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchMedicine.DataBean item) {
        TextView txtName = helper.getView(R.id.txtName);
        TextView txtPrice = helper.getView(R.id.txtPrice);
        txtName.setText(item.name + "");
        txtPrice.setText(item.price + "元/" + item.unit);
    }
}
