/*
 * Lists a patient's past prescriptions page by page and lets the user open one or reuse it for the
 * current order. onCreate reads the patient id, order type, order id and patient info, and
 * initViews wires the list, pull-to-refresh and load-more before loading the first page. pageNo is
 * shared by onRefresh, onLoadMore and loadPrescriptionList: the first two set it and the request
 * reads it. Each reply either syncs pageNo to the page the server returned or, on failure past
 * page 1, steps it back. Tapping a row opens HistoryPrescriptionDetailActivity, and the row's two
 * buttons open QuickTreatmentActivity.
 */
package com.evvorix.xuanyuyi.feature.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.ExpandableTextView;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.common.event.CallStateEvent;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.HistoryPrescriptionList;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryPrescriptionInvokeActivity extends BaseActivity {
    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.rv_history_prescription)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl_history_prescription)
    SmartRefreshLayout srlHistoryPrescription;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.calling_tip_view)
    CallingTipView callingTipView;

    private PrescriptionAdapter adapter;

    /**
     * Page to request next: it starts at 1, is reset to 1 by refresh, raised by load-more, and
     * stepped back when a later page fails.
     */
    private int pageNo = 1;

    private String oid;
    /**
     * Decides whether rows show their reuse buttons, which are hidden for type 1, and is forwarded
     * to both screens opened from a row.
     */
    private int orderType;

    /**
     * Sent as the patient filter of the list request.
     */
    private String patientId;
    private PatientInfo patientInfo;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_prescription_invoke);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        patientId = intent.getStringExtra("PatientId");
        orderType = intent.getIntExtra("OrderType", 0);
        oid = intent.getStringExtra("Oid");
        patientInfo = intent.getParcelableExtra("PatientInfo");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(this::finish);
        callingTipView.show(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PrescriptionAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onPrescriptionClicked);
        // Child clicks arrive only from the two ids each row registers in convert.
        adapter.setOnItemChildClickListener(this::onPrescriptionChildClicked);
        srlHistoryPrescription.setOnRefreshListener(this::onRefresh);

        // Load-more is bound to the RecyclerView; on page 1, disableLoadMoreIfNotFullPage turns it
        // off when the rows do not fill the list.
        adapter.setOnLoadMoreListener(this::onLoadMore, mRecyclerView);

        // Only the first load shows the loading view, and onComplete hides it after each reply.
        loadingView.show();
        loadPrescriptionList();
    }

    private void onPrescriptionClicked( BaseQuickAdapter<?, ?> adapter,  View view, int position) {
        // The row's oid becomes the detail screen's prescriptionId and the row's id becomes its
        // invokeId, while this screen's oid and orderType are passed on. For example, a row with
        // oid p7 and id 42 fetches p7's content and reuses id 42.
        Object item = adapter.getItem(position);
        if (item instanceof HistoryPrescriptionList.ListBean) {
            HistoryPrescriptionList.ListBean historyPrescriptionBeans = (HistoryPrescriptionList.ListBean) item;
            HistoryPrescriptionDetailActivity.startWithPatientInfo(context, orderType, oid, historyPrescriptionBeans.oid, historyPrescriptionBeans.id,patientInfo);
        }
    }

    private void onPrescriptionChildClicked( BaseQuickAdapter<?, ?> adapter,  View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof HistoryPrescriptionList.ListBean) {
            HistoryPrescriptionList.ListBean historyPrescriptionBeans = (HistoryPrescriptionList.ListBean) item;
            boolean editInvoke = false;
            // tv_edit_invoke opens QuickTreatmentActivity in edit mode and tv_invoke opens it
            // without; any other child id returns without starting anything.
            switch (view.getId()) {
                case R.id.tv_edit_invoke:
                    editInvoke = true;
                    break;
                case R.id.tv_invoke:
                    break;
                default:
                    return;
            }
            QuickTreatmentActivity.startInvoke(context, orderType, oid, patientInfo, historyPrescriptionBeans.id, editInvoke);
        }
    }


    /**
     * Resetting to 1 makes the reply replace the rows instead of appending to them.
     */
    private void onRefresh( RefreshLayout refreshLayout) {
        pageNo = 1;
        loadPrescriptionList();
    }

    /**
     * Raised before the request; a failed reply steps it back, so the next load-more asks for the
     * same page.
     */
    private void onLoadMore() {
        pageNo++;
        loadPrescriptionList();
    }

    public static void start(Context context, int orderType, String patientId, String oid,PatientInfo patientInfo) {
        Intent intent = new Intent(context, HistoryPrescriptionInvokeActivity.class);
        intent.putExtra("OrderType", orderType);
        intent.putExtra("Oid", oid);
        intent.putExtra("PatientId", patientId);
        intent.putExtra("PatientInfo",patientInfo);
        context.startActivity(intent);
    }

    /**
     * Asks for type "history", ten rows per page, for patientId, and leaves the other filters
     * empty. Only code 10001 with non-null data and a non-null list changes the adapter's rows.
     */
    private void loadPrescriptionList() {
        RetrofitClient.getInstance().getService().historyPrescriptionList("history", "", pageNo, 10, patientId, "")
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<HistoryPrescriptionList>() {
                    @Override
                    public void onSuccess( HistoryPrescriptionList historyPrescriptionBean) {
                        // A bad code, null data or null list counts as failure. Past page 1,
                        // pageNo is rolled back and load-more is marked failed so it can be
                        // retried; on page 1 nothing changes. For example, with pageNo 3 and an
                        // error code, pageNo returns to 2 and the next load-more asks for page 3
                        // again.
                        if (historyPrescriptionBean.code != BaseResponse.SUCCESS || historyPrescriptionBean.data == null
                                || historyPrescriptionBean.data.list == null) {
                            if (pageNo > 1) {
                                pageNo--;
                                adapter.loadMoreFail();
                            }
                            return;
                        }
                        if (historyPrescriptionBean.code == BaseResponse.SUCCESS) {
                            HistoryPrescriptionList.DataBean pageData = historyPrescriptionBean.data;
                            if (pageData != null) {
                                if (pageData.list != null) {
                                    // The page reported by the server, not pageNo, picks between
                                    // replacing and appending; only page 1 updates the title with
                                    // pageCount.
                                    if (pageData.page == 1) {
                                        adapter.setNewData(pageData.list);
                                        titleBarView.setTitle("历史处方(" + pageData.pageCount + ")");
                                        adapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                                    } else {
                                        adapter.addData(pageData.list);
                                    }
                                    // An empty page marks the end of the list, while a non-empty
                                    // page lets load-more fire again.
                                    if (pageData.list.size() == 0) {
                                        adapter.loadMoreEnd();
                                    } else {
                                        adapter.loadMoreComplete();
                                    }
                                }
                                // pageNo follows the page the server reports, so a reply for a
                                // different page moves the counter there.
                                pageNo = pageData.page;
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs once a reply has been handled, whatever its code. It ends any
                        // pull-to-refresh and sets the empty view each time, and the adapter shows
                        // that view only when it has no rows.
                        loadingView.setVisibility(View.GONE);
                        srlHistoryPrescription.finishRefresh();
                        adapter.setEmptyView(R.layout.empty_view, mRecyclerView);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error past page 1 rolls back the same way as a bad code, and
                        // then BaseObserver's own error handling runs.
                        if (pageNo > 1) {
                            pageNo--;
                            adapter.loadMoreFail();
                        }
                        super.onError(e);
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent event) {
        if (event == null) return;
        if (event.state == 1) {
            callingTipView.show(this);
        }
    }

    /**
     * Binds one past prescription per row and reads the activity's orderType to decide whether the
     * reuse buttons show.
     */
    private class PrescriptionAdapter extends BaseQuickAdapter<HistoryPrescriptionList.ListBean, BaseViewHolder> {

        public PrescriptionAdapter() {
            super(R.layout.item_history_prescription);
        }

        @Override
        protected void convert( BaseViewHolder helper,  HistoryPrescriptionList.ListBean item) {
            helper.setText(R.id.tv_prescription_list_no, String.format("处方单号：%s", item.orderNo));
            helper.setText(R.id.tv_prescription_list_time, String.format("开方时间：%s", item.prescription_created_at));
            helper.setText(R.id.tv_prescription_diagnosis, String.format("诊断：%s", item.diagnosis));

            List<HistoryPrescriptionList.MedicineBean> medicineBeanList = item.medicine;
            // setGone with true makes the container visible, so rows without medicines hide it
            // instead of showing an empty line.
            if (medicineBeanList != null && medicineBeanList.size() > 0) {
                helper.setGone(R.id.medicine_list_container, true);
                ExpandableTextView medicineList = helper.getView(R.id.medicine_list_view);
                //拼接成一个完整的字符串
                StringBuilder medicine = new StringBuilder();
                for (int i = 0; i < item.medicine.size(); i++) {
                    HistoryPrescriptionList.MedicineBean subMedicine = item.medicine.get(i);
                    // For example, medicines A 10 g and B 5 g build A10g、B5g、 before the trim and
                    // A10g、B5g after it; the non-empty guard above keeps the trim from running on
                    // an empty builder.
                    medicine.append(subMedicine.medicineName).append(subMedicine.quantity).append(subMedicine.unit + "、");
                }
                //去掉字符串最后多拼接的一个顿号
                CharSequence medicineSpanned = medicine.subSequence(0, medicine.length() - 1);
                medicineList.setText(medicineSpanned);
            } else {
                helper.setGone(R.id.medicine_list_container, false);
            }
            // The reuse buttons are hidden only for order type 1.
            helper.setGone(R.id.ll_invoke_layout, orderType != 1);
            // Registers both buttons so their taps reach onPrescriptionChildClicked instead of the
            // row click.
            helper.addOnClickListener(R.id.tv_invoke, R.id.tv_edit_invoke);
            // The row layout is shared with HistoryPrescriptionFragment, whose two buttons do
            // nothing here.
            helper.setGone(R.id.tvViewDetails, false);
            helper.setGone(R.id.tvQuoteDirectly, false);
        }
    }

}
