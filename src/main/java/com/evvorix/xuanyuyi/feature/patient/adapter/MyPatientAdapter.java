/*
 * Binds patient rows into a list with two row types. Items whose getItemType() returns 1 render as
 * letter section headers, and all other items render as patient cards. The adapter starts with no
 * data, and the base multi-item adapter picks each row's layout from the type codes registered
 * here before calling convert.
 */
package com.evvorix.xuanyuyi.feature.patient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.util.StringUtils;

public class MyPatientAdapter extends BaseMultiItemQuickAdapter<PatientInfo, BaseViewHolder> {
    public MyPatientAdapter() {
        super(null);

        // These type codes must match what PatientInfo.getItemType() returns, and convert tests
        // the same value 1.
        addItemType(1, R.layout.item_patient_first_letter);
        addItemType(0, R.layout.item_patient_my);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientInfo item) {
        int itemType = item.getItemType();
        if (itemType == 1) {
            // Concatenating with an empty string turns chart into a String, so the text overload
            // of setText is used whatever chart's type is.
            helper.setText(R.id.tv_first_letter, item.chart + "");
        } else {
            ImageView ivUserIcon = helper.getView(R.id.iv_user_head);
            TextView tvName = helper.getView(R.id.tv_name);
            tvName.setText(StringUtils.safeText(item.name));
            helper.setText(R.id.tv_total_treatment, String.format("已诊疗%s次", item.hadTreatmentTimes));
            helper.setText(R.id.tv_age_sex, String.format("%1$s  %2$s岁", item.sexName, item.age));
            helper.setText(R.id.tv_last_treatment_time, String.format("最后一次诊疗: %s", item.lastTreatmentTime));

            // The photo is cropped to a circle, and the same default drawable shows while it loads
            // and if loading fails.
            Glide.with(mContext).load(item.photo).apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.ic_organ_default)
                    .error(R.drawable.ic_organ_default)
                    .into(ivUserIcon);
        }
    }
}
