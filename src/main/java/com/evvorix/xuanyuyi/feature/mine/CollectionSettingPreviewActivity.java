/*
 * Shows the user's saved collection settings for viewing. On creation it binds the views and then
 * requests the receipt configuration from the server. The response fills the bank fields and the
 * minimum amount, sets which payout channels are checked and shows the WeChat binding state.
 * Checkbox listeners are attached before the request, so a box checked from the response also
 * reveals its section. From here the user can open a how-to video or move to the edit screen,
 * which replaces this one.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.mine.ReceiptBankBean;
import com.evvorix.xuanyuyi.data.bean.mine.ReceiptConfigInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consulting.VideoShowHowActivity;
import com.evvorix.xuanyuyi.util.StringUtils;

public class CollectionSettingPreviewActivity extends BaseActivity {

	@BindView(R.id.btn_edit_set)
	Button btnEditSet;
	@BindView(R.id.title_bar_view)
	TitleBarView titleBarView;
	@BindView(R.id.rb_weixin)
	CheckBox rbWeixin;
	@BindView(R.id.ll_wx)
	LinearLayout llWx;
	@BindView(R.id.tv_bind_video)
	TextView tvBindVideo;
	@BindView(R.id.et_bank_card_num)
	EditText etBankCardNum;
	@BindView(R.id.rb_bank)
	CheckBox rbBank;
	@BindView(R.id.et_opening_bank)
	TextView etOpeningBank;
	@BindView(R.id.ll_opening_bank)
	LinearLayout llOpeningBank;
	@BindView(R.id.et_opening_name)
	EditText etOpeningName;
	@BindView(R.id.et_min_amount)
	EditText etMinAmount;
	@BindView(R.id.ll_bank)
	LinearLayout llBank;
	@BindView(R.id.tv_weixin_tip)
	TextView tvWeixinTip;
	@BindView(R.id.tv_weixin_title)
	TextView tvWeiXinTitle;
	@BindView(R.id.iv_wx_avatar)
	ImageView ivWXAvatar;
	@BindView(R.id.tv_wx_nick_name)
	TextView tvWXNickName;
	@BindView(R.id.ll_wx_info)
	LinearLayout llWXInfo;
	@BindView(R.id.tv_wx_bind_explain)
	TextView tvWXBindExplain;
	@BindView(R.id.fl_bind_explain)
	FrameLayout flBindExplain;
	@BindView(R.id.et_id_card_num)
	EditText etIDCardNum;

	/**
	 * Bank id and name taken from the loaded config; stays null unless the response carried a
	 * non-empty bank number.
	 */
	public ReceiptBankBean.DataBean bankInfo;

	/**
	 * Starts the screen with no extras; all of its content comes from the request made in
	 * onCreate.
	 */
	public static void launch(Context context) {
		context.startActivity(new Intent(context,CollectionSettingPreviewActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_setting_preview);
		// Binding must come before the title-bar and checkbox calls below, since they use the
		// fields it fills.
		ButterKnife.bind(this);

		((TitleBarView) findView(R.id.title_bar_view))
				.setOnLeftBtnClickListener(this::finish);

		// Listeners go on before loadConfig so that the setChecked calls in its response show or
		// hide llWx and llBank.
		bindCheckListeners();
		loadConfig();
	}

	@OnClick({R.id.btn_edit_set,R.id.tv_bind_video})
	public void onViewClicked(View view) {
		// Only the two ids in the OnClick annotation are routed here; any other id falls through
		// and does nothing.
		switch (view.getId()) {
			case R.id.tv_bind_video:
				VideoShowHowActivity.start(context);
				break;
			case R.id.btn_edit_set:
				CollectionSettingEditActivity.start(context);
				// Finishing here means going back from the edit screen does not return to this
				// preview.
				finish();
				break;
		}
	}

	private void bindCheckListeners() {
		rbBank.setOnCheckedChangeListener(this::onBankCheckedChanged);
		rbWeixin.setOnCheckedChangeListener(this::onWeixinCheckedChanged);
	}

	/**
	 * Shows the WeChat section while checked and removes it from the layout (GONE) otherwise; the
	 * bank handler below does the same for the bank section.
	 */
	private void onWeixinCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		llWx.setVisibility(isChecked ? View.VISIBLE : View.GONE);
	}

	private void onBankCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		llBank.setVisibility(isChecked ? View.VISIBLE : View.GONE);
	}

	private void loadConfig() {
		// The loading indicator stays up until onComplete below dismisses it.
		showLoading();
		RetrofitClient.getInstance()
			.getService()
			.receiptConfigInfo()
			.compose(bindToLifecycle())
			.compose(RetrofitClient.applySchedulers())
			.subscribe(new BaseObserver<ReceiptConfigInfo>() {
				@Override
				public void onSuccess(ReceiptConfigInfo response) {
					ReceiptConfigInfo.DataBean data = response.data;
					// A null data body leaves every field at its layout default.
					if (data != null) {
						if (!StringUtils.isEmpty(data.bankNo)) {
							etBankCardNum.setText(data.bankNo);
							etOpeningBank.setText(data.bankName);
							etIDCardNum.setText(data.idCardNo);
							bankInfo = new ReceiptBankBean.DataBean();
							bankInfo.id = data.bankId;
							bankInfo.name = data.bankName;
							etOpeningName.setText(data.bankAccountName);
						}
						String minMoney;
						// An empty minimum from the server is shown as 100.
						if (StringUtils.isEmpty(data.bankMinMoney)) {
							minMoney = "100";
						}else {
							minMoney = data.bankMinMoney;
						}
						etMinAmount.setText(minMoney);

						// WeChat ends up checked when splitToWx is 1 or splitToBank is anything
						// but 1; for example, splitToWx 0 with splitToBank 0 checks WeChat only,
						// while 0 with 1 checks bank only.
						if (data.splitToWx == 1) {
							rbWeixin.setChecked(true);
						}
						if (data.splitToBank == 1) {
							rbBank.setChecked(true);
						}else {
							rbWeixin.setChecked(true);
						}

						// Unchecked channels are greyed only after both check states are final.
						if (!rbWeixin.isChecked()) {
							rbWeixin.setTextColor(Color.parseColor("#7B7B7B"));
						}
						if (!rbBank.isChecked()) {
							rbBank.setTextColor(Color.parseColor("#7B7B7B"));
						}
						showBindStatus(data);
					}
				}

				@Override
				public void onComplete() {
					super.onComplete();
					dismissLoading();
				}
			});
	}

	private void showBindStatus(ReceiptConfigInfo.DataBean bean) {
		// Flag 1 means bound: the explanation is hidden, and the nickname and a circle-cropped
		// avatar are shown, with the placeholder icon used while loading and on error.
		if (bean.bindWeChatChangeFlag == 1) {
			//绑定成功
			flBindExplain.setVisibility(View.GONE);
			llWXInfo.setVisibility(View.VISIBLE);
			String text = "微信零钱账户信息" + "（绑定成功）" ;
			SpannableString ss = new SpannableString(text);
			// The prefix has 8 characters, so the grey span covers indices 8 to 14, the
			// 6-character suffix.
			int startIndex = text.indexOf("（绑定成功）");
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_a6a6a6)),startIndex,startIndex + "（绑定成功）".length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
			tvWeiXinTitle.setText(ss);
			tvWeixinTip.setText("您已绑定的微信为：");
			tvWXNickName.setText(bean.wxNickname);
			requestManager.load(bean.wxAvatar).apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.ic_placeholder_icon).error(R.drawable.ic_placeholder_icon).into(ivWXAvatar);
		}else {
			flBindExplain.setVisibility(View.VISIBLE);
			llWXInfo.setVisibility(View.GONE);
			String tip = "";
			// Flag 2 marks a failed binding; any value other than 1 or 2 is shown as not bound.
			if (bean.bindWeChatChangeFlag == 2) {
				tip = "(绑定失败)";
			}else {
				tip = "（未绑定）";
			}
			String text = "微信零钱账户信息" + tip ;
			SpannableString ss = new SpannableString(text);
			int startIndex = text.indexOf(tip);
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_eb7352)),startIndex,startIndex + tip.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
			tvWeiXinTitle.setText(ss);

			String bindMobile = StringUtils.formatMobile(bean.mobile);
			String tip1 = String.format(getString(R.string.bind_wx_tip),bindMobile);
			SpannableString ss1 = new SpannableString(tip1);
			// The formatted mobile is searched for in the formatted resource text; if it is not
			// found, the span is skipped rather than applied at index -1.
			int startIndex1 = tip1.indexOf(bindMobile);
			if (startIndex1 != -1) {
				ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_eb7352)),startIndex1,startIndex1 + bindMobile.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
			}
			tvWeixinTip.setText(ss1);

		}
	}

}
