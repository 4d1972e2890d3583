/*
 * Binds a list of icon-and-label menu entries into the chat_item_menu row layout, loading each
 * icon through the supplied Glide RequestManager so image requests follow that manager's
 * lifecycle.
 */
package com.evvorix.xuanyuyi.feature.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;

/**
 * 图标加文字的菜单
 */
public class NoticeMenuAdapter extends BaseQuickAdapter<NoticeMenuAdapter.MenuItem, BaseViewHolder> {

	public static class MenuItem {
		public int iconRes;
		public String label;

		public MenuItem(int iconRes, String label) {
			this.iconRes = iconRes;
			this.label = label;
		}
	}

	private RequestManager requestManager;

	public NoticeMenuAdapter(RequestManager requestManager) {
		super(R.layout.chat_item_menu);

		this.requestManager = requestManager;
	}

	@Override
	protected void convert(BaseViewHolder helper, MenuItem item) {
		ImageView iconView = helper.getView(R.id.icon);
		TextView labelView = helper.getView(R.id.label);
		// The icon is a drawable resource id, still routed through Glide with centerCrop so it
		// fills the icon view and is cropped rather than letterboxed.
		requestManager
			.load(item.iconRes)
			.centerCrop()
			.into(iconView);
		labelView.setText(item.label);
	}
}
