/*
 * Lets the user pick an excipient for the prescription whose id arrives as the "Oid" extra.
 * onCreate closes the screen when that extra is empty; otherwise it registers for EventBus and
 * initViews loads the choices with refreshExcipientPrescription. The server's default choice
 * becomes selectedExcipient, which the adapter draws as selected. Tapping a row stores that item
 * and sends selectedExcipientPrescription; on a success code, the chosen ExcipientInfo is posted
 * on EventBus and the screen finishes. Call-state events with state 1 show the calling tip again.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.common.event.CallStateEvent;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.ExcipientInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.RefreshExcipient;
import com.evvorix.xuanyuyi.data.bean.prescription.SelectedResult;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExcipientChangeActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private CallingTipView callingTipView;
    /**
     * Starts as the server's default, is replaced by the tapped item before the selection request,
     * and is the object posted on success. convert compares each row's id against it.
     */
    private ExcipientInfo selectedExcipient;
    private ExcipientAdapter adapter;
    private Context context;
    /**
     * Stays "" until onCreate copies in the validated extra; both the list request and the
     * selection request use it.
     */
    private String oid = "";

    private void initViews() {
        loadingView = findView(R.id.loading_view);
        TitleBarView titleBarView = findView(R.id.title_bar_view);
        titleBarView.setOnLeftBtnClickListener(() -> exit());
        callingTipView = findView(R.id.calling_tip_view);
        // Shown when the screen opens and again on each call-state event with state 1.
        callingTipView.show(this);
        recyclerView = findView(R.id.rv_excipient);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ExcipientAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onExcipientClick(adapter, view, position));
        // oid is already set here, because onCreate assigns it before calling initViews.
        loadExcipients(oid);
    }

    private void exit() {
        finish();
    }

    /**
     * The instanceof check also rejects a null item, so only a real ExcipientInfo triggers a
     * selection request.
     */
    private void onExcipientClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof ExcipientInfo) {
            selectedExcipient = (ExcipientInfo) item;
            selectExcipient(selectedExcipient.excipientId);
        }
    }

    /**
     * The "Oid" key must match the one onCreate reads; an empty or missing value closes the screen
     * at once.
     */
    public static void start(Context context, String Oid) {
        Intent intent = new Intent(context, ExcipientChangeActivity.class);
        intent.putExtra("Oid", Oid);
        context.startActivity(intent);
    }

    /**
     * 重组赋形剂列表
     */
    private void loadExcipients(String OId) {
        loadingView.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance()
                .getService()
                .refreshExcipientPrescription(OId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<RefreshExcipient>() {
                    @Override
                    public void onSuccess(RefreshExcipient result) {
                        RefreshExcipient.DataBean data = result.data;
                        if (data != null) {
                            RefreshExcipient.DataBean.ExcipientBean excipient = data.excipient;
                            if (excipient != null) {
                                // Set before setNewData so the first row binding already marks the
                                // server's default as selected.
                                selectedExcipient = excipient.defaultX;
                                adapter.setNewData(excipient.list);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingView.setVisibility(View.GONE);
                        // The empty layout is attached only after completion, so it does not
                        // appear while the first request is still loading.
                        adapter.setEmptyView(R.layout.layout_empty, recyclerView);
                    }
                });
    }

    /**
     * 选择赋形剂
     *
     * @param excipientId : 赋形剂ID
     */
    private void selectExcipient(String excipientId) {
        loadingView.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance()
                .getService()
                .selectedExcipientPrescription(oid, excipientId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<SelectedResult>() {
                    @Override
                    public void onSuccess(SelectedResult result) {
                        // Any other code keeps the screen open. onComplete still hides the loading
                        // view, and the user can tap again.
                        if (result.code == BaseResponse.SUCCESS) {
                            // Subscribers receive the ExcipientInfo object itself, matched by its
                            // type.
                            EventBus.getDefault().post(selectedExcipient);
                            finish();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Delivered on the main thread because it updates a view. A null event and any state other
     * than 1 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent callStateEvent) {
        if (callStateEvent == null) {
            return;
        }
        if (callStateEvent.state == 1) {
            callingTipView.show(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_excipient_exchange);


        // TextUtils.isEmpty is true for both null and "". The screen then finishes before
        // registering or building any views.
        String Oid = getIntent().getStringExtra("Oid");
        if (TextUtils.isEmpty(Oid)) {
            finish();
            return;
        }
        oid = Oid;
        // Registration happens only after the id is validated; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class ExcipientAdapter extends BaseQuickAdapter<ExcipientInfo, BaseViewHolder> {

        public ExcipientAdapter() {
            super(R.layout.item_excipient);
        }

        @Override
        protected void convert(BaseViewHolder helper, ExcipientInfo item) {
            ImageView ivExcipient = helper.getView(R.id.iv_excipient);
            TextView tvExcipientTitle = helper.getView(R.id.tv_excipient_title);
            TextView tvExcipientPrice = helper.getView(R.id.tv_excipient_price);
            TextView tvExcipientContent = helper.getView(R.id.tv_excipient_content);
            // Rows match by excipientId. Nothing is marked while selectedExcipient is null, for
            // example before the list loads or when the server sends no default.
            ivExcipient.setSelected(selectedExcipient != null && selectedExcipient.excipientId.equals(item.excipientId));
            tvExcipientTitle.setText(item.excipientTitle);
            // A price of 12.5 displays as "￥12.5/kg".
            tvExcipientPrice.setText(String.format("￥%s/kg", item.excipientPrice));
            tvExcipientContent.setText(item.excipientContent);
        }
    }
}
