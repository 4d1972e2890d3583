/*
 * Binds doctor entries to rows showing avatar, name, online state, price, score, departments and a
 * wrapping tag list of specialties. The add-doctor and announce-time views are registered as child
 * click targets. The online state code sets the state label's color and the announce view's
 * background, text color and enabled flag. Specialties are laid out by Flexbox in a nested
 * RecyclerView whose height is checked after layout and capped at 76dp, with a "more" marker shown
 * when the cap applies. Invite mode overrides the per-item button flags.
 */
package com.evvorix.xuanyuyi.feature.consultation.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.consulation.DoctorInfo;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

public class ConsultingDoctorListAdapter extends BaseQuickAdapter<DoctorInfo, BaseViewHolder> {

	private RequestManager requestManager;
	/**
	 * When true, every row shows the announce view and hides the add-doctor button, whatever the
	 * item's flags say.
	 */
	private boolean inviteMode;

	public ConsultingDoctorListAdapter(RequestManager requestManager, boolean inviteMode) {
		super(R.layout.item_consulting_doctor_list);
		this.requestManager = requestManager;
		this.inviteMode = inviteMode;
	}

	@Override
	protected void convert(BaseViewHolder helper, DoctorInfo item) {
		ImageView headerView = helper.getView(R.id.ivAvatar);
		requestManager.load(item.headUrl).apply(RequestOptions.circleCropTransform()).error(R.drawable.default_avatar).into(headerView);
		helper.setText(R.id.tvDoctorName, StringUtils.formatText(item.doctorName));

		helper.setText(R.id.tvOnlineState, String.format("[%s]", item.onlineStateName));

		// State 2 maps to orange, state 1 to teal, and any other code, including 0, to gray.
		int stateColor;
		if (item.onlineState == 2) {
			stateColor = Color.parseColor("#ff9b0a");
		} else if (item.onlineState == 1) {
			stateColor = Color.parseColor("#37aba0");
		} else {
			stateColor = Color.parseColor("#b9b9b9");
		}
		helper.setTextColor(R.id.tvOnlineState, stateColor);


		TextView announceTimeView = helper.getView(R.id.tvAnnounceTime);
		// State 0 gets the muted background and gray text, and any non-zero state gets the accent
		// style. Further down, only non-zero states leave the view enabled.
		announceTimeView.setBackgroundResource(item.onlineState == 0 ?
				R.drawable.shape_bg_band_faf0e8_ffffff_2 :
				R.drawable.shape_bg_ff0400_ffffff_2
		);
		announceTimeView.setTextColor(Color.parseColor(item.onlineState == 0 ? "#b9b9b9" : "#A27A52"));

		helper.setText(R.id.tvScore, item.score + "");
		helper.setText(R.id.tvPrice, String.format("¥%s", item.consultation));
		helper.setText(R.id.tvTitle, item.title + "");
		// BaseViewHolder.setGone shows the view when the flag is true and hides it otherwise, so
		// the service count appears only when serviceNum is non-empty.
		helper.setGone(R.id.tvServiceNumber, StringUtils.isNotEmpty(item.serviceNum));
		helper.setText(R.id.tvServiceNumber, String.format("会诊：%s次", item.serviceNum));

		TextView departmentView = helper.getView(R.id.tvDepartment);
		StringBuilder departmentBuilder = new StringBuilder();
		List<String> departmentList = item.departmentList;
		if (departmentList != null && departmentList.size() > 0) {
			for (int i = 0; i < item.departmentList.size(); i++) {
				String tag = item.departmentList.get(i);
				if (StringUtils.isNotEmpty(tag)) {
					// Each non-empty tag gets a leading separator, so ["A", "", "B"] builds
					// "、A、B". The substring(1) below drops the first separator, giving "A、B".
					departmentBuilder.append("、" + tag);
				}
			}
			if (StringUtils.isNotEmpty(departmentBuilder.toString())) {
				departmentView.setText(departmentBuilder.substring(1));
				departmentView.setVisibility(View.VISIBLE);

			} else {
				// Every entry was empty, so the department line is hidden rather than left blank.
				departmentView.setVisibility(View.GONE);
			}
		} else {
			departmentView.setVisibility(View.GONE);
		}

		// Hidden first so a recycled row that was capped earlier doesn't keep the marker; the
		// layout listener shows it again only when the cap applies.
		helper.setGone(R.id.tvMoreSpecialty, false);
		List<String> goodList = item.goodList;
		if (goodList != null && goodList.size() > 0) {
			helper.setText(R.id.tvGoodAt, "擅长：");
			RecyclerView recyclerView = helper.getView(R.id.tagRecycleView);
			FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
			// In Flexbox, 1 is the wrap mode and 0 the row direction, so tags flow left to right
			// and break onto new lines.
			layoutManager.setFlexWrap(1);
			layoutManager.setFlexDirection(0);
			recyclerView.setLayoutManager(layoutManager);
			ViewGroup.LayoutParams initialParams = recyclerView.getLayoutParams();
			// Reset to wrap_content before measuring, because a recycled view may still carry the
			// 76dp cap from a previous bind and would never measure taller.
			initialParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			recyclerView.setLayoutParams(initialParams);

			BaseQuickAdapter specialtyTagAdapter = new SpecialtyTagAdapter();
			recyclerView.setAdapter(specialtyTagAdapter);
			specialtyTagAdapter.setNewData(item.goodList);
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Removed on the first call so the check runs once per bind, not on every
					// later layout pass.
					recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

					int recyclerHeight = recyclerView.getHeight();
					ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
					int maxHeightDp = SizeUtils.dp2px(76.0F);

					// Cap the tag list height and reveal the "more" indicator
					if (recyclerHeight >= maxHeightDp) {
						layoutParams.height = maxHeightDp;
						recyclerView.setLayoutParams(layoutParams);
						helper.setGone(R.id.tvMoreSpecialty, true);
					}

				}
			});

		} else {
			helper.setText(R.id.tvGoodAt, "擅长：暂无");
			((RecyclerView) helper.getView(R.id.tagRecycleView)).setAdapter(null);
		}

		// The announce view shows when btn_invite is 1, and the add button shows when
		// btn_add_guide_doctor is 1.
		helper.setGone(R.id.tvAnnounceTime, item.btn_invite == 1);

		helper.setGone(R.id.btnAddDoctor, item.btn_add_guide_doctor == 1);

		// Runs after the flag-based calls, so invite mode wins over them.
		if (inviteMode) {
			helper.setGone(R.id.tvAnnounceTime, true);
			helper.setGone(R.id.btnAddDoctor, false);
		}
		announceTimeView.setEnabled(item.onlineState != 0);

		helper.addOnClickListener(R.id.btnAddDoctor, R.id.tvAnnounceTime);
	}

	private class SpecialtyTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

		public SpecialtyTagAdapter() {
			super(R.layout.rv_item_good_at);
		}

		@Override
		protected void convert(BaseViewHolder helper, String item) {
			helper.setText(R.id.tvTag, item + "");
		}
	}
}
