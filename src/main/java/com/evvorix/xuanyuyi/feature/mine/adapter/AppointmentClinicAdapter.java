/*
 * Binds a single list that can mix two bean kinds, both subtypes of AppoitmentBaseBean: DataBean
 * rows show their name and ClinicListBean rows their title in the same item layout. Each kind has
 * its own selected id, so one DataBean and one ClinicListBean can be ticked at the same time. The
 * tick icon comes from comparing the row's id with selectedDataId or selectedClinicId.
 */
package com.evvorix.xuanyuyi.feature.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.mine.AppointmentClinicListBean;
import com.evvorix.xuanyuyi.data.bean.mine.AppoitmentBaseBean;

import java.util.List;


public class AppointmentClinicAdapter extends BaseQuickAdapter<AppoitmentBaseBean, BaseViewHolder> {
    /**
     * -1 marks no selection. The caller writes these fields, and a change shows only after the
     * list is redrawn, since convert only reads them.
     */
    public int selectedDataId = -1;
    public int selectedClinicId = -1;
    public String selectedName;
    public String selectedCode;

    public AppointmentClinicAdapter(List<AppoitmentBaseBean> data) {
        super(R.layout.item_appointment_clinic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppoitmentBaseBean item) {
        if (item instanceof AppointmentClinicListBean.DataBean) {
           AppointmentClinicListBean.DataBean  dataBean = (AppointmentClinicListBean.DataBean) item;
            helper.setText(R.id.tv_title,dataBean.name);
            // The icon is set in both branches so a recycled view never keeps the tick of the row
            // it showed before.
            if (dataBean.id == selectedDataId) {
                helper.setImageResource(R.id.iv_select, R.drawable.ic_select);
            } else {
                helper.setImageResource(R.id.iv_select, R.drawable.ic_unselect);
            }
        } else if (item instanceof AppointmentClinicListBean.DataBean.ClinicListBean) {
           AppointmentClinicListBean.DataBean.ClinicListBean clinicListBean = (AppointmentClinicListBean.DataBean.ClinicListBean) item;
            helper.setText(R.id.tv_title,clinicListBean.title);
            if (clinicListBean.id == selectedClinicId) {
                helper.setImageResource(R.id.iv_select, R.drawable.ic_select);
            } else {
                helper.setImageResource(R.id.iv_select, R.drawable.ic_unselect);
            }
        }
    }
}
