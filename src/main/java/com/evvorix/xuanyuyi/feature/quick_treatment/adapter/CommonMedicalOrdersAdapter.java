/*
 * Binds each DoctorCommon to a row with an ExpandableTextView, passing the content text together
 * with the row's adapter position.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.ExpandableTextView;
import com.evvorix.xuanyuyi.data.bean.consulation.DoctorCommon;

public class CommonMedicalOrdersAdapter extends BaseQuickAdapter<DoctorCommon, BaseViewHolder> {
    public CommonMedicalOrdersAdapter() {
        super(R.layout.item_medical_orders);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoctorCommon item) {
        // The layout's txtMedicalDetail must be an ExpandableTextView for this typed lookup to
        // succeed.
        ExpandableTextView txtDetail = helper.getView(R.id.txtMedicalDetail);
        txtDetail.setText(item.content,helper.getAdapterPosition());
    }
}
