/*
 * Shows the consultations the doctor launched as a paged list, filtered by an order-state code and
 * a search keyword. The fields pageNum, orderStateCode and searchKeyword are the shared request
 * state: refresh, search, state selection and onResume reset pageNum to 1, and load-more
 * increments it, before each calls loadConsultationRecords. The order states are fetched once in
 * initViews and feed the state picker. Clicks on buttons inside a row are dispatched by view id to
 * call, cancel, end, pay, evaluate and prescription screens. Ending a consultation without a
 * prescription first asks whether to open treatment, which fetches patient info before launching.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulateOrderState;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulationRecord;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.chat.DoctorAdviceDetailActivity;
import com.evvorix.xuanyuyi.feature.consultation.adapter.ConsultingRecordAdapter;
import com.evvorix.xuanyuyi.feature.consultation.fragment.ConsulateOrderSelectFragment;
import com.evvorix.xuanyuyi.feature.patient.PatientInfoRepository;
import com.evvorix.xuanyuyi.feature.quick_treatment.DoctorAdviceEditActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentActivity;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 会诊发起记录
 */
public class ConsulationRecordActivity extends BaseActivity {
    /**
     * These view fields are filled by ButterKnife.bind in onCreate through the generated binding
     * class, so they are null until then.
     */
    @BindView(R.id.titlebar)
    TitleBarView titleBarView;
    @BindView(R.id.et_search_record)
    EditText etSearchRecord;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_consultation_status)
    TextView tvConsultationStatus;
    @BindView(R.id.rv_record)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl_collection_record)
    SmartRefreshLayout srlCollectionRecord;
    @BindView(R.id.loading)
    LoadingView loadingView;

    /**
     * Created in initViews; onResume checks it for null before reading its data.
     */
    private ConsultingRecordAdapter adapter;

    /**
     * Null until loadOrderStates succeeds; until then showOrderStatePicker does nothing.
     */
    private ArrayList<ConsulateOrderState.DataBean> orderStates;

    /**
     * Created on the first picker open and reused afterwards, so it keeps the state list that
     * existed at that moment.
     */
    private ConsulateOrderSelectFragment stateDialog;

    /**
     * Request parameters sent with every page; both strings start empty and are replaced only by
     * search and onOrderStateSelected.
     */
    private String searchKeyword = "";
    private int pageNum = 1;
    private String orderStateCode = "";

    /**
     * Requests page pageNum with the current state and keyword, tied to the activity lifecycle,
     * and applies the result to the adapter.
     */
    private void loadConsultationRecords() {
        RetrofitClient.getInstance().getService()
                .consulateOrderRecord(pageNum, orderStateCode, searchKeyword)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ConsulationRecord>() {
                    @Override
                    public void onSuccess(ConsulationRecord consulationRecord) {
                        ConsulationRecord.DataBean data = consulationRecord.data;
                        if (null != data) {
                            // The title shows the server's total count, not the number of rows
                            // loaded so far.
                            titleBarView.setTitle(String.format("会诊发起记录(%s)", data.total));

                            List<ConsulationRecord.OrderListBean> listBeans = data.orderList;
                            if (null != listBeans) {
                                // Replace or append is decided by the page number in the response,
                                // not by pageNum.
                                if (data.page == 1) {
                                    adapter.setNewData(listBeans);
                                    // Turns load-more off when the first page does not fill the
                                    // list, so it cannot fire at once on a short list.
                                    adapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                                } else {
                                    adapter.addData(listBeans);
                                }

                                // Paging stops when the loaded count reaches total or a page comes
                                // back empty. For example, total 25 with pages of 10, 10 and 5 ends
                                // after the third page.
                                if (listBeans.isEmpty() || adapter.getData().size() >= data.total) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }

                            } else {
                                // A missing list undoes the increment made by onLoadMore without
                                // going below 1: pageNum 3 becomes 2, pageNum 1 stays 1.
                                pageNum = Math.max(1, pageNum - 1);
                                adapter.loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Hides the loading view, ends a pull-refresh and installs the empty view
                        // once the request finishes.
                        loadingView.setVisibility(View.GONE);
                        srlCollectionRecord.finishRefresh();
                        adapter.setEmptyView(R.layout.default_empty_item, mRecyclerView);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only load-more pages are rolled back; a failed first page leaves pageNum
                        // at 1. For example, failing page 4 sets pageNum back to 3, so the next
                        // load-more asks for page 4 again.
                        if (pageNum > 1) {
                            pageNum--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Fetches the state options for the picker; a response with null data keeps whatever list was
     * held before.
     */
    private void loadOrderStates() {
        RetrofitClient.getInstance().getService()
                .consulateOrderState()
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ConsulateOrderState>() {
                    @Override
                    public void onSuccess(ConsulateOrderState orderState) {
                        ArrayList<ConsulateOrderState.DataBean> data = orderState.data;
                        if (null != data) {
                            orderStates = data;
                        }
                    }
                });
    }

    /**
     * Ends the consultation; on success autoRefresh triggers onRefresh, which reloads from page 1
     * so the row shows its new state.
     */
    private void endConsultation(String orderOid) {
        showLoading();
        RetrofitClient.getInstance().getService()
                .consulationEnd(orderOid)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        srlCollectionRecord.autoRefresh();
                    }
                });
    }

    /**
     * Cancels the order and removes the row at the given position locally instead of reloading the
     * list.
     */
    private void cancelOrder(int position, String orderOid) {
        showLoading();
        RetrofitClient.getInstance().getService()
                .consultationCancelOrder(orderOid)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        adapter.remove(position);
                    }
                });
    }

    /**
     * actionFlag 1 launches QuickTreatmentActivity and any other value launches
     * DoctorAdviceEditActivity, both with the patient info fetched for the row. A null bean
     * returns before the loading view is shown.
     */
    private void openTreatment(int actionFlag, ConsulationRecord.OrderListBean bean) {
        if (bean == null) {
            return;
        }

        showLoading();
        PatientInfoRepository.getInstance().fetchPatientInfo(bean.patientId, bean.mid, new PatientInfoRepository.PatientInfoCallback() {
            @Override
            public void onFinish() {
                // Loading is dismissed here, whether or not onSuccess was called.
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onSuccess(PatientInfo patientInfo) {
                super.onSuccess(patientInfo);
                if (actionFlag == 1) {
                    QuickTreatmentActivity.launch(context, 603, bean.remoteTreatmentOid, patientInfo);
                } else {
                    DoctorAdviceEditActivity.launch(context, 603, 5, bean.remoteTreatmentOid, patientInfo);
                }
            }
        });
    }

    /**
     * Views must be bound before initViews, which uses them. Records are not loaded here; onResume
     * does that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulation_countdown);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(this::finish);
        tvConsultationStatus.setOnClickListener(this::onStatusClick);
        // The search button listener is attached through findView, not through the bound tvSearch
        // field.
        findView(R.id.tv_search).setOnClickListener(this::onSearchClick);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ConsultingRecordAdapter();
        mRecyclerView.setAdapter(adapter);

        srlCollectionRecord.setOnRefreshListener(this::onRefresh);
        adapter.setOnLoadMoreListener(this::onLoadMore, mRecyclerView);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);

        // Order states are requested once per activity instance; records are loaded by onResume.
        loadOrderStates();
    }

    private void onStatusClick(View v) {
        showOrderStatePicker();
    }

    private void onSearchClick(View v) {
        search();
    }

    /**
     * Pull-to-refresh always restarts from page 1 and keeps the current state filter and keyword.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        loadConsultationRecords();
    }

    /**
     * pageNum is advanced before the request and is rolled back when the page fails or returns no
     * list.
     */
    private void onLoadMore() {
        pageNum++;
        loadConsultationRecords();
    }

    /**
     * Tapping a row opens its detail screen; items that are not OrderListBean are ignored.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof ConsulationRecord.OrderListBean) {
            ConsulationRecord.OrderListBean bean = (ConsulationRecord.OrderListBean) item;
            ConsulationTreatmentDetailActivity.start(context, bean.remoteTreatmentOid);
        }
    }

    /**
     * Handles taps on buttons inside a row, chosen by the clicked view's id. Items that are not
     * OrderListBean are ignored. The two startConsultationCall branches differ only in the room
     * id: one passes an empty string, the other the row's roomId.
     */
    private void onItemChildClick(final BaseQuickAdapter adapter, final View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof ConsulationRecord.OrderListBean) {
            ConsulationRecord.OrderListBean bean = (ConsulationRecord.OrderListBean) item;
            switch (view.getId()) {
                case 2131231737:
                    TRTCConsultationLaunchActivity.startConsultationCall(context, bean.doctorId, bean.remoteTreatmentOid, bean.patientId, bean.mid, "", bean.actionFlag);
                    break;
                case 2131231803:
                    cancelOrder(position, bean.remoteTreatmentOid);
                    break;
                case 2131231808:
                    // 未开处方时先询问是否开方，否则确认结束问诊
                    ConfirmDialog confirmDialog;
                    // The dialog cannot be dismissed by back or outside touch, so the doctor must
                    // pick one of the two treatment screens.
                    if (!bean.hasPrescription) {
                        confirmDialog = new ConfirmDialog(context).setTitleVisible(true)
                                .setMessage("您尚未开具处方，请问是否需要开方?")
                                .setNegativeButton("不需要", v -> {
                                    openTreatment(2, bean);
                                })
                                .setPositiveButton("需要", v -> {
                                    openTreatment(1, bean);
                                })
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false);
                    } else {
                        // Only this branch, with a prescription already written, calls
                        // endConsultation, and only after the doctor confirms.
                        confirmDialog = new ConfirmDialog(context)
                                .setMessage("结束问诊后，您将不能再开具处方，已开具的处方将提交至药房，您确认要结束问诊吗？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确认", v ->
                                        endConsultation(bean.remoteTreatmentOid));
                    }
                    confirmDialog.show();
                    break;
                case 2131231882:
                    ConsulationEvaluationActivity.start(context, bean.remoteTreatmentOid);
                    break;
                case 2131231946:
                    TRTCConsultationLaunchActivity.startConsultationCall(context, bean.doctorId, bean.remoteTreatmentOid, bean.patientId, bean.mid, bean.roomId, bean.actionFlag);
                    break;
                case 2131231955:
                    openTreatment(1, bean);
                    break;
                case 2131232041:
                    ConsultationPayActivity.start(context, bean.remoteTreatmentOid, bean.doctorId, bean.patientId, bean.mid, bean.payObj);
                    break;
                case 2131232128:
                    DoctorAdviceDetailActivity.launchWithPatient(context, 603, bean.remoteTreatmentOid, bean.patientId, bean.mid);
                    break;
                case 2131232129:
                    GuidePrescriptionListActivity.start(context, bean.remoteTreatmentOid);
                    break;
                case 2131232130:
                    ConsulationPrescriptionListActivity.start(context, bean.remoteTreatmentOid);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null selection is ignored. Otherwise the state filter changes, the list is cleared, the
     * loading view is shown and page 1 is reloaded; the keyword is kept.
     */
    private void onOrderStateSelected(ConsulateOrderState.DataBean dataBean) {
        if (null != dataBean) {
            tvConsultationStatus.setText(String.format("会诊状态:  %s", dataBean.name));
            pageNum = 1;
            orderStateCode = dataBean.code;
            adapter.setNewData(null);
            loadingView.setVisibility(View.VISIBLE);
            loadConsultationRecords();
        }
    }

    /**
     * Opens this screen; it needs no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ConsulationRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * The keyword is read from the text field when the button is clicked; the state filter is
     * kept, and the list is cleared and reloaded from page 1.
     */
    private void search() {
        searchKeyword = etSearchRecord.getText().toString();
        pageNum = 1;
        adapter.setNewData(null);
        loadingView.setVisibility(View.VISIBLE);
        loadConsultationRecords();
    }

    /**
     * Does nothing while the state list is null or empty.
     */
    private void showOrderStatePicker() {
        if (orderStates == null || orderStates.size() == 0) {
            return;
        }

        if (null == stateDialog) {
            stateDialog = ConsulateOrderSelectFragment.newInstance(orderStates);
            stateDialog.setOnOrderSelectListener(this::onOrderStateSelected);
        }
        stateDialog.show(getSupportFragmentManager());
    }

    /**
     * Reloads page 1 each time the activity resumes, including the first start after onCreate and
     * every return from a screen it launched. When the list is empty the loading view is shown
     * through show(); otherwise it is only made visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null && adapter.getData().size() == 0) {
            loadingView.show();
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
        pageNum = 1;
        loadConsultationRecords();
    }
}
