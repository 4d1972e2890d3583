/*
 * Lets the user search diagnosis labels page by page and pick exactly one. A pick is posted on
 * EventBus as a CommonLabelResult, and the screen closes. The fields keyword and pageIndex shape
 * every request. A search or pull-to-refresh resets the page to 1 and replaces the list. Load-more
 * advances the page and appends rows. A failed load-more moves the page back. The empty view's
 * hint text is chosen after each completed load, depending on whether a keyword is set.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.common.event.CallStateEvent;
import com.evvorix.xuanyuyi.data.bean.consulation.CommonLabelResult;
import com.evvorix.xuanyuyi.data.bean.consulation.DiagnosisLabel;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiagnosisLabelActivity extends BaseActivity {

    private CallingTipView callingTipView;
    private int enterType = 0;
    private LoadingView loadingView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private EditText searchEdit;
    private TextView searchButton;
    private DiagnosisLabelAdapter adapter;
    private TextView emptyHintView;

    /**
     * Changed only by performSearch. Refresh and load-more keep reusing the last searched text,
     * not whatever is currently typed in the box.
     */
    private String keyword = "";
    /**
     * Starts at 1, so the first load from initViews requests page 1 with an empty keyword, and its
     * rows go through setNewData.
     */
    private int pageIndex = 1;

    /**
     * Reuses the complaint parent row layout and shows only each label's name.
     */
    private class DiagnosisLabelAdapter extends BaseQuickAdapter<DiagnosisLabel.DiagnosisBean, BaseViewHolder> {
        public DiagnosisLabelAdapter() {
            super(R.layout.item_quick_complaint_parent);
        }

        @Override
        protected void convert(BaseViewHolder helper, DiagnosisLabel.DiagnosisBean item) {
            TextView tvDiagnosisLabel = helper.getView(R.id.tvComplaintParent);
            String name = item.name;
            tvDiagnosisLabel.setText(name + "");
        }
    }

    /**
     * Requests up to 30 rows for the current keyword and pageIndex. Because those fields are read
     * when the call is made, the caller must update them first.
     */
    private void loadDiagnosisLabels() {
        RetrofitClient.getInstance().getService().diagnosisLabel(keyword, pageIndex, 30)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<DiagnosisLabel>() {
                    @Override
                    public void onSuccess(DiagnosisLabel result) {
                        DiagnosisLabel.DataBean data = result.data;
                        if (data != null) {
                            List<DiagnosisLabel.DiagnosisBean> diagnosisBeans = data.dataList;
                            if (diagnosisBeans != null) {
                                // Page 1 replaces the list, so a new search or refresh drops the
                                // old rows. Later pages are appended.
                                if (pageIndex == 1) {
                                    adapter.setNewData(diagnosisBeans);
                                } else {
                                    adapter.addData(diagnosisBeans);
                                }
                                // Loading stops when the total number of rows held equals
                                // pageCount. For example, with pageCount 45, page 1 leaves 30
                                // rows, so loading continues. Page 2 adds 15, reaching 45, so
                                // load-more ends.
                                if (result.data.pageCount == adapter.getData().size()) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Stops the pull-to-refresh spinner after each completed load. The hint
                        // below is visible only while the list is empty.
                        refreshLayout.finishRefresh();
                        // With no keyword, the hint asks the user to type a keyword in the top
                        // search box. Otherwise it says there is no related content.
                        if (StringUtils.isEmpty(keyword)) {
                            emptyHintView.setText("请在顶部搜索框内输入关键字搜索");
                        } else {
                            emptyHintView.setText("暂无相关内容");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only load-more pages are rolled back. For example, if page 3 fails,
                        // pageIndex returns to 2, so the next load-more asks for page 3 again. A
                        // failure on page 1 changes nothing here.
                        if (pageIndex > 1) {
                            pageIndex--;
                            adapter.loadMoreFail();
                        }
                    }
                });

    }

    private void initViews() {
        loadingView = findView(R.id.lvDiagnosisLabel);
        callingTipView = findView(R.id.cvCallingTip);
        callingTipView.show(this);
        TitleBarView titleBar = findView(R.id.titleBarQuickTreatmentComplaintLabel);
        titleBar.setOnLeftBtnClickListener(this::finish);

        searchEdit = findView(R.id.etSearchLabel);
        searchButton = findView(R.id.tvStartSearch);
        searchButton.setOnClickListener(this::onSearchClick);

        refreshLayout = findView(R.id.srlDiagnosisLabel);
        recyclerView = findView(R.id.rvDiagnosisLabel);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DiagnosisLabelAdapter();
        recyclerView.setAdapter(adapter);
        // The row is inflated against the RecyclerView so it gets that parent's layout params, but
        // it is not attached, because the adapter shows it itself when it has no data.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_no_data, recyclerView, false);
        emptyHintView = emptyView.findViewById(R.id.tvDataEmpty);
        emptyHintView.setText("请在顶部搜索框内输入关键字搜索");
        adapter.setEmptyView(emptyView);
        // The first request goes out with an empty keyword. The listeners attached below are in
        // place before its asynchronous result arrives.
        loadDiagnosisLabels();

        adapter.setOnItemClickListener(this::onDiagnosisItemClick);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
    }

    private void onSearchClick(View v) {
        performSearch();
    }

    /**
     * Sends a single-item label list, unlike the complaint picker, and closes the screen right
     * away.
     */
    private void onDiagnosisItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object obj = adapter.getItem(position);
        if (obj instanceof DiagnosisLabel.DiagnosisBean) {
            DiagnosisLabel.DiagnosisBean label = (DiagnosisLabel.DiagnosisBean) obj;
            CommonLabelResult result = new CommonLabelResult();
            result.type = CommonLabelResult.DIAGNOSIS;
            result.enter = enterType;
            ArrayList<String> labels = new ArrayList<>();
            labels.add(label.name);
            result.mLabels = labels;
            EventBus.getDefault().post(result);
            finish();
        }
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadDiagnosisLabels();
    }

    /**
     * The page is raised before the request. onError lowers it again if this page fails.
     */
    private void onLoadMore() {
        pageIndex++;
        loadDiagnosisLabels();
    }

    public static void start(Context context, int enterType) {
        Intent intent = new Intent(context, DiagnosisLabelActivity.class);
        intent.putExtra("EnterType", enterType);
        context.startActivity(intent);
    }

    /**
     * An empty search box is allowed. It sends an empty keyword and restores the search prompt
     * hint. finishRefresh stops any pull-to-refresh already in progress, so only this page-1 load
     * continues.
     */
    private void performSearch() {
        KeyboardUtils.hideSoftInput(searchEdit);
        String word = searchEdit.getText().toString();
        keyword = word;
        pageIndex = 1;
        refreshLayout.finishRefresh();
        loadDiagnosisLabels();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent event) {
        if (event == null) {
            return;
        }
        // Only state 1 re-shows the calling tip.
        if (event.state == 1) {
            callingTipView.show(this);
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterType = getIntent().getIntExtra("EnterType", 0);
        if (enterType == 0) {
            finish();
        }
        // No view binding is done here. initViews finds every view by id, so the content view has
        // to be set before it runs.
        setContentView(R.layout.activity_quick_treatment_diagnosis_label);
        initViews();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so call-state events stop reaching the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
