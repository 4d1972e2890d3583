/*
 * Shows a grid of picture cells from path strings, where the literal add_pic entry draws an upload
 * icon instead of loading an image. Two flags shape each cell: deletable, fixed at construction,
 * allows a close button on real pictures, and addEnabled, set afterwards, reserves the last cell
 * for a cover with no close button. When itemListener is set, each bound cell view is registered
 * with it.
 */
package com.evvorix.xuanyuyi.feature.chat.adapter;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.feature.consultation.contract.OutsideTouchLayout;

import java.util.List;

public class QuestionOptionSelImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

	public OutsideTouchLayout itemListener;

	private boolean addEnabled;
	private boolean deletable;

	private RequestManager requestManager;

	public QuestionOptionSelImageAdapter(RequestManager requestManager, List<String> list, boolean deletable) {
		super(R.layout.item_option_img, list);
		this.requestManager = requestManager;
		this.deletable = deletable;
	}

	@Override
	protected void convert(BaseViewHolder helper, String item) {
		if (itemListener != null) {
			itemListener.addOutsideView(helper.itemView);
		}

		ImageView ivImage = helper.getView(R.id.ivImage);
		if (item.equals("add_pic")) {
			ivImage.setImageDrawable(ivImage.getContext().getResources().getDrawable(R.drawable.img_upload));
		} else {
			requestManager
				.load(item)
				.placeholder(ivImage.getContext().getResources().getDrawable(R.drawable.zhanweitu_add))
				.error(ivImage.getContext().getResources().getDrawable(R.drawable.zhanweitu_add))
				.into(ivImage);

		}
		// Example: with addEnabled and data [a, add_pic], cell 1 shows the cover and hides the
		// close button, while cell 0 shows close only if deletable.
		helper.setGone(R.id.imgCover, addEnabled && helper.getLayoutPosition() == getData().size() - 1);
		helper.setGone(R.id.ivClose, addEnabled && helper.getLayoutPosition() == getData().size() - 1 ? false : deletable && !item.equals("add_pic"));
		// Close taps are delivered to the item-child click listener, not the item click listener.
		helper.addOnClickListener(R.id.ivClose);
	}

	public boolean getAddEnabled() {
		return addEnabled;
	}

	public void setAddEnabled(boolean addEnabled) {
		this.addEnabled = addEnabled;
	}
}
