/*
 * Shows processed orders as a paged, pull-to-refresh list filtered by order type and order status.
 * onViewCreated builds the list and fetches only the filter options. List requests start from
 * setUserVisible(true) once the view exists, from a refresh, from load-more, or from a picker
 * selection. Every list request goes through loadTreatmentList, which reads the shared orderType,
 * orderStatus and pageIndex; the response either replaces or extends the adapter's rows and
 * reports the total to countListener. All subscriptions are collected in disposables, which is
 * cleared when the fragment is hidden or its view is destroyed.
 */
package com.evvorix.xuanyuyi.feature.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.patient.TreatmentLogList;
import com.evvorix.xuanyuyi.data.bean.patient.TreatmentSearch;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consultation.ConsulationTreatmentDetailActivity;
import com.evvorix.xuanyuyi.feature.patient.TreatmentRecordAdapter;
import com.evvorix.xuanyuyi.feature.patient.TreatmentRecordDetailActivity;
import com.evvorix.xuanyuyi.feature.patient.TreatmentSearchDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ProcessedOrderFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created in onCreate and only cleared, never disposed, so it can keep accepting new
     * subscriptions after a clear.
     */
    private CompositeDisposable disposables;
    /**
     * Page requested by the next loadTreatmentList; callers set it to 1 to restart the list.
     */
    private int pageIndex = 1;
    /**
     * Last page number the server returned, used as the base for load-more.
     */
    private int loadedPage;
    private LoadingView loadingView;
    private RecyclerView recyclerView;
    private TreatmentRecordAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private TextView typeText, statusText;

    /**
     * Type options from the filter response; each option's flag carries that type's status
     * options.
     */
    private ArrayList<TreatmentSearch.DataBeanType> typeList;
    private ArrayList<TreatmentSearch.DataBeanType> statusList;

    /**
     * Filter codes sent with every list request; "all" is the unfiltered value and also the reset
     * value for status.
     */
    private String orderType = "all";
    private String orderStatus = "all";
    private boolean userVisible;
    private OrderCountListener countListener;
    /**
     * typePicker is built once and reused; statusPicker is rebuilt on every open.
     */
    private TreatmentSearchDialog typePicker, statusPicker; //筛选

    public ProcessedOrderFragment() {
    }

    public static ProcessedOrderFragment newInstance() {
        Bundle args = new Bundle();
        ProcessedOrderFragment fragment = new ProcessedOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCountListener(OrderCountListener listener) {
        this.countListener = listener;
    }

    //通知可见
    public void setUserVisible(boolean isVisible) {
        this.userVisible = isVisible;
        // Reloads from page 1 only once getView() is non-null. Every other call runs disposables.clear(),
        // which is null-guarded because disposables is only created in onCreate.
        if (isVisible && getView() != null) {
            pageIndex = 1;
            loadTreatmentList();
        } else {
            if (disposables != null)
                disposables.clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
    }

    @Override
    public void onDestroyView() {
        // Clearing before the view goes away stops pending callbacks from touching the adapter,
        // loading view and refresh layout after they are released.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_order_record, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        loadingView = findView(R.id.loadingView);
        loadingView.setVisibility(View.VISIBLE);

        typeText = (TextView) findView(R.id.orderType);
        typeText.setOnClickListener(this);
        statusText = (TextView) findView(R.id.orderStatus);
        statusText.setOnClickListener(this);

        typeText.setText(String.format("订单类型:  %s", "全部"));
        statusText.setText(String.format("订单状态:  %s", "全部"));

        refreshLayout = findView(R.id.refreshLayout);
        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TreatmentRecordAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);

        // Stays visible until a list request completes, because only onComplete hides it.
        loadingView.show();
        // No list request here; the first page waits for a visibility notice, a refresh or a
        // filter choice.
        loadSearchFilters();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.orderType:
                showTypePicker();
                break;
            case R.id.orderStatus:
                showStatusPicker();
                break;
        }
    }

    //诊疗记录查询条件
    private void loadSearchFilters() {
        RetrofitClient.getInstance().getService().processedSearch()
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<TreatmentSearch>() {
                    @Override
                    public void onSuccess(TreatmentSearch treatmentSearch) {
                        // The first status options come from the first type entry, so this expects
                        // a non-empty data list whose flag is an ArrayList.
                        if (treatmentSearch.code == BaseResponse.SUCCESS && treatmentSearch.data != null) {
                            typeList = treatmentSearch.data;
                            statusList = (ArrayList<TreatmentSearch.DataBeanType>) treatmentSearch.data.get(0).flag;
                        } else
                            LogUtils.e("订单类型 " + treatmentSearch.message);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Tracked so that setUserVisible(false) or onDestroyView cancels the
                        // request.
                        disposables.add(d);
                    }
                });
    }

    //诊疗记录
    private void loadTreatmentList() {
        // The request carries the current type and status codes and pageIndex.
        RetrofitClient.getInstance().getService().treatmentList("0", "0", orderType, orderStatus, pageIndex)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<TreatmentLogList>() {
                    @Override
                    public void onSuccess(TreatmentLogList treatment) {
                        // A missing data block shows the server message and marks load-more as
                        // failed.
                        TreatmentLogList.DataBean data = treatment.data;
                        if (data != null) {
                            List<TreatmentLogList.DataBean.OrderListBean> list = data.orderList;

                            //更新已完成订单数量
                            if (countListener != null)
                                countListener.updateProcessedCount(data.total);

                            if (list != null) {
                                // The choice between replace and append follows the page number
                                // the server returned, not pageIndex.
                                if (data.page == 1)
                                    adapter.setNewData(list);
                                else
                                    adapter.addData(data.orderList);
                                // Paging ends once rows reach total, e.g. total 25 ends once the
                                // adapter holds 25 rows.
                                if (data.total <= adapter.getData().size())
                                    adapter.loadMoreEnd();
                                else
                                    adapter.loadMoreComplete();
                            } else
                                adapter.loadMoreFail();

                            // Both counters take the server's page, so onLoadMore continues from
                            // what actually arrived. For example, a returned page 3 makes the next
                            // load-more ask for 4.
                            pageIndex = data.page;
                            loadedPage = data.page;
                        } else {
                            ToastUtils.showShort(treatment.message);
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();

                        // Runs when the stream completes: it installs the empty view, hides the
                        // loader and ends the refresh spinner.
                        adapter.setEmptyView(R.layout.layout_default_empty, recyclerView);
                        loadingView.setVisibility(View.GONE);
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only a load-more failure is marked; pageIndex is not rolled back because
                        // onLoadMore recomputes it from loadedPage.
                        if (pageIndex > 1)
                            adapter.loadMoreFail();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }
                });
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadTreatmentList();
    }

    /**
     * Set to the page after the last one returned; the response then overwrites it with the returned page.
     */
    private void onLoadMore() {
        // Worked case: with loadedPage 2 this asks for page 3. If that fails, loadedPage stays 2,
        // so a retry asks for 3 again.
        pageIndex = loadedPage + 1;
        loadTreatmentList();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object data = adapter.getItem(position);
        // Rows of any other type are ignored.
        if (data instanceof TreatmentLogList.DataBean.OrderListBean) {
            TreatmentLogList.DataBean.OrderListBean record = (TreatmentLogList.DataBean.OrderListBean) data;
            //根据otype判断是什么类型的订单
            if ("consultation".equals(record.otype)) {
                //问诊订单
                ConsulationTreatmentDetailActivity.start(context, String.valueOf(record.id));
            } else
                TreatmentRecordDetailActivity.startForOrder(getActivity(), record.id + "");
        }
    }

    //订单类型选择
    private void onTypeSelected(TreatmentSearch.DataBeanType result) {
        if (result != null) {
            typeText.setText(String.format("订单类型:  %s", result.name));
            // Choosing a type swaps in that type's status options and resets status to "all", so a
            // status code from the previous type is never sent with the new one.
            statusList = (ArrayList<TreatmentSearch.DataBeanType>) result.flag;
            pageIndex = 1;
            orderStatus = "all";
            statusText.setText(String.format("订单状态:  %s", "全部"));
            // Assigned before the request below, so loadTreatmentList already sends the new type.
            orderType = result.code;

            loadTreatmentList();
            // Shown again for the filtered reload; hidden in onComplete.
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    //订单状态选择
    private void onStatusSelected(TreatmentSearch.DataBeanType result) {
        if (result != null) {
            statusText.setText(String.format("订单状态:  %s", result.name));
            pageIndex = 1;
            // The current type is kept; only the status code and page change.
            orderStatus = result.code;

            loadTreatmentList();
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void showTypePicker() {
        // Until the filter response has filled typeList, a tap does nothing.
        if (typeList != null && typeList.size() != 0) {
            if (typePicker == null) {
                // Built with the type list as it stood on first open.
                typePicker = TreatmentSearchDialog.newInstance(typeList);
                typePicker.setOnTypeSelectedListener(this::onTypeSelected);
            }
            typePicker.show(getChildFragmentManager());
        }
    }

    private void showStatusPicker() {
        if (statusList != null && statusList.size() != 0) {
            // Rebuilt each time because statusList changes whenever a type is chosen.
            statusPicker = null;
            statusPicker = TreatmentSearchDialog.newInstance(statusList, "选择订单状态");
            statusPicker.setOnTypeSelectedListener(this::onStatusSelected);
            statusPicker.show(getChildFragmentManager());
        }
    }


}
