/*
 * Shows alternative prescriptions fetched from the server for one order id and sends the user's
 * pick back to the server. onCreate reads the Oid and isPatent extras, then initViews builds the
 * list and calls loadSphPrescription. That request's answer marks the default entry as selected
 * and fills the adapter. Tapping a row's select button runs selectSphPrescription, which closes
 * the screen once the server accepts. Every close, whether by the back button or after a
 * successful pick, posts a SphChangeEvent. Between onCreate and onDestroy the activity is
 * registered on EventBus for call-state events.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.common.event.CallStateEvent;
import com.evvorix.xuanyuyi.common.event.SphChangeEvent;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.RefreshSph;
import com.evvorix.xuanyuyi.data.bean.prescription.SphInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.quick_treatment.adapter.SphChangeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SphChangeActivity extends BaseActivity {

    private LoadingView loadingView;
    private CallingTipView callingTipView;
    private RecyclerView recyclerView;
    private SphChangeAdapter sphChangeAdapter;
    /**
     * Replaced in onCreate by the Oid extra, which must be non-empty or onCreate throws, so later
     * requests always see a real id.
     */
    private String oid = "";
    /**
     * Sent with the refresh request; stays 0 when the screen is opened through start or without an
     * isPatent extra.
     */
    private int patentFlag = 0;

    /**
     * Back handler for the title bar; it goes through the overridden finish, so a SphChangeEvent
     * is posted even when nothing was chosen.
     */
    private void exit() {
        finish();
    }

    /**
     * Only taps on the btnSelected child select a row. The instanceof check also skips a null
     * item.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.btnSelected) {

            Object object = adapter.getItem(position);
            if (object instanceof SphInfo)
                selectSphPrescription(((SphInfo) object).sphId);
        }
    }

    /**
     * Opens the screen with patent flag 0.
     */
    public static void start(Context mContext, String Oid) {
        startWithPatentFlag(mContext, Oid, 0);
    }

    public static void startWithPatentFlag(Context mContext, String Oid, int isPatent) {
        Intent intent = new Intent(mContext, SphChangeActivity.class);
        intent.putExtra("Oid", Oid);
        intent.putExtra("isPatent", isPatent);
        mContext.startActivity(intent);
    }

    /**
     * Called once from initViews with oid, so the list reflects the order as the server currently
     * sees it.
     */
    private void loadSphPrescription(String id) {

        RetrofitClient.getInstance().getService().refreshSphPrescription(id, this.patentFlag)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<RefreshSph>() {
                    @Override
                    public void onSuccess(RefreshSph refreshSph) {


                        // The default entry's id is set on the adapter before the list is checked,
                        // so the default row is already highlighted when the list arrives.
                        if (refreshSph.data != null && refreshSph.data.sph != null
                                && refreshSph.data.sph.defaultX != null) {


                            sphChangeAdapter.setSelectedSphId(refreshSph.data.sph.defaultX.item.sphId);

                            // When the server reports no alternative, its reason is shown and the
                            // list is left empty. The "" + turns a null reason into the text
                            // "null" rather than failing.
                            if (refreshSph.data.sph.defaultX.noSph) {
                                ToastUtils.showShort("" + refreshSph.data.sph.defaultX.noSphReason);
                            } else {
                                if (refreshSph.data.sph.list != null) {
                                    sphChangeAdapter.setNewData(refreshSph.data.sph.list);
                                }
                            }
                        }
                    }

                    // Loading is hidden and the empty layout attached only when the request
                    // completes, so the no-data view does not show while loading.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingView.setVisibility(View.GONE);
                        sphChangeAdapter.setEmptyView(R.layout.view_empty_no_data, recyclerView);
                    }

                });
    }

    /**
     * The loading dialog opened here is closed in onComplete; onSuccess closes the screen through
     * finish, which also posts SphChangeEvent.
     */
    private void selectSphPrescription(String sphId) {
        showLoading();
        RetrofitClient.getInstance().getService().selectedSphPrescription(oid, sphId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        finish();
                    }

                });
    }

    private void initViews() {
        ((TitleBarView) findView(R.id.titleBarView)).setOnLeftBtnClickListener(this::exit);
        loadingView = findView(R.id.loadingView);
        // Shown before the request starts and hidden in the request's onComplete.
        loadingView.show();


        callingTipView = findView(R.id.callingTipView);
        callingTipView.show(this);
        recyclerView = findView(R.id.rv_sph_change);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        sphChangeAdapter = new SphChangeAdapter();
        recyclerView.setAdapter(sphChangeAdapter);
        sphChangeAdapter.setOnItemChildClickListener(this::onItemChildClick);

        loadSphPrescription(oid);
    }



    /**
     * Every exit path ends here, so listeners get exactly one SphChangeEvent per close.
     */
    @Override
    public void finish() {
        EventBus.getDefault().post(new SphChangeEvent());
        super.finish();
    }

    /**
     * 监听通话状态改变事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent event) {
        if (event == null) return;

        // Only state 1 re-shows the calling tip; other states leave it as it is.
        if (event.state == 1) {
            callingTipView.show(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        oid = getIntent().getStringExtra("Oid");
        patentFlag = getIntent().getIntExtra("isPatent", 0);

        // isEmpty covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(oid)) {
            throw new NullPointerException("Oid == Null ");
        }

        setContentView(R.layout.activity_refresh_sph);
        // Registered before initViews so call-state events are received from the start;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
