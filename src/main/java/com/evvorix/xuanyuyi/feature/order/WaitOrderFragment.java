/*
 * Keeps a paged list of waiting orders. pageIndex is advanced before a load-more request and
 * rolled back on error, while every reload resets it to 1. The adapter is shared with
 * MyOrderPresenter, which also receives this fragment as its LoadingDisplay. Only a first-page
 * response reports the total to countListener. Subscriptions are cleared when the fragment is
 * hidden and disposed in onDestroy, and the EventBus registration spans onCreate to onDestroy.
 */
package com.evvorix.xuanyuyi.feature.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.data.bean.order.WaitOrder;
import com.evvorix.xuanyuyi.data.bean.order.WaitOrderInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.common.event.OrderStateEvent;
import com.evvorix.xuanyuyi.common.event.PaySuccessEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists orders waiting for evaluation page by page. It reloads page 1 on visibility, on onStart, on
 * order state changes and after payments.
 */
public class WaitOrderFragment extends BaseFragment implements LoadingDisplay {
    /**
     * Next page to request; whether it is above 1 decides if onError rolls it back.
     */
    private int pageIndex = 1;
    private LoadingView loadingView;
    private RecyclerView recyclerView;
    /**
     * Assigned in onViewCreated, so onDestroy null-checks it in case no view was ever created.
     */
    private MyOrderAdapter adapter;
    /**
     * Receives this fragment as its LoadingDisplay and, in onViewCreated, the same adapter the
     * list uses.
     */
    private MyOrderPresenter orderHelper;
    private SmartRefreshLayout refreshLayout;
    private OrderCountListener countListener;

    private CompositeDisposable disposables;
    /**
     * Last value passed to setUserVisible; onStart reads it as its gate.
     */
    private boolean userVisible;

    public WaitOrderFragment() {
    }

    public static WaitOrderFragment newInstance() {
        Bundle args = new Bundle();
        WaitOrderFragment fragment = new WaitOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //通知可见
    public void setUserVisible(boolean isVisible) {
        this.userVisible = isVisible;
        // Reloads only once getView() is non-null. Otherwise disposables.clear() runs, null-guarded because
        // disposables is created in onCreate.
        if (isVisible && getView() != null) {
            pageIndex = 1;
            loadWaitOrders();
        } else {
            if (disposables != null)
                disposables.clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. Both @Subscribe handlers depend on this
        // registration.
        EventBus.getDefault().register(this);
        disposables = new CompositeDisposable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tab_dislog_one, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Disposed rather than cleared because the fragment is finished and its container will not
        // be reused.
        disposables.dispose();

        if (adapter != null)
            adapter.disposeTimers();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart reloads only when the last setUserVisible call passed true.
        if (!userVisible) {
            return;
        }

        // For example, coming back to the screen while this tab is visible shows the loader and
        // reloads page 1.
        setLoading(true);
        pageIndex = 1;
        loadWaitOrders();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        orderHelper = new MyOrderPresenter(getContext(), this);
        loadingView = findView(R.id.loadingView);
        refreshLayout = findView(R.id.waitOrderRefreshLayout);
        recyclerView = findView(R.id.waitOrderRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MyOrderAdapter(requestManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this::reloadFirstPage);
        // The presenter works on the same adapter instance the list displays.
        orderHelper.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        // No request is made here. Data arrives on visibility, onStart, refresh, load-more or an event.
        loadingView.show();
    }

    //加载待评价的订单
    private void loadWaitOrders() {
        RetrofitClient.getInstance().getService().waitOrder(pageIndex)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<WaitOrder>() {
                    @Override
                    public void onSuccess(WaitOrder waitOrder) {
                        WaitOrder.DataBean orders = waitOrder.data;
                        // With no data block, nothing changes here; onComplete still hides the
                        // loader.
                        if (orders == null)
                            return;
                        List<WaitOrderInfo> list = orders.orderList;
                        if (list != null) {
                            if (orders.page == 1) {
                                adapter.disableLoadMoreIfNotFullPage(recyclerView);
                                adapter.setNewData(list);

                                //更新待评估订单数量
                                if (countListener != null) {
                                    countListener.updateWaitCount(orders.total);
                                }

                            } else
                                adapter.addData(list);
                            // Paging ends once the held rows reach the total, e.g. total 12 ends once
                            // 12 rows are held, or when a page comes back empty.
                            if (list.isEmpty() || adapter.getData().size() >= orders.total)
                                adapter.loadMoreEnd();
                            else
                                adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Runs on completion: installs the empty view, ends the refresh spinner
                        // and hides the loader.
                        adapter.setEmptyView(R.layout.layout_default_empty, recyclerView);
                        refreshLayout.finishRefresh();
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Worked case: a load-more from 2 to 3 fails, pageIndex returns to 2, and
                        // the next load-more asks for 3 again. A failed page 1 leaves it at 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * The refresh layout argument is unused; only the page reset matters.
     */
    private void reloadFirstPage(RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadWaitOrders();
    }

    private void loadNextPage() {
        // Advanced before the request, rolled back if it fails, and never corrected from the
        // response.
        pageIndex += 1;
        loadWaitOrders();
    }

    @Override
    public void setLoading(boolean isVisible) {
        // loadingView is assigned in onViewCreated, so this relies on that having run.
        loadingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStateChange(OrderStateEvent evt) {
        if (evt != null) {
            setLoading(true);
            pageIndex = 1;
            loadWaitOrders();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent pse) {
        if (pse != null) {
            setLoading(true);
            pageIndex = 1;
            loadWaitOrders();
        }
    }

    /**
     * Set by OrderTabsFragment's pager adapter whenever it creates or restores this page.
     */
    public void setCountListener(OrderCountListener listener) {
        this.countListener = listener;
    }
}
