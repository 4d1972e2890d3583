/*
 * Shows shipment tracking for one order id passed as the Oid extra. onCreate closes the screen
 * when that id is empty; otherwise initViews sets up the list and requests the logistics record. A
 * successful response fills the carrier and tracking-number lines, hands the event list to a
 * timeline adapter and stores the carrier phone for the call button. Tapping the call text opens
 * the system dialer with that phone once it passes a format check.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.consulation.LogisticsTransportResponse;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.util.StringUtils;

import java.util.List;

public class ExpressTrackingActivity extends BaseActivity {

    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.ll_express_info)
    LinearLayout llExpressInfo;
    @BindView(R.id.tv_express_company)
    TextView tvExpressCompany;
    @BindView(R.id.tv_mobile_call)
    TextView tvMobileCall;
    @BindView(R.id.tv_express_order_num)
    TextView tvExpressOrderNum;
    @BindView(R.id.rv_express_tracking)
    RecyclerView rvExpressTracking;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    private LogisticsTrackAdapter logisticsAdapter;
    /**
     * expressPhone is set only by a successful loadLogistics, and dialCustomerService checks it
     * before dialing.
     */
    private String oid, expressPhone;


    public static void start(Context context, String oid) {
        Intent intent = new Intent(context, ExpressTrackingActivity.class);
        intent.putExtra("Oid", oid);
        context.startActivity(intent);
    }

    /**
     * Requests the logistics record for oid; a response without data or result leaves the screen
     * as it was.
     */
    private void loadLogistics() {
        RetrofitClient.getInstance().getService().logisticsTransport(oid)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<LogisticsTransportResponse>() {
                    @Override
                    public void onSuccess(LogisticsTransportResponse transportResponse) {
                        if (transportResponse.data != null && transportResponse.data.result != null) {

                            LogisticsTransportResponse.ResultBean resultBean = transportResponse.data.result;
                            expressPhone = resultBean.expPhone;

                            tvExpressCompany.setText(String.format("物流公司：%s(客服热线：%s)", resultBean.expName, resultBean.expPhone));
                            tvExpressOrderNum.setText(String.format("物流单号：%s", resultBean.number));
                            List<LogisticsTransportResponse.ListBean> list = resultBean.list;
                            logisticsAdapter.setNewData(list);
                        }
                    }
                });
    }

    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(this::finish);
        rvExpressTracking.setLayoutManager(new LinearLayoutManager(context));
        logisticsAdapter = new LogisticsTrackAdapter();
        rvExpressTracking.setAdapter(logisticsAdapter);

        loadLogistics();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_tracking);
        ButterKnife.bind(this);
        oid = getIntent().getStringExtra("Oid");
        // Without an order id the screen closes at once, and the return skips initViews, so no
        // request is made.
        if (StringUtils.isEmpty(oid)) {
            finish();
            return;
        }
        initViews();
    }

    @OnClick(R.id.tv_mobile_call)
    public void onViewClicked() {
        dialCustomerService();
    }

    /**
     * The format check strips hyphens first, so 400-123-4567 is tested as 4001234567, but the dial
     * URI keeps the hyphens; ACTION_DIAL only fills in the dialer and does not place the call.
     */
    public void dialCustomerService() {
        if (StringUtils.isEmpty(expressPhone) || !StringUtils.isPhoneNumber(expressPhone.replace("-", ""))) {
            ToastUtils.showShort("客服电话拨打异常");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + expressPhone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Draws each tracking event as a timeline row with status, time, an icon and connector lines
     * above and below.
     */
    private class LogisticsTrackAdapter extends BaseQuickAdapter<LogisticsTransportResponse.ListBean, BaseViewHolder> {

        public LogisticsTrackAdapter() {
            super(R.layout.item_express_tracking_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, LogisticsTransportResponse.ListBean item) {
            ImageView ivTrack = helper.getView(2131231120);
            TextView tvTrackState = helper.getView(2131231910);
            TextView tvTrackDate = helper.getView(2131231915);
            // setGone with true makes both connector lines visible again, which a recycled holder
            // needs after it was used for the first or last row.
            helper.setGone(R.id.v_track_line_bottom, true);
            helper.setGone(R.id.v_track_line_top, true);
            tvTrackState.setText(item.status);
            tvTrackDate.setText(item.time);
            //标记第一个时间轴,第一个样式特殊
            if (helper.getAdapterPosition() == 0) {
                // Selected state on the first row's texts lets their styling set it apart; its top
                // line is made invisible but keeps its space.
                tvTrackState.setSelected(true);
                tvTrackDate.setSelected(true);

                ivTrack.setImageResource(2131165576);
                helper.setVisible(R.id.v_track_line_top, false);
            } else {
                tvTrackState.setSelected(false);
                tvTrackDate.setSelected(false);
                ivTrack.setImageResource(2131165377);
            }
            //标记最后一个时间轴
            if (mData.size() - 1 == helper.getAdapterPosition()) {
                // With a single event, position 0 is also the last, so both lines end up hidden.
                helper.setVisible(R.id.v_track_line_bottom, false);
            }

        }
    }

}
