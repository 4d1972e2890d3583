/*
 * Shows a paged list of appointments with pull-to-refresh, load-more at the bottom, and a tap that
 * opens an appointment's detail. onCreate binds the views, builds the adapter over the
 * appointments list, wires the listeners and requests page 1. Refresh, load-more and a return from
 * the send screen all call loadAppointments, and each differs only in how it sets pageIndex first.
 * Each response replaces or extends the shared appointments list that the adapter displays, and
 * sets the adapter's load-more state. pageIndex is the state that ties each response to the
 * request that is current.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.mine.AppointmentListBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.mine.adapter.AppointmentListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AppointmentListActivity extends BaseActivity {
    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.rv_appointment)
    RecyclerView rvAppointment;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    private AppointmentListAdapter adapter;
    /**
     * Page number of the latest request, starting at 1. It is raised before a load-more request
     * and lowered again when that page fails.
     */
    private int pageIndex;
    /**
     * Backing list handed to the adapter. It is changed in place, so the adapter must be notified
     * after each change.
     */
    private List<AppointmentListBean.DataBean.ListBean> appointments;
    @BindView(R.id.tv_explain)
    TextView tvExplain;

    /**
     * Must run after initView, because it uses the adapter created there. Load-more is tied to
     * scrolling rvAppointment.
     */
    private void setListeners() {
        adapter.setOnLoadMoreListener(this::loadNextPage, rvAppointment);
        srl.setOnRefreshListener(this::onRefresh);
        adapter.setOnItemClickListener(this::onItemClick);
}

    /**
     * Starts at page 1 with an empty list. The inflated empty view shows while the list has no
     * items.
     */
    private void initView() {
        pageIndex = 1;
        appointments = new ArrayList<>();
        adapter = new AppointmentListAdapter(appointments,requestManager);
        View emptyView = LayoutInflater.from(context).inflate(R.layout.item_empty_appoint, null);
        adapter.setEmptyView(emptyView);
        rvAppointment.setLayoutManager(new LinearLayoutManager(context));
        rvAppointment.setAdapter(adapter);
    }

    /**
     * Raises the page before requesting, so loadAppointments sends the next page number. A failure
     * rolls it back.
     */
    private void loadNextPage() {
        pageIndex++;
        loadAppointments();
    }
    private void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadAppointments();
    }
    /**
     * The adapter parameter hides the field, so the item is read through this.adapter. The item's
     * id and photo are passed to the detail screen.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AppointmentListBean.DataBean.ListBean item = this.adapter.getItem(position);
        AppointmentDetailActivity.start(context, item.id, item.photo);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AppointmentListActivity.class));
    }

    private void loadAppointments() {
        // Captures the page this request is for, so its response can be matched against pageIndex.
        // Example: during a page-2 load the user refreshes and pageIndex becomes 1. When the
        // page-2 response arrives, 2 != 1, so it is dropped.
        final int requestedPage = pageIndex;
        // Asks for 10 items per page. The page number and the size are both sent as strings.
        RetrofitClient.getInstance().getService()
                .getAppointmentList("doctor",""+pageIndex,"10")
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<AppointmentListBean>(){
                    @Override
                    public void onSuccess(AppointmentListBean appointmentListBean) {
                        // A response for a page that is no longer current is ignored.
                        if (requestedPage != pageIndex){
                            return;
                        }
                        // Stops the refresh indicator on every current response, whether it
                        // succeeds or fails.
                        if (srl!=null && srl.getState().isOpening){
                            srl.finishRefresh();
                        }
                        if (appointmentListBean.code==BaseResponse.SUCCESS){
                            List<AppointmentListBean.DataBean.ListBean> list = appointmentListBean.data.list;
                            if (list==null){
                                list= new ArrayList<>();
                            }
                            // Page 1 replaces the list instead of appending to it, and turns
                            // load-more off when the first page does not fill the screen.
                            if (pageIndex==1){
                                appointments.clear();
                                adapter.disableLoadMoreIfNotFullPage();
                            }
                            appointments.addAll(list);
                            // An empty page means there is nothing more to load, so load-more is
                            // ended instead of merely completed.
                            if (list.size()==0){
                                adapter.loadMoreEnd();
                            }else {
                                adapter.loadMoreComplete();
                            }
                            adapter.notifyDataSetChanged();
                        }else {
                            // A failure code undoes the increment from loadNextPage, so the next
                            // load-more asks for the same page again. Example: a failed page 3
                            // leaves pageIndex at 2, and the next load-more requests 3. Page 1 is
                            // never lowered.
                            if (pageIndex > 1){
                                pageIndex--;
                            }
                            adapter.loadMoreFail();
                            ToastUtils.showShort(appointmentListBean.message);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        if (srl!=null && srl.getState().isOpening){
                            srl.finishRefresh();
                        }
                        super.onError(e);
                        // Rolls back only while this response is still for the current page, so a
                        // stale failure leaves pageIndex alone.
                        if (requestedPage == pageIndex && pageIndex > 1){
                            pageIndex--;
                        }
                        adapter.loadMoreFail();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload from the first page after an appointment was sent
        if (resultCode== Activity.RESULT_OK&&requestCode==10){
            pageIndex=1;
            loadAppointments();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_list);
        // Views must be bound before initView and setListeners use them.
        ButterKnife.bind(this);
        initView();
        setListeners();
        loadAppointments();
        titleBarView.setOnLeftBtnClickListener(this::finish);
    }


    @OnClick(R.id.tv_explain)
    public void onViewClicked() {
        // Opened for a result with code 10, so onActivityResult can reload the list on return.
        SendAppointmentActivity.start(this,10);
    }
}
