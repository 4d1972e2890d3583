/*
 * Paged, searchable list of a patient's earlier prescriptions, drawn by an inner adapter that
 * shows order number, time, diagnosis and one joined medicine line. loadHistory requests ten rows
 * of page pageNum. A search resets pageNum to 1 and replaces the list, while the adapter's
 * load-more callback increments pageNum and appends. Tapping a row opens the detail screen.
 * Tapping either action button invokes that prescription into the current order, posts an
 * InvokeResultEvent and returns to QuickTreatmentActivity. Requests are bound to DESTROY_VIEW, so
 * results are not delivered after the view is gone.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle2.android.FragmentEvent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.custom_view.ExpandableTextView;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.data.bean.prescription.HistoryPrescriptionList;
import com.evvorix.xuanyuyi.data.bean.prescription.InvokePrescriptionUtils;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.chat.HistoryPrescriptionDetailActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class HistoryPrescriptionFragment extends BaseFragment {
    /**
     * Set in onAttach and again in onViewCreated, cleared in onDestroyView; used for the layout
     * manager and for starting the detail screen.
     */
    private Context context;
    private RecyclerView recyclerView;
    private HistoryPrescriptionAdapter adapter;
    private EditText searchEdit;
    /**
     * An empty string means no filter; only a search action replaces it.
     */
    private String keyword = "";
    private String patientId;
    /**
     * One-based page index. It also decides replace versus append in loadHistory, and it is
     * stepped back when a later page fails.
     */
    private int pageNum = 1;
    /**
     * Order id from the arguments, sent with every invoke and detail request.
     */
    private String prescriptionOid = "";
    private LoadingView loadingView;

    /**
     * Fetches page pageNum of the "history" list for this patient. Page 1 replaces the list; any
     * other page is appended. Either settles the load-more state.
     */
    private void loadHistory() {
        RetrofitClient.getInstance().getService()
                .historyPrescriptionList("history", keyword, pageNum, 10, patientId, "")
                .compose(RetrofitClient.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new BaseObserver<HistoryPrescriptionList>() {
                    @Override
                    public void onSuccess(HistoryPrescriptionList response) {
                        HistoryPrescriptionList.DataBean data = response.data;
                        // With a null data or list, nothing is replaced or appended and the
                        // load-more state is left unchanged.
                        if (data != null && data.list != null) {
                            if (pageNum == 1) {
                                adapter.setNewData(data.list);
                            } else {
                                adapter.addData(data.list);
                            }
                            // Loading stops once the loaded row count equals data.pageCount. For
                            // example, with pageCount 23, pages 1 and 2 give 20 rows and load-more
                            // continues; page 3 adds 3, reaching 23, which ends it.
                            if (data.pageCount == adapter.getData().size()) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Set after each completed request, so the empty layout appears whenever
                        // the list ends up with no rows.
                        adapter.setEmptyView(R.layout.layout_empty_view, recyclerView);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Stepping pageNum back makes the next load-more retry the same page; a
                        // failed page 1 leaves the list as it was.
                        if (pageNum > 1) {
                            pageNum--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideSoftInput(searchEdit);
            // An empty field clears the filter to "", and pageNum is reset so the result replaces
            // the current list.
            keyword = searchEdit.getText().length() > 0 ? searchEdit.getText().toString() : "";
            pageNum = 1;
            loadHistory();
            return true;
        }
        return false;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object object = adapter.getItem(position);
        if (object instanceof HistoryPrescriptionList.ListBean) {
            HistoryPrescriptionList.ListBean bean = (HistoryPrescriptionList.ListBean) object;
            HistoryPrescriptionDetailActivity.start(context, 3, prescriptionOid, bean.oid, bean.id);
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        Object object = adapter.getItem(position);
        if (object instanceof HistoryPrescriptionList.ListBean) {
            HistoryPrescriptionList.ListBean bean = (HistoryPrescriptionList.ListBean) object;
            switch (viewId) {
                case R.id.tvViewDetails:
                case R.id.tvQuoteDirectly:
                    // The loading view stays visible on success because the screen is then closed;
                    // only the error path hides it again.
                    loadingView.setVisibility(View.VISIBLE);
                    //查看或者直接引用，都调用接口
                    InvokePrescriptionUtils.invokePrescription(prescriptionOid, bean.id, new InvokePrescriptionUtils.InvokePrescriptionListener() {
                        @Override
                        public void onSuccess() {
                            InvokePrescriptionUtils.InvokeResultEvent event = new InvokePrescriptionUtils.InvokeResultEvent("history");
                            if (viewId == R.id.tvViewDetails) {
                                // needEdit is set to 1 only for the view-details button, which
                                // lets receivers tell it apart from a direct quote.
                                event.needEdit = 1;
                            }
                            EventBus.getDefault().post(event);
                            // With includeSelf false, blankj's finishToActivity closes the
                            // activities above QuickTreatmentActivity and keeps that activity
                            // open.
                            ActivityUtils.finishToActivity(QuickTreatmentActivity.class, false, true);
                        }

                        @Override
                        public void onError(String msg) {
                            loadingView.setVisibility(View.GONE);
                            ToastUtils.showShort(msg);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    private void loadNextPage() {
        // Incremented before the request; onError decrements it again if this page fails.
        pageNum++;
        loadHistory();
    }

    public static HistoryPrescriptionFragment newInstance(String patientId, String orderOid) {
        Bundle bundle = new Bundle();
        HistoryPrescriptionFragment fragment = new HistoryPrescriptionFragment();
        bundle.putString("PatientId", patientId);
        bundle.putString("Oid", orderOid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys match those written in newInstance; without a bundle, patientId stays null and
        // prescriptionOid stays "".
        Bundle bundle = getArguments();
        if (bundle != null) {
            patientId = bundle.getString("PatientId");
            prescriptionOid = bundle.getString("Oid");
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history_prescription, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        context = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter and views must exist before the listeners are wired and the first load runs.
        context = getContext();
        loadingView = findView(R.id.loadingView);
        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HistoryPrescriptionAdapter();
        recyclerView.setAdapter(adapter);
        searchEdit = findView(R.id.searchEdit);

        searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
        adapter.setOnItemClickListener((adapter, view1, position) -> onItemClick(adapter, view1, position));
        adapter.setOnItemChildClickListener((adapter, view1, position) -> onItemChildClick(adapter, view1, position));
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
        loadHistory();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Row adapter for ListBean; it registers both action buttons as child-click targets, which are
     * handled by onItemChildClick.
     */
    private class HistoryPrescriptionAdapter extends BaseQuickAdapter<HistoryPrescriptionList.ListBean, BaseViewHolder> {
        public HistoryPrescriptionAdapter() {
            super(R.layout.item_history_prescription);
        }

        @Override
        protected void convert(BaseViewHolder helper, HistoryPrescriptionList.ListBean item) {
            helper.setText(R.id.tvPrescriptionNo, String.format("处方单号：%s", item.orderNo));
            helper.setText(R.id.tvPrescriptionTime, String.format("开方时间：%s", item.prescription_created_at));
            helper.setText(R.id.tvDiagnosis, String.format("诊断：%s", item.diagnosis));

            List<HistoryPrescriptionList.MedicineBean> medicineBeans = item.medicine;
            if (medicineBeans != null && medicineBeans.size() > 0) {
                // setGone with true shows the medicine block. Rows without medicines hide it
                // again, which recycled rows need.
                helper.setGone(R.id.layoutMedicine, true);
                ExpandableTextView txtMedicine = helper.getView(R.id.txtMedicine);
                StringBuilder medicine = new StringBuilder();
                for (int i = 0; i < item.medicine.size(); i++) {
                    HistoryPrescriptionList.MedicineBean bean = item.medicine.get(i);
                    // Each entry is name, quantity and unit, followed by the "、" separator.
                    medicine.append(bean.medicineName).append(bean.quantity).append(bean.unit + "、");
                }
                // Drops the trailing separator: entries A 10 g and B 5 g build "A10g、B5g、", which
                // is shown as "A10g、B5g".
                txtMedicine.setText(medicine.subSequence(0, medicine.length() - 1));
            } else {
                helper.setGone(R.id.layoutMedicine, false);
            }
            helper.addOnClickListener(R.id.tvViewDetails, R.id.tvQuoteDirectly);
        }
    }
}
