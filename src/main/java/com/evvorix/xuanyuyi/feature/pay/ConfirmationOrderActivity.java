/*
 * Shows an order's number and price, asks the backend for payment parameters when the pay button
 * is tapped, and passes them to the WeChat SDK. The order number and price arrive as Intent extras
 * set by start. initData reads them once, and the same values go back unchanged in the pay-info
 * request. onCreate must bind the views and create wxApi before initData runs and before any
 * click, because both are used there. On a usable reply, the screen closes right after handing
 * over the request, so the payment result is not handled in this class.
 */
package com.evvorix.xuanyuyi.feature.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.pay.PayInfoBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ConfirmationOrderActivity extends BaseActivity {

    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_pay)
    TextView tvPay;

    /**
     * Read from the Intent in initData and passed to getPayInfo exactly as received.
     */
    private String orderNo;
    private String price;
    private IWXAPI wxApi;

    /**
     * These extra keys must match the keys read in initData.
     */
    public static void start(final Context context, final String orderNo, final String price) {
        Intent starter = new Intent(context, ConfirmationOrderActivity.class);
        starter.putExtra("orderNo", orderNo);
        starter.putExtra("price", price);
        context.startActivity(starter);
    }

    /**
     * Copies the server's signed parameters field by field into a PayReq; packageX fills
     * packageValue and paySign fills sign.
     */
    private void sendWxPay(PayInfoBean.DataBean.ParamsBean params) {
        PayReq req = new PayReq();
        req.appId = params.appId;
        req.partnerId = params.partnerId;
        req.prepayId = params.prepayId;
        req.packageValue = params.packageX;
        req.nonceStr = params.nonceStr;
        req.timeStamp = params.timeStamp;
        req.signType = params.signType;
        req.sign = params.paySign;
        wxApi.sendReq(req);
    }

    private void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
        price = getIntent().getStringExtra("price");
        tvOrderNo.setText(String.format("支付流水号:%s", orderNo));
        // The price is shown as given, so "12.50" becomes "¥12.50", in both the line price and the
        // total.
        String temp = String.format("¥%s", price);
        tvPrice.setText(temp);
        tvTotalPrice.setText(temp);
    }

    private void setupTitleBar() {
        titleBarView.setOnLeftBtnClickListener(this::finish);
        // The pay-method icon starts selected, and tapping its row changes nothing.
        ivWx.setSelected(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_order);
        ButterKnife.bind(this);

        // wxApi is created and registered here, before any pay click can reach sendWxPay.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        initData();
        setupTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.ll_wx, R.id.tv_pay})
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.ll_wx:
                // The pay-method row has no action; the request below always asks for wxPay.
                break;
            case R.id.tv_pay:
                showLoading();
                // The last three arguments are fixed strings sent with every request.
                RetrofitClient.getInstance().getService().getPayInfo(orderNo, price, "cash", "wxPay", "xyy")
                        .compose(RetrofitClient.applySchedulers())
                        .subscribe(new BaseObserver<PayInfoBean>() {
                            @Override
                            public void onSuccess(PayInfoBean result) {
                                // A reply without data is ignored and the screen stays open; the
                                // loading state is cleared in onComplete.
                                if (result == null || result.data == null) return;
                                sendWxPay(result.data.params);
                                // The screen closes as soon as the request is handed to the SDK,
                                // without waiting for its result.
                                finish();
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                dismissLoading();
                            }
                        });
                break;
        }
    }
}
