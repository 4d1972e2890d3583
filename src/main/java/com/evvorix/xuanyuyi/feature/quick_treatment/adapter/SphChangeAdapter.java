/*
 * Lists SphInfo entries and tracks one selected id and one expanded id, both compared with each
 * item's sphId, so sphId must be non-null. Binding marks the selected entry and, while no entry is
 * expanded, expands it as well. The expand toggle collapses the open entry or opens another one,
 * then rebinds every row, so at most one detail block is visible.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.prescription.SphInfo;
import com.evvorix.xuanyuyi.util.StringUtils;

public class SphChangeAdapter extends BaseQuickAdapter<SphInfo, BaseViewHolder> {
    /**
     * Set through setSelectedSphId; it takes effect on the next bind, because the setter does not
     * refresh the list.
     */
    private String selectedSphId = "";
    private String expandSphId = "";

    public SphChangeAdapter() {
        super(R.layout.item_sph_change);
    }

    @Override
    protected void convert(BaseViewHolder helper, SphInfo item) {
        helper.addOnClickListener(R.id.btnSelected);
        ImageView imgSelected = helper.getView(R.id.imgSelected);
        View expendLayout = helper.getView(R.id.txtExpend);
        expendLayout.setOnClickListener(v -> toggleItem(item, v));
        //基本信息
        helper.setText(R.id.txtSphName, item.sphName);
        helper.setText(R.id.txtAddress, String.format("详细地址：%s", item.address));
        helper.setText(R.id.txtDrugType, String.format("药品类型：%s", item.sphTypeName));
        helper.setText(R.id.txtProducerName, String.format("生产企业：%s", item.manufacturer));
        helper.setText(R.id.txtDescription, String.format("业务说明：%s", item.description));
        helper.setText(R.id.txtTel, String.format("联系电话：%s", item.mobile));
        // The description line is shown only when the description is not empty.
        helper.setGone(R.id.txtDescription, StringUtils.isNotEmpty(item.description));

        //设置选择
        if (StringUtils.isNotEmpty(selectedSphId) && item.sphId.equals(selectedSphId)) {
            if (StringUtils.isEmpty(expandSphId)) {
                expandSphId = selectedSphId;
            }
            imgSelected.setSelected(true);
        } else {
            imgSelected.setSelected(false);
        }
        //设置展开
        boolean isExpand = item.sphId.equals(expandSphId);
        helper.setGone(R.id.layoutCourierInfo, isExpand);
        helper.setText(R.id.txtExpend, isExpand ? "收起" : "展开");
    }

    /**
     * 设置选择中项目Id
     *
     * @param selectedSphId selectedSphId
     */
    public void setSelectedSphId(String selectedSphId) {
        this.selectedSphId = selectedSphId;
    }

    /**
     * 切换Item
     *
     * @param item item
     * @param view item子控件
     */
    private void toggleItem(SphInfo item, View view) {
        // Collapsing stores the text "null" rather than an empty string, so convert does not
        // auto-expand the selected entry again. Example: the selected entry A binds and expands;
        // tapping A stores "null"; tapping B stores B.
        expandSphId = StringUtils.isNotEmpty(expandSphId) && expandSphId.equals(item.sphId) ? "null" : item.sphId;
        notifyDataSetChanged();
    }
}
