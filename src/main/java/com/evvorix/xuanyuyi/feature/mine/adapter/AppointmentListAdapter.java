/*
 * Binds each appointment listing to a row. The photo is loaded through the RequestManager the
 * caller passes in, and the other fields become labelled text lines built by string concatenation.
 */
package com.evvorix.xuanyuyi.feature.mine.adapter;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.mine.AppointmentListBean;

import java.util.List;

public class AppointmentListAdapter extends BaseQuickAdapter<AppointmentListBean.DataBean.ListBean, BaseViewHolder> {
private RequestManager requestManager;

    public AppointmentListAdapter(List<AppointmentListBean.DataBean.ListBean> data, RequestManager requestManager) {
        super(R.layout.item_appoitment_list, data);
        this.requestManager = requestManager;
    }

    @Override
    protected void convert(BaseViewHolder helper, AppointmentListBean.DataBean.ListBean item) {
        ImageView ivLogo = helper.getView(R.id.iv_logo);
        // The default doctor image shows while the photo loads and stays if loading fails.
        requestManager.load(item.photo).placeholder(R.drawable.ic_default_doctor).error(R.drawable.ic_default_doctor).into(ivLogo);
        helper.setText(R.id.tv_name,item.title);
        helper.setText(R.id.tv_type,item.flagName);
        helper.setText(R.id.tv_doctor,item.doctorName);
        helper.setText(R.id.tv_decrible,item.profile);
        helper.setText(R.id.tv_time,"报名截止时间: "+item.joinTimeEnd);
        // Shows current over maximum, so 3 and 10 read as 3/10.
        helper.setText(R.id.tv_count,"报名人数: "+item.currentNum+"/"+item.maxNum);
        helper.setText(R.id.tv_money,"报名费用:\u00a5"+item.registerFee);

    }
}
