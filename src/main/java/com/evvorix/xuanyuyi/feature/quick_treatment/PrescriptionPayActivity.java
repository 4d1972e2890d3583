/*
 * Shows what a prescription order will cost, lets the doctor choose express delivery to an address
 * or no delivery, and starts payment. onCreate reads oid, and loadWaitPayInfo fetches prices for
 * the current address and delivery mode; showWaitInfo then sets payObj, the radio choice and the
 * shown address. commitPay sends the order, then asks for the payment config and, depending on
 * payObj, opens order confirmation or a QR dialog. QR payment is followed by pollPayState every 2
 * s while polling is true, and a PayResultEvent with errCode 0 leads to one delayed pay-flag
 * check; both end in postPayResult, which posts a PaySuccessEvent and finishes.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.common.event.PayResultEvent;
import com.evvorix.xuanyuyi.common.event.PaySuccessEvent;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.mine.AddressBean;
import com.evvorix.xuanyuyi.data.bean.mine.DoctorAddressList;
import com.evvorix.xuanyuyi.data.bean.pay.PayFlagBean;
import com.evvorix.xuanyuyi.data.bean.pay.PaymentConfigBean;
import com.evvorix.xuanyuyi.data.bean.prescription.PrescriptionWaitInfoBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.mine.HarvestAddressActivity;
import com.evvorix.xuanyuyi.feature.pay.ConfirmationOrderActivity;
import com.evvorix.xuanyuyi.feature.pay.QrCodeDialogFragment;
import com.evvorix.xuanyuyi.util.StringUtils;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 处方支付
 */
public class PrescriptionPayActivity extends BaseActivity {

    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
	
	@BindView(R.id.rb_express)
	RadioButton rbExpress;
	@BindView(R.id.rb_only)
	RadioButton rbOnly;
	@BindView(R.id.tv_name_phone)
	TextView tvNamePhone;
	@BindView(R.id.tv_address)
	TextView tvAddress;
	@BindView(R.id.ll_address)
	LinearLayout llAddress;
	@BindView(R.id.tv_drug_price)
	TextView tvDrugPrice;
	@BindView(R.id.tv_process_price)
	TextView tvProcessPrice;
	@BindView(R.id.ll_process_price)
	LinearLayout llProcessPrice;
	@BindView(R.id.tv_sub_price)
	TextView tvSubPrice;
	@BindView(R.id.ll_sub_price)
	LinearLayout llSubPrice;
	@BindView(R.id.tv_express_price)
	TextView tvExpressPrice;
	@BindView(R.id.tv_total_price)
	TextView tvTotalPrice;
	@BindView(R.id.tv_to_pay)
	TextView tvToPay;
	@BindView(R.id.rg)
	RadioGroup rg;
	@BindView(R.id.tv_affairs_service_price)
	TextView tvAffairsServicePrice;
	@BindView(R.id.ll_affairs_service_price)
	LinearLayout llAffairsServicePrice;
	
	/**
	 * Order id from the oid extra; onCreate finishes early when it is empty.
	 */
	private String oid = "";
	/**
	 * "0" stands for no address; it is sent with every wait-info and commit request.
	 */
	private String selected_address_id = "0";//选中的地址id
	/**
	 * Last address picked through OnSelAddress; choosing express again copies it back into
	 * selected_address_id.
	 */
	private String address_id = "0";//原始的地址
	/**
	 * Set by showWaitInfo from the server reply; both the payment-config request and the branch
	 * taken in commitPay depend on it.
	 */
	private String payObj;//支付类型
	/**
	 * Set only in the doctor branch of commitPay; delayedCheckPayFlag and postPayResult read it.
	 */
	private String payOrderNo;

	/**
	 * Set true in onCreate, false while a commit is in flight, and true again in that commit's
	 * onComplete.
	 */
	private boolean canCommit;//多次点击判断
	/**
	 * Runs the 2-second poll retries; cancelPayDialog and onDestroy empty its queue.
	 */
	private Handler handler = new Handler();
	/**
	 * Handler for the delayed pay-flag check; onDestroy removes its callbacks.
	 */
	private Handler checkHandler = new Handler();
	/**
	 * True while the QR payment state is being polled.
	 */
	private boolean polling;


	/**
	 * Asks for the pay flag of oid. State 1 posts the result and finishes; any other reply
	 * schedules another call 2000 ms later, so polling goes on until the order is paid or polling
	 * is cleared.
	 */
	private void pollPayState() {
		RetrofitClient.getInstance().getService().getOrderPayFlagOid(oid)
				.compose(RetrofitClient.applySchedulers())
				.subscribe(new BaseObserver<PayFlagBean>() {
					@Override
					public void onSuccess(PayFlagBean response) {
						// polling may have been cleared by closing the dialog or by onDestroy
						// while this request was in flight; returning here ends the chain.
						if (!polling) {
							return;
						}
						if (response.data != null && response.data.state == 1) {
							postPayResult(response);
						} else {
							handler.postDelayed(() -> retryPoll(), 2000);
						}
					}

					@Override
					public void onComplete() {
						super.onComplete();
					}

					private void retryPoll() {
						pollPayState();
					}
				});
	}

	/**
	 * 加载待支付信息
	 */
	private void loadWaitPayInfo() {
		// The loading view is dismissed in onComplete.
		showLoading();
		// The delivery flag is "2" when express is checked and "1" otherwise; commitPay sends the
		// same mapping.
		RetrofitClient.getInstance().getService().getWaitPayInfo(oid,selected_address_id,rg.getCheckedRadioButtonId() == R.id.rb_express?"2":"1")
				.compose(RetrofitClient.applySchedulers())
				.compose(this.bindToLifecycle())
				.subscribe(new BaseObserver<PrescriptionWaitInfoBean>() {
					@Override
					public void onSuccess(PrescriptionWaitInfoBean response) {
						// A reply without data leaves the values shown before.
						if (response != null && response.data != null) {
							showWaitInfo(response.data);
						}
					}

					@Override
					public void onComplete() {
						dismissLoading();
						super.onComplete();
					}
				});
	}
	
	private void initListeners() {
		titleBarView.setOnLeftBtnClickListener(this::finish);

		// RadioGroup calls this only when the checked id changes.
		rg.setOnCheckedChangeListener((group, checkedId) -> {
			onDeliveryChanged(group,checkedId);
		});
		
		llAddress.setOnClickListener(v -> onAddressClick(v));
		
		tvToPay.setOnClickListener(v -> commitPay(v));
	}

	/**
	 * Each change reloads prices, since the delivery mode and the address are both sent with the
	 * request.
	 */
	private void onDeliveryChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rb_express:
				llAddress.setVisibility(View.VISIBLE);
				// Restores the last picked address, or "0" if none has been picked yet.
				selected_address_id = address_id;
				break;
			case R.id.rb_only:
				llAddress.setVisibility(View.GONE);
				// No delivery needs no address, so the id drops to "0".
				selected_address_id = "0";
				break;
		}
		loadWaitPayInfo();
	}

	private void onAddressClick(View v) {
		HarvestAddressActivity.startWithParams(context,oid,11);
	}

	private void commitPay(View v) {
		// Express orders need a real address id; an empty id or "0" stops here, before the
		// double-tap guard is used up.
		if (rg.getCheckedRadioButtonId() != R.id.rb_only && (StringUtils.isEmpty(selected_address_id) || "0".equals(selected_address_id))) {
			ToastUtils.showShort("请选择收货地址");
			return;
		}
		if (!canCommit) {
			return;
		}
		// Cleared before the request so further taps return at the check above until onComplete.
		canCommit = false;
		showLoading();
		// Uses the same delivery mapping as loadWaitPayInfo.
		RetrofitClient.getInstance().getService().commitPay(oid,selected_address_id,rg.getCheckedRadioButtonId() == R.id.rb_express?"2":"1")
				.compose(RetrofitClient.applySchedulers())
				.flatMap(baseResponse -> fetchPaymentConfig(baseResponse))
				.subscribe(new BaseObserver<PaymentConfigBean>() {
					@Override
					public void onSuccess(PaymentConfigBean response) {
						if (response != null && response.data != null) {
							PaymentConfigBean.DataBean dataBean = response.data;
							if ("doctor".equals(payObj)) {
								payOrderNo = dataBean.payOrderNo;
								ConfirmationOrderActivity.start(context,payOrderNo,dataBean.totalAmount);
							} else if ("qrcode".equals(payObj)) {
								showQrCodeDialog(dataBean.qrcode);
							} else if ("member".equals(payObj)) {

							}
						}
					}

					@Override
					public void onComplete() {
						dismissLoading();
						canCommit = true;
						super.onComplete();
					}
				});
	}

	/**
	 * Requests the payment config for oid and payObj with an empty third argument; the schedulers
	 * are applied again to this inner request.
	 */
	private Observable<PaymentConfigBean> fetchPaymentConfig(BaseResponse baseResponse) throws Exception {
		return RetrofitClient.getInstance().getService().getPaymentConfig(oid,payObj,"").compose(RetrofitClient.applySchedulers());
	}

	private void cancelPayDialog(QrCodeDialogFragment dialogFragment) {
		// Clearing the flag and the handler queue before dismissing stops queued retries, and a
		// poll already in flight returns at its polling check.
		polling = false;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		dialogFragment.dismiss();
	}

	public static void start(Context context,String oid) {
		Intent intent = new Intent(context,PrescriptionPayActivity.class);
		intent.putExtra("oid",oid);
		context.startActivity(intent);
	}

	/**
	 * Waits 3000 ms before asking for the flag of payOrderNo; the wait runs on checkHandler so
	 * onDestroy can drop it, and the loading view stays until the request completes.
	 */
	private void delayedCheckPayFlag() {
		showLoading();
		checkHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				RetrofitClient.getInstance().getService().getOrderPayFlag(payOrderNo)
						.compose(RetrofitClient.applySchedulers())
						.compose(PrescriptionPayActivity.this.bindUntilEvent(com.trello.rxlifecycle2.android.ActivityEvent.DESTROY))
						.subscribe(new BaseObserver<PayFlagBean>() {
							@Override
							public void onSuccess(PayFlagBean response) {
								// Any reply with data is posted whatever its state, whereas
								// polling waits for state 1.
								if (response != null && response.data != null) {
									postPayResult(response);
								}
							}

							@Override
							public void onComplete() {
								dismissLoading();
								super.onComplete();
							}
						});
			}
		},3000);
	}

	/**
	 * Sends the order number and the returned state to subscribers and closes this screen.
	 */
	private void postPayResult(PayFlagBean response) {
		PaySuccessEvent event = new PaySuccessEvent();
		event.orderNo = payOrderNo;
		event.payFlag = response.data.state;
		EventBus.getDefault().post(event);
		finish();
	}

	/**
	 * 显示待支付信息
	 */
	private void showWaitInfo(PrescriptionWaitInfoBean.DataBean dataBean) {
		// payObj chosen here decides which branch commitPay takes.
		payObj = dataBean.payObj;
		//如果为快递类型
		if (dataBean.logisticsType == 2) {
			// RadioGroup.check fires the change listener only when the id differs from the current
			// one, so this can start one more loadWaitPayInfo; its reply then matches and no
			// further reload follows.
			rg.check(R.id.rb_express);
		} else {
			rg.check(R.id.rb_only);
		}
		// Any plan id other than 13 shows the process and excipient rows; nothing here hides them
		// again.
		if (dataBean.planId != 13) {
			llProcessPrice.setVisibility(View.VISIBLE);
			llSubPrice.setVisibility(View.VISIBLE);
		}
		List<AddressBean> address = dataBean.address;
		if (address != null && address.size() > 0) {
			// Only the first address is used, and since this runs after rg.check it replaces the
			// id the listener set; an empty id becomes "0", which commitPay rejects for express.
			AddressBean addressBean = address.get(0);
			selected_address_id = addressBean.id;
			if (StringUtils.isEmpty(selected_address_id)) {
				selected_address_id = "0";
			}
			tvNamePhone.setText(addressBean.name + "  " + addressBean.mobile);
			tvAddress.setText(addressBean.areaId1Name + addressBean.areaId2Name + addressBean.areaId3Name + addressBean.detail);
		}
		PrescriptionWaitInfoBean.DataBean.PriceBean price = dataBean.price;
		if (price != null) {
			tvExpressPrice.setText(String.format("¥%s",price.logisticsPrice));
			tvTotalPrice.setText(String.format("¥%s",price.total));
			tvProcessPrice.setText(String.format("¥%s",price.processPrice));
			tvSubPrice.setText(String.format("¥%s",price.excipientPrice));
			// showYS 0 shows medicinePriceAndYS as the drug price; 1 shows medicinePrice and puts
			// YS in its own row.
			tvDrugPrice.setText(String.format("¥%s",price.showYS == 0?price.medicinePriceAndYS:price.medicinePrice));
			if (price.showYS == 1) {
				llAffairsServicePrice.setVisibility(View.VISIBLE);
				tvAffairsServicePrice.setText(String.format("¥%s",price.YS));
			}
		}
	}

	/**
	 * Polling starts right after the dialog is shown and runs until the close listener or
	 * onDestroy clears polling, or the order is paid.
	 */
	private void showQrCodeDialog(String url) {
		QrCodeDialogFragment qrCodeDialogFragment = QrCodeDialogFragment.newInstance(url);
		qrCodeDialogFragment.setCloseListener(() -> cancelPayDialog(qrCodeDialogFragment));
		qrCodeDialogFragment.show(getSupportFragmentManager(),"dialog");
		polling = true;
		pollPayState();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void OnSelAddress(DoctorAddressList.DoctorAddress address) {
		if (address != null) {
			selected_address_id = "" + address.id;
			address_id = selected_address_id;
			loadWaitPayInfo();
			tvNamePhone.setText(address.name + "  " + address.mobile);
			tvAddress.setText(address.areaId1Name + address.areaId2Name + address.areaId3Name + address.detail);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prescription_pay);
		oid = getIntent().getStringExtra("oid");
		// finish() only schedules closing; return skips the setup below with the empty oid.
		if (StringUtils.isEmpty(oid)) {
			ToastUtils.showShort("处方订单不存在!");
			finish();
			return;
		}
		ButterKnife.bind(this);
		// The double-tap guard is opened only once a valid oid is known.
		canCommit = true;
		org.greenrobot.eventbus.EventBus.getDefault().register(this);
		initListeners();
		loadWaitPayInfo();
	}

	@Override
	protected void onDestroy() {
		// Stops the poll chain, drops queued retries and the delayed flag check before teardown.
		polling = false;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		checkHandler.removeCallbacksAndMessages(null);
		org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onWXResult(PayResultEvent payResultEvent) {
		showLoading();
		// errCode 0 leads to the delayed flag check, which keeps the loading view; -1 and -2 hide
		// it and show a toast.
		switch (payResultEvent.errCode) {
			case 0:
				delayedCheckPayFlag();
				break;
			case -1:
				dismissLoading();
				ToastUtils.showShort("未支付");
				break;
			case -2:
				dismissLoading();
				ToastUtils.showShort("用户取消");
				break;
		}
	}
}
