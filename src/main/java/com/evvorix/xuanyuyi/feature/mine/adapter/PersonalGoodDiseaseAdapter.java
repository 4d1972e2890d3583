/*
 * Shows each string of the given list as the name text of one row, with no other binding.
 */
package com.evvorix.xuanyuyi.feature.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;

import java.util.List;

public class PersonalGoodDiseaseAdapter extends BaseQuickAdapter<String,BaseViewHolder>{
    public PersonalGoodDiseaseAdapter(List<String> data) {
        super(R.layout.item_persona_godd_disease,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name,item);
    }

}
