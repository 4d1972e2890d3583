/*
 * Shows a paged list of guide prescriptions for the oid passed in the launch intent and lets the
 * user open one or apply it to a patient. A pull-to-refresh or load-more request calls
 * loadPrescriptionList, whose response either replaces or appends adapter data depending on the
 * page number the server reports. The shared pageIndex field is what each request sends. Tapping
 * the use button chains usePrescription, then openQuickTreatment, which fetches patient info and
 * launches QuickTreatmentActivity while one loading indicator stays up across both network calls.
 * EventBus call-state events re-show the calling tip while the activity is registered between
 * onCreate and onDestroy.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.common.event.CallStateEvent;
import com.evvorix.xuanyuyi.data.bean.consulation.GuidePrescriptionDetailBean;
import com.evvorix.xuanyuyi.data.bean.consulation.GuidePrescriptionListBean;
import com.evvorix.xuanyuyi.data.bean.consulation.UseGuidePrescription;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consultation.adapter.GuidePrescriptionListAdapter;
import com.evvorix.xuanyuyi.feature.patient.PatientInfoRepository;
import com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentActivity;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 向导处方列表Activity
 */
public class GuidePrescriptionListActivity extends BaseActivity {

    @BindView(R.id.titleBarView)
    TitleBarView titleBarView;
    @BindView(R.id.srlGuidePrescription)
    SmartRefreshLayout srlGuidePrescription;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Created in initViews, so it is null until then and every list callback relies on that having
     * run first.
     */
    private GuidePrescriptionListAdapter  adapter;

    /**
     * One-based page sent with the next list request; refresh resets it to 1, load-more increments
     * it before requesting, and a failed request steps it back.
     */
    private int   pageIndex = 1;
    /**
     * Set from the "Oid" intent extra in onCreate before the first auto-refresh, so every list
     * request and detail launch uses that value.
     */
    private String oid   = "";

    @BindView(R.id.callingTipView)
    CallingTipView callingTipView;

    /**
     * Expects showLoading to be already visible from usePrescription; onFinish dismisses it
     * whether the patient fetch succeeds or fails.
     */
    private void openQuickTreatment(String patientId, String mid, String prescriptionId, String sourceType) {
        showLoading();
        PatientInfoRepository.getInstance().fetchPatientInfo(patientId, mid, new PatientInfoRepository.PatientInfoCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onSuccess(PatientInfo patientInfo) {
                super.onSuccess(patientInfo);
                // A sourceType of "image" selects 606 and any other value, including null, selects
                // 605; the list's own oid is passed along with the new prescription id.
                QuickTreatmentActivity.launchWithPrescriptionId(context,
                        "image".equals(sourceType) ? 606 : 605,
                        GuidePrescriptionListActivity.this.oid, patientInfo, prescriptionId);
            }
        });
    }

    /**
     * The response is bound to the activity lifecycle, so a reply arriving after the screen is
     * destroyed is not delivered to these callbacks.
     */
    private void loadPrescriptionList() {
        RetrofitClient.getInstance().getService().guidePrescriptionList(oid, pageIndex)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(
                        new BaseObserver<GuidePrescriptionListBean>() {
                            @Override
                            public void onSuccess(GuidePrescriptionListBean result) {
                                GuidePrescriptionListBean.DataBean data = result.data;
                                if (data != null) {
                                    final List<GuidePrescriptionDetailBean> list = data.prescriptionList;
                                    if (list != null) {
                                        // Uses the page the server reports rather than pageIndex,
                                        // so a first-page reply always replaces the list, even if
                                        // it arrives late after scrolling.
                                        if (data.page == 1) {
                                            adapter.setNewData(list);
                                            adapter.disableLoadMoreIfNotFullPage();
                                        } else {
                                            adapter.addData(list);
                                            // Ends load-more once pageCount equals the number of
                                            // loaded rows; e.g. 20 rows plus 5 appended gives 25,
                                            // and a pageCount of 25 stops further loading.
                                            if (data.pageCount == adapter.getData().size()) {
                                                adapter.loadMoreEnd();
                                            } else {
                                                adapter.loadMoreComplete();
                                            }
                                        }
                                    } else {
                                        // A reply with data but no list is treated as a failed
                                        // load-more; a reply with no data at all changes nothing.
                                        adapter.loadMoreFail();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Moves back one page so the next load-more asks for the same page
                                // again, e.g. a failed page 3 returns pageIndex to 2 and the retry
                                // increments it to 3; it never goes below 1.
                                pageIndex = Math.max(1, pageIndex - 1);
                                adapter.loadMoreFail();
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                srlGuidePrescription.finishRefresh();
                                // Set after the first completion so the empty layout appears only
                                // when a finished load left the list empty, not while the first
                                // request is still running.
                                adapter.setEmptyView(R.layout.no_data, mRecyclerView);
                            }
                        }
                );
    }

    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(this::finish);
        callingTipView.show(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        srlGuidePrescription.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        adapter = new GuidePrescriptionListAdapter(requestManager);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> loadNextPage(), mRecyclerView);
        // Refresh resets to page 1 and reloads, so the first-page branch in onSuccess replaces any
        // earlier rows.
        srlGuidePrescription.setOnRefreshListener(refreshLayout -> onRefreshAndLoad(refreshLayout));
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        // Triggers the refresh listener, which performs the initial page 1 load without a manual
        // pull.
        srlGuidePrescription.autoRefresh();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
    }

    private void loadNextPage() {
        // Increments before the request so it asks for the next page; onError undoes this if the
        // request fails.
        pageIndex++;
        loadPrescriptionList();
    }

    private void onRefreshAndLoad(RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadPrescriptionList();
    }

    /**
     * The use button applies the prescription and the image opens its detail; taps on any other
     * child view do nothing.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final Object item = adapter.getItem(position);
        if (item instanceof GuidePrescriptionDetailBean) {
            GuidePrescriptionDetailBean bean = (GuidePrescriptionDetailBean) item;
            switch (view.getId()) {
                case R.id.tvUser:
                    // The row's numeric oid is sent as a string and "auto" is passed as the source
                    // of the use request.
                    usePrescription(bean.sourceType, String.valueOf(bean.oid), bean.patientId, bean.mid, "auto");
                    break;
                case R.id.mImageView:
                    GuidePrescriptionDetailActivity.startByBean(context, oid, bean);
                    break;
            }
        }

    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final Object item = adapter.getItem(position);
        if (item instanceof GuidePrescriptionDetailBean) {
            GuidePrescriptionDetailBean bean = (GuidePrescriptionDetailBean) item;
            GuidePrescriptionDetailActivity.startByBean(context, oid, bean);
        }
    }

    /**
     * The "Oid" key must match the one read in onCreate, otherwise the list loads with a null oid.
     */
    public static void start(Context context, String oid) {
        final Intent intent = new Intent(context, GuidePrescriptionListActivity.class);
        intent.putExtra("Oid", oid);
        context.startActivity(intent);
    }

    /**
     * Loading is dismissed here on error or when no data comes back. On success with data it stays
     * up and openQuickTreatment dismisses it after the patient fetch.
     */
    private void usePrescription(String sourceType, String prescriptionOid, String patientId, String mid, String from) {
        showLoading();
        RetrofitClient.getInstance().getService().useGuidePrescription(prescriptionOid, from)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(
                        new BaseObserver<UseGuidePrescription>() {
                            @Override
                            public void onSuccess(UseGuidePrescription result) {
                                final UseGuidePrescription.DataBean data = result.data;
                                if (null != data) {
                                    // The id of the created prescription from this response, not
                                    // the list row's oid, is what QuickTreatmentActivity receives.
                                    String prescriptionId = String.valueOf(data.prescriptionOid);
                                    openQuickTreatment(patientId, mid, prescriptionId, sourceType);
                                } else {
                                    dismissLoading();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                dismissLoading();
                            }
                        });
    }

    /**
     * 收到通话状态发生了变化的事件
     *
     * @param event 事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent event) {
        if (null == event) {
            return;
        }
        final int state = event.state;
        // Only state 1 re-shows the calling tip; any other state is ignored.
        switch (state) {
            case 1:
                callingTipView.show(GuidePrescriptionListActivity.this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_prescription_list);
        // Read before initViews because autoRefresh there starts a request that sends oid.
        oid = getIntent().getStringExtra("Oid");
        // Must run before initViews, which uses the bound views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
    }

    private ConfirmDialog confirmDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConfirmDialog.dismissAll(confirmDialog);
        // Matches the register in onCreate so no call-state events reach the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
