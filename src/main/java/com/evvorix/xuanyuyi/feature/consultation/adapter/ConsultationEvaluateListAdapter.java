/*
 * Binds each evaluation entry to a row of item_consultation_evaluate. Each row gets a
 * circle-cropped avatar loaded through the injected Glide RequestManager, plus name, score,
 * evaluation time and expandable content text.
 */
package com.evvorix.xuanyuyi.feature.consultation.adapter;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.ExpandableTextView;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsultationEvaluateList;

public class ConsultationEvaluateListAdapter extends BaseQuickAdapter<ConsultationEvaluateList.EvaluateListBean, BaseViewHolder> {

    /**
     * Supplied by the owner, so image loads follow that owner's Glide lifecycle.
     */
    private RequestManager requestManager;

    public ConsultationEvaluateListAdapter(RequestManager requestManager) {
        super(R.layout.item_consultation_evaluate);
        this.requestManager = requestManager;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsultationEvaluateList.EvaluateListBean item) {
        ImageView headerView = helper.getView(R.id.ivHeader);
        // Loaded from heardUrl as the bean names it; no placeholder or error image is set here.
        requestManager.load(item.heardUrl).apply(RequestOptions.circleCropTransform()).into(headerView);
        helper.setText(R.id.tvName, item.name);
        helper.setText(R.id.tvScore, item.score);
		helper.setText(R.id.tvEvaluateTime, item.evaluateTime);
		// Content goes through the custom expandable view instead of the holder's setText.
		ExpandableTextView contentTextView = helper.getView(R.id.tvEvaluate);
		contentTextView.setText(item.evaluateContent);
	}
}
