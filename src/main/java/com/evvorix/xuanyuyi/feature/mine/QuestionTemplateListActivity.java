/*
 * Shows a paged list of question templates with pull-to-refresh and load-more, and opens a
 * template's options when a row is tapped. pageNum is the shared state: refresh resets it to 1,
 * load-more increments it, and a failed load-more rolls it back. loadData fetches that page (15
 * per page), replaces or appends the rows in records, and tells the adapter whether more pages may
 * follow. initViews must run before loadData and initListeners, since both use the adapter it
 * creates.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.mine.QuestionTemplateListBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.chat.QuestionOptionActivity;
import com.evvorix.xuanyuyi.feature.mine.adapter.QuestionTemplateListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class QuestionTemplateListActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.srl_template_list)
    SmartRefreshLayout srlTemplateList;
    @BindView(R.id.titleBarView)
    TitleBarView titleBarView;

    private QuestionTemplateListAdapter adapter;
    private List<QuestionTemplateListBean.DataBean.RecordlistBean> records;
    /**
     * This is the page most recently requested, starting at 1. After a failure it is reset to the
     * last page that loaded, so the next load-more asks for the failed page again.
     */
    private int pageNum;

    private void initListeners() {
        srlTemplateList.setOnRefreshListener(this::onRefresh);
        adapter.setOnLoadMoreListener(this::loadNextPage, rv);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    /**
     * records is passed to the adapter and later changed in place by loadData, which then calls
     * notifyDataSetChanged so the list redraws.
     */
    private void initViews() {
        pageNum = 1;
        records = new ArrayList<>();
        adapter = new QuestionTemplateListAdapter(records);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        loadData();
    }

    /**
     * The page number is advanced before the request; loadData undoes this step on failure.
     */
    private void loadNextPage() {
        pageNum++;
        loadData();
    }

    /**
     * The item is read from this.adapter because the parameter of the same name shadows it; its
     * numeric id is sent on as a string.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        QuestionTemplateListBean.DataBean.RecordlistBean recordlistBean = this.adapter.getItem(position);
        QuestionOptionActivity.startForTemplate(context, recordlistBean.id + "", 1, null);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, QuestionTemplateListActivity.class);
        context.startActivity(intent);
    }

    private void loadData() {
        // 15 is the page size, so page 3 asks the server for records 31 to 45.
        RetrofitClient.getInstance().getService().getQuestionTemplateList(pageNum, 15)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<QuestionTemplateListBean>() {
                    @Override
                    public void onSuccess(QuestionTemplateListBean questionTemplateListBean) {
                        // The refresh header is closed only if it is currently open, so a
                        // load-more result does not touch the refresh state; the null check covers
                        // a response that arrives after the views are unbound.
                        if (srlTemplateList != null && srlTemplateList.getState().isOpening) {
                            srlTemplateList.finishRefresh();
                        }
                        if (questionTemplateListBean.code == BaseResponse.SUCCESS && questionTemplateListBean.data != null) {
                            List<QuestionTemplateListBean.DataBean.RecordlistBean> list = questionTemplateListBean.data.recordlist != null
                                    ? questionTemplateListBean.data.recordlist : new ArrayList<>();
                            // On the first page the old rows are dropped before the new ones are
                            // added, so a refresh replaces the list instead of appending a
                            // duplicate copy. Load-more is also turned off when the first page
                            // does not fill the screen.
                            if (pageNum == 1) {
                                records.clear();
                                adapter.disableLoadMoreIfNotFullPage();
                            }
                            records.addAll(list);
                            // An empty page marks the end and stops further load-more calls; any
                            // non-empty page, even one with fewer than 15 rows, allows another
                            // attempt.
                            if (list.size() == 0) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                            adapter.notifyDataSetChanged();

                        } else {
                            ToastUtils.showShort(questionTemplateListBean.message);
                            // Undoes the increment from loadNextPage: if page 3 fails, pageNum
                            // returns to 2 and the next load-more requests 3 again. A failed
                            // refresh leaves it at 1.
                            if (pageNum > 1) pageNum--;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (srlTemplateList != null && srlTemplateList.getState().isOpening) {
                            srlTemplateList.finishRefresh();
                        }
                        // BaseObserver's own error handling runs after the refresh header is
                        // closed, and the page rollback then matches the failed-response branch
                        // above.
                        super.onError(e);
                        if (pageNum > 1) pageNum--;
                        adapter.loadMoreFail();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_template_list);
        ButterKnife.bind(this);
        // Binding must come first because the title bar, list and refresh layout are null until
        // ButterKnife.bind; loadData only starts the request, and the listeners are attached
        // afterwards.
        titleBarView.setOnLeftBtnClickListener(this::finish);
        initViews();
        loadData();
        initListeners();
    }
}
