package com.evvorix.xuanyuyi.feature.quick_treatment.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.consulation.DepartmentList;

/**
 * Grid adapter that shows department names and marks as selected the one whose id equals
 * selectedId.
 */
public class TreatmentInvokeDepartmentGridAdapter extends BaseQuickAdapter<DepartmentList.DepartmentBean, BaseViewHolder> {
    /**
     * Starts at 0, so no row is selected before setSelectedId unless a department has id 0; the
     * setter does not refresh, so callers must notify the adapter.
     */
    private int selectedId;

    public TreatmentInvokeDepartmentGridAdapter() {
        super(R.layout.item_audit_name);
    }

    @Override
    protected void convert(BaseViewHolder helper, DepartmentList.DepartmentBean item) {
        TextView labelName = helper.getView(R.id.labelName);
        labelName.setSelected(selectedId == item.id);
        labelName.setText(item.name);
    }

    /**
     * 设置选项Id
     *
     * @param selectedId selectedId
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }
}
