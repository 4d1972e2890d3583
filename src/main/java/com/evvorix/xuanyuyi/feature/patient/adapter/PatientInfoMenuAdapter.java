/*
 * Fills each row of a single-layout menu list with the bean's icon resource and title, using the
 * layout fixed in the constructor.
 */
package com.evvorix.xuanyuyi.feature.patient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.patient.PatientInfoMenuBean;

public class PatientInfoMenuAdapter extends BaseQuickAdapter<PatientInfoMenuBean, BaseViewHolder> {
    public PatientInfoMenuAdapter() {
        super(R.layout.item_patient_info_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientInfoMenuBean item) {
        helper.setImageResource(R.id.iv_icon, item.icon);
        helper.setText(R.id.tv_title, item.title);
    }
}
