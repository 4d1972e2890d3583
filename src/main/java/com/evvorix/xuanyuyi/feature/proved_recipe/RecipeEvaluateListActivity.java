/*
 * Shows a paged list of evaluations for one recipe, with pull-to-refresh and load-more. start puts
 * the recipe id and a display count into the intent. onCreate reads them, titles the screen, wires
 * the list and listeners, shows the loading view and requests the first page. Every request reads
 * the shared page field: refreshData resets it to 1, loadNextPage raises it, and onError steps it
 * back so the failed page is asked for again.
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
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeEvaluateBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.proved_recipe.adapter.RecipeEvaluateListAdapter;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecipeEvaluateListActivity extends BaseActivity
{

    @BindView(R.id.rv_recipe_evaluate)
    RecyclerView rvRecipeEvaluate;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.titleBarView)
    TitleBarView titleBarView;
    @BindView(R.id.loadingView)
    LoadingView loadingView;

    private int page = 1;
    private RecipeEvaluateListAdapter adapter;
    private String recipeId;

    /**
     * The extra keys must match the ones onCreate reads. The count only titles the screen until
     * the first page arrives.
     */
    public static void start(Context context, String recipeId, String count)
    {
        Intent intent = new Intent(context, RecipeEvaluateListActivity.class);
        intent.putExtra("id", recipeId);
        intent.putExtra("count", count);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_evaluate_list);
        ButterKnife.bind(this);
        recipeId = getIntent().getStringExtra("id");
        String count = getIntent().getStringExtra("count");
        // With no count the title has no number. With count "12" it gets "(12)" appended. The
        // first-page response later replaces this with the server total.
        if (StringUtils.isEmpty(count))
        {
            titleBarView.setTitle("评论");
        }
        else
        {
            titleBarView.setTitle(String.format("评论(%s)", count));
        }
        // initViews must run before bindListeners, because the load-more listener goes on the
        // adapter that initViews creates.
        initViews();
        bindListeners();
        loadingView.show();
        loadEvaluateList();
    }

    private void initViews()
    {
        titleBarView.setOnLeftBtnClickListener(this::finish);
        adapter = new RecipeEvaluateListAdapter();
        rvRecipeEvaluate.setLayoutManager(new LinearLayoutManager(context));
        rvRecipeEvaluate.setAdapter(adapter);
    }

    private void bindListeners()
    {
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> refreshData());
        adapter.setOnLoadMoreListener(this::loadNextPage, rvRecipeEvaluate);
    }

    /**
     * The page size is passed as the string "10", and the page field picks which slice is fetched.
     */
    private void loadEvaluateList()
    {
        RetrofitClient.getInstance().getService()
                .getRecipeEvaluationList(recipeId, page, "10")
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<RecipeEvaluateBean>()
                {
                    @Override
                    public void onSuccess(RecipeEvaluateBean bean)
                    {
                        RecipeEvaluateBean.RecipeEvaluateData pageData = bean.data;
                        if (pageData != null)
                        {
                            // The page number in the response decides between replacing and
                            // appending, not the local field, so a refresh answer resets the list.
                            if (pageData.page == 1)
                            {
                                adapter.setNewData(pageData.evaluateList);
                                // Totals above 99 are capped: a total of 150 shows "99+" and a
                                // total of 7 shows "7".
                                titleBarView.setTitle("评论(" + (pageData.total > 99 ? "99+" : pageData.total) + ")");
                                // Turns load-more off when the first page does not fill the list,
                                // so a short list does not set off a second request at once.
                                adapter.disableLoadMoreIfNotFullPage(rvRecipeEvaluate);
                            }
                            else
                            {
                                adapter.addData(pageData.evaluateList);
                            }
                            // Paging ends once the loaded size reaches total. With
                            // total 25, the third page brings the size to 25 and load-more ends.
                            if (pageData.total <= adapter.getData().size())
                            {
                                adapter.loadMoreEnd();
                            }
                            else
                            {
                                adapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onComplete()
                    {
                        super.onComplete();
                        smartRefreshLayout.finishRefresh();
                        // The empty layout is attached only after a request completes, so it
                        // cannot show while the first load is still pending.
                        adapter.setEmptyView(R.layout.view_empty, rvRecipeEvaluate);
                        loadingView.hide();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        // After a failed page 3, page drops back to 2 and the next load-more asks
                        // for 3 again. Page 1 is never decremented.
                        if (page > 1)
                        {
                            page--;
                        }
                        adapter.loadMoreFail();
                    }
                });
    }

    /**
     * Resetting to 1 makes the response replace the list instead of extending it.
     */
    private void refreshData()
    {
        page = 1;
        loadEvaluateList();
    }

    private void loadNextPage()
    {
        page++;
        loadEvaluateList();
    }
}
