/*
 * Binds hospital level names to a checkable list where at most one row is marked: the row whose id
 * equals the id of selectedItem.
 */
package com.evvorix.xuanyuyi.feature.mine.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.mine.HospitalListLevBean;

import java.util.List;

public class PersonalHospitalLevListAdapter  extends BaseQuickAdapter<HospitalListLevBean, BaseViewHolder> {

    private HospitalListLevBean selectedItem ;

    public PersonalHospitalLevListAdapter(List<HospitalListLevBean> data) {
        super(R.layout.item_check_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalListLevBean item) {
        helper.setText(R.id.tv_title,item.name);
        ImageView ivSelect =helper.getView(R.id.iv_select);
        // A null selectedItem marks no row; the selected item's id must be non-null or equals
        // throws.
        if(selectedItem != null && selectedItem.id.equals(item.id)){
            ivSelect.setSelected(true);
        }else{
            ivSelect.setSelected(false);
        }
    }



    /**
     * Only stores the item; rows change once the list is redrawn.
     */
    public void setSelectedItem(HospitalListLevBean selectedItem) {
        this.selectedItem = selectedItem;
    }
}
