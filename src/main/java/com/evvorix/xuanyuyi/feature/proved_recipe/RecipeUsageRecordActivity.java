/*
 * Lists usage records for one recipe in pages, with pull-to-refresh and load-more, in one of two
 * display modes. The launchers put the recipe id and a mode into the intent. onCreate reads them,
 * and initViews sets the title, builds the adapter with the mode, wires refresh and load-more, and
 * requests the first page. Every request goes through loadRecords and reads the shared page field:
 * refreshData resets it, loadNextPage advances it, and a failed later page rolls it back.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeHistoryRecordBeanResponse;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.proved_recipe.adapter.RecipeUsageRecordAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class RecipeUsageRecordActivity extends BaseActivity {

    @BindView(R.id.rv_record)
    RecyclerView rvRecord;

    @BindView(R.id.titleBarView)
    TitleBarView titleBarView;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.loadingView)
    LoadingView loadingView;

    /**
     * These are the mode values carried in showType. initViews checks only TYPE_RECORD, so any
     * other value gets the other title.
     */
    public static int TYPE_MINE = 0x0001;
    public static int TYPE_RECORD = 0x0002;
    private RecipeUsageRecordAdapter adapter;
    private String recipeId = "";
    private int page = 1;
    private int showType;
    private String title = "";

    public static void start(Context context, String recipeId,int showType) {
        Intent intent = new Intent(context, RecipeUsageRecordActivity.class);
        intent.putExtra("id", recipeId);
        intent.putExtra("showType", showType);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the screen be started from a context that is not an activity.
     * This launcher always uses TYPE_RECORD.
     */
    public static void startNewTask(Context context, String recipeId) {
        Intent intent = new Intent(context, RecipeUsageRecordActivity.class);
        intent.putExtra("id", recipeId);
        intent.putExtra("showType", TYPE_RECORD);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_usage_record);
        ButterKnife.bind(this);
        recipeId = getIntent().getStringExtra("id");
        // A missing extra falls back to 1, which equals TYPE_MINE.
        showType = getIntent().getIntExtra("showType", 1);
        initViews();
    }

    private void initViews() {
        // title is kept in a field so the first-page response can append the total to it.
        title = showType == TYPE_RECORD ? "使用记录" : "我的使用";
        titleBarView.setOnLeftBtnClickListener(this::finish);
        titleBarView.setTitle(title);
        adapter = new RecipeUsageRecordAdapter(showType);
        rvRecord.setLayoutManager(new LinearLayoutManager(context));
        rvRecord.setAdapter(adapter);
        srl.setOnRefreshListener(refreshLayout -> refreshData());
        adapter.setOnLoadMoreListener(this::loadNextPage, rvRecord);
        // The loading view stays up until onComplete hides it.
        loadingView.show();
        loadRecords();
    }

    private void loadRecords() {
        RetrofitClient.getInstance().getService().getMyPrescriptionUseHistoryRecord(recipeId, page, "10")
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<RecipeHistoryRecordBeanResponse>() {
                    @Override
                    public void onSuccess(RecipeHistoryRecordBeanResponse bean) {
                        RecipeHistoryRecordBeanResponse.DataBean data = bean.data;
                        if (data != null) {
                            List<RecipeHistoryRecordBeanResponse.EvaluateRecordListBean> list = data.usedList;
                            // A first page from the server replaces the list and rewrites the
                            // title. A total of 120 appends "(99+)" and a total of 3 appends
                            // "(3)".
                            if (data.page == 1) {
                                titleBarView.setTitle(title + "(" + (data.total > 99 ? "99+" : data.total) + ")");
                                adapter.setNewData(list);
                                // Keeps load-more from firing at once when the first page is
                                // shorter than the list.
                                adapter.disableLoadMoreIfNotFullPage(rvRecord);
                            } else {
                                adapter.addData(list);
                            }
                            // Load-more stops once the list holds at least total items.
                            // Otherwise the next page stays available.
                            if (data.total <= adapter.getData().size()) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingView.hide();
                        srl.finishRefresh();
                        // The empty layout is set after each completed request, so it only shows
                        // once a load has finished.
                        adapter.setEmptyView(R.layout.view_empty,rvRecord);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed later page is rolled back and marked failed, so load-more can
                        // retry the same page. A failed first page leaves page at 1 and does not
                        // touch the load-more state.
                        if (page > 1) {
                            page--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Resetting to 1 makes the answer replace the list instead of extending it.
     */
    private void refreshData() {
        page = 1;
        loadRecords();
    }

    private void loadNextPage() {
        page++;
        loadRecords();
    }
}
