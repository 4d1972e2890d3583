/*
 * Shows a paged list of finance records whose kind comes from the "type" extra. Type 5 loads
 * awards 15 per page; other types load logbook entries 10 per page, filtered by the checked radio
 * button. pageIndex is shared state: pull-to-refresh and filter changes reset it to 1, load-more
 * increments it, and a failed request past page 1 rolls it back. Each response replaces the list
 * when the server reports page 1 and appends otherwise, then ends or completes load-more.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.mine.CapitalListBean;
import com.evvorix.xuanyuyi.data.bean.mine.FinanceAwardBean;
import com.evvorix.xuanyuyi.data.bean.mine.FinanceDetailBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RewardDetailsActivity extends BaseActivity {
    private CapitalListAdapter adapter;
    /**
     * Starting backing list handed to the adapter; setNewData later replaces it.
     */
    private List<CapitalListBean> capitalList;
    private LoadingView loadingView;
    /**
     * 1-based page number sent with each request.
     */
    private int pageIndex;
    @BindView(2131231467)
    RadioGroup rg;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    @BindView(2131231718)
    TitleBarView titleBarView;
    /**
     * Finance type from the "type" extra, default 1; it is sent as a string to the logbook
     * request, and 5 switches to the award request.
     */
    private int type;

    private class CapitalListAdapter extends BaseQuickAdapter<CapitalListBean, BaseViewHolder> {
        public CapitalListAdapter(List<CapitalListBean> list) {
            super(R.layout.item_capital_list, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, CapitalListBean item) {
            helper.setText(R.id.tv_title, item.title);
            helper.setText(R.id.tv_time, item.createTime);
            TextView textView = helper.getView(R.id.tv_money);
            // A row with ioFlag 1 and money 20.00 shows "+¥20.00"; any other ioFlag value shows
            // "-¥20.00".
            textView.setText(String.format("%s¥%s", item.ioFlag == 1 ? "+" : "-", item.money));
        }
    }

    private void loadAwardDetail() {
        RetrofitClient.getInstance().getService().getFinanceAwardDetail(this.pageIndex, 15).compose(RetrofitClient.applySchedulers()).subscribe(new BaseObserver<FinanceAwardBean>() {

            @Override
            public void onSuccess(FinanceAwardBean response) {
                List<CapitalListBean> capitalListBeanList;
                FinanceAwardBean.DataBean data = response.data;
                if (!(data == null || (capitalListBeanList = data.awardList) == null)) {
                    // Whether to replace or append is decided by the page number the server
                    // reports, not by pageIndex.
                    if (data.page == 1) {
                        RewardDetailsActivity.this.adapter.setNewData(capitalListBeanList);
                        // Turns off load-more when the first page does not fill the list.
                        RewardDetailsActivity.this.adapter.disableLoadMoreIfNotFullPage(RewardDetailsActivity.this.recyclerView);
                    } else {
                        RewardDetailsActivity.this.adapter.addData(capitalListBeanList);
                    }
                    // An empty page ends paging; a non-empty one re-arms load-more so the next
                    // scroll to the end calls loadNextPage.
                    if (capitalListBeanList.size() == 0) {
                        RewardDetailsActivity.this.adapter.loadMoreEnd();
                    } else {
                        RewardDetailsActivity.this.adapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                RewardDetailsActivity.this.refreshLayout.finishRefresh();
                RewardDetailsActivity.this.adapter.setEmptyView(R.layout.layout_empty_view, RewardDetailsActivity.this.recyclerView);
                // 8 is View.GONE, which hides the loading view shown by loadData.
                RewardDetailsActivity.this.loadingView.setVisibility(8);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // Stepping back means the next load-more asks for the same page again; the check
                // keeps pageIndex at 1 or above.
                if (RewardDetailsActivity.this.pageIndex > 1) {
                    RewardDetailsActivity.this.pageIndex--;
                }
                RewardDetailsActivity.this.adapter.loadMoreFail();
            }
        });
    }

    /**
     * Must run after ButterKnife.bind, because it uses rg and titleBarView. Types 1 and 2 show the
     * filter group with their titles, type 5 hides it, and any other value leaves both as laid
     * out.
     */
    private void setupTitle() {
        this.type = getIntent().getIntExtra("type", 1);
        int i = this.type;
        if (i == 1) {
            this.rg.setVisibility(0);
            this.titleBarView.setTitle("分成明细");
        } else if (i != 2) {
            if (i == 5) {
                this.titleBarView.setTitle("奖励明细");
                this.rg.setVisibility(8);
            }
        } else {
            this.rg.setVisibility(0);
            this.titleBarView.setTitle("支出明细");
        }
    }

    private void loadLogbook(String detailType) {
        // Sends the type as a string, the detail filter and a page size of 10; the callbacks
        // handle the response the same way as the award request.
        RetrofitClient.getInstance().getService().getFinanceDetail("" + this.type, detailType, this.pageIndex, 10).compose(RetrofitClient.applySchedulers()).subscribe(new BaseObserver<FinanceDetailBean>() {

            @Override
            public void onSuccess(FinanceDetailBean response) {
                List<CapitalListBean> capitalListBeanList;
                FinanceDetailBean.DataBean data = response.data;
                if (!(data == null || (capitalListBeanList = data.logbookList) == null)) {
                    if (data.page == 1) {
                        RewardDetailsActivity.this.adapter.setNewData(capitalListBeanList);
                        RewardDetailsActivity.this.adapter.disableLoadMoreIfNotFullPage(RewardDetailsActivity.this.recyclerView);
                    } else {
                        RewardDetailsActivity.this.adapter.addData(capitalListBeanList);
                    }
                    if (capitalListBeanList.size() == 0) {
                        RewardDetailsActivity.this.adapter.loadMoreEnd();
                    } else {
                        RewardDetailsActivity.this.adapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                RewardDetailsActivity.this.refreshLayout.finishRefresh();
                RewardDetailsActivity.this.adapter.setEmptyView(R.layout.layout_empty_view, RewardDetailsActivity.this.recyclerView);
                RewardDetailsActivity.this.loadingView.setVisibility(8);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (RewardDetailsActivity.this.pageIndex > 1) {
                    RewardDetailsActivity.this.pageIndex--;
                }
                RewardDetailsActivity.this.adapter.loadMoreFail();
            }
        });
    }

    // Type 5 lists awards; other types list the logbook filtered by the checked radio button.
    private void loadData() {
        // 0 is View.VISIBLE.
        this.loadingView.setVisibility(0);
        if (this.type == 5) {
            loadAwardDetail();
            return;
        }
        // Maps all to "1", pay to "2" and income to "3"; if no listed button is checked, the value
        // stays "1".
        String str = "1";
        if (this.rg.getCheckedRadioButtonId() != R.id.radio_button_all) {
            if (this.rg.getCheckedRadioButtonId() == R.id.radio_button_income) {
                str = "3";
            } else if (this.rg.getCheckedRadioButtonId() == R.id.radio_button_pay) {
                str = "2";
            }
        }
        loadLogbook(str);
    }

    private void initViews() {
        ((TitleBarView) findView(R.id.title_bar_view)).setOnLeftBtnClickListener(this::finish);
        this.loadingView = findView(R.id.loading_view);
        this.refreshLayout = findView(R.id.refresh_layout);
        this.refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        // pageIndex and the adapter must be ready before the first loadData call at the end.
        this.pageIndex = 1;
        this.capitalList = new ArrayList<>();
        this.recyclerView = findView(R.id.recycler_view);
        this.adapter = new CapitalListAdapter(this.capitalList);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnLoadMoreListener(() -> loadNextPage(), this.recyclerView);
        this.rg.setOnCheckedChangeListener((group, checkedId) -> onFilterChanged(group, checkedId));
        loadData();
    }

    /**
     * Restarts from page 1 with the current filter; the layout argument is not used.
     */
    private void onRefresh(RefreshLayout layout) {
        this.pageIndex = 1;
        loadData();
    }

    private void loadNextPage() {
        this.pageIndex++;
        loadData();
    }

    /**
     * Hides the empty view and clears the rows, then reloads page 1 for the new filter.
     */
    private void onFilterChanged(RadioGroup group, int checkedId) {
        this.adapter.isUseEmpty(false);
        this.adapter.setNewData(null);
        this.pageIndex = 1;
        loadData();
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, RewardDetailsActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_details);
        ButterKnife.bind(this);
        setupTitle();
        initViews();
    }
}
