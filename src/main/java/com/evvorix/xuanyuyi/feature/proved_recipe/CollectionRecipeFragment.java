/*
 * Shows a paged, searchable list of the user's collected recipes and lets rows be opened or
 * removed from the collection. onViewCreated builds the adapter over recipeList, attaches the
 * listeners and loads page 1. Refresh, search and load-more all go through loadCollectionList,
 * which sends keyword, page and a page size of 10. Page 1 replaces the rows and later pages are
 * appended. requestSeq tags each request, so only the newest one may change the rows, end
 * load-more or roll back pageIndex.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeCollectListBean;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeListBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.proved_recipe.adapter.CollectionRecipeAdapter;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectionRecipeFragment extends BaseFragment {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_collection_proved)
    RecyclerView rvCollectionProved;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;

    /**
     * Set in onCreateView and released in onDestroyView; after that the bound view fields are
     * null.
     */
    Unbinder unbinder;

    /**
     * One-based page number sent as "page". Refresh and search reset it to 1, loadNextPage raises
     * it, and a failed later page lowers it again.
     */
    private int pageIndex;
    /**
     * Raised once per list request; a callback whose captured seq no longer matches is stale.
     * Example: page 2 goes out as seq 2, then a search sends seq 3, so the page-2 result is
     * dropped when it lands.
     */
    private int requestSeq;
    /**
     * Null until the first search action; while StringUtils.isEmpty reports it empty, no keyword
     * parameter is sent.
     */
    private String keyword;
    private CollectionRecipeAdapter adapter;
    /**
     * The list passed to the adapter's constructor; it is cleared and appended in place and never
     * reassigned after initList.
     */
    private List<RecipeListBean> recipeList;

    /**
     * initList must run before bindListeners because the listeners attach to the adapter it
     * creates; the first load then runs with pageIndex 1.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initList();
        bindListeners();
        loadCollectionList();
    }

    /**
     * On success, removes the row whose id matches. The row is looked up when the response arrives,
     * so rows that moved since the click are handled.
     */
    private void cancelCollect(int id, int position) {

        // Bound to DESTROY_VIEW so the success callback cannot touch the adapter after the
        // fragment's views are gone.
        RetrofitClient.getInstance()
                .getService()
                .collectRecipe(id + "")
                .compose(RetrofitClient.applySchedulers())
                .compose(bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY_VIEW))
                .subscribe(new BaseObserver<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse response) {

                        ToastUtils.showShort("取消收藏成功");
                        // Only the first row with this id is removed; if a refresh already dropped
                        // it, nothing is removed.
                        for (int i = 0; i < recipeList.size(); i++) {
                            if (recipeList.get(i).id == id) {
                                adapter.remove(i);
                                break;
                            }
                        }
                        // PersonalRecipeChangedEvent is posted only when getActivity() is a ProvedRecipeActivity. Any other host
                        // gets no event.
                        if(getActivity() instanceof ProvedRecipeActivity) {
                            EventBus.getDefault().post(new PersonalRecipeChangedEvent());
                        }
                    }
                });
    }

    /**
     * Loads page pageIndex for the current keyword. The caller sets pageIndex first: 1 to replace
     * the rows, or a higher page to append.
     */
    private void loadCollectionList() {
        HashMap<String, String> params = new HashMap<>();
        if (!StringUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        params.put("page", pageIndex + "");
        params.put("pageSize", "10");
        // Captured before the request, so any later call that raises requestSeq marks this
        // response as stale.
        final int seq = ++requestSeq;
        RetrofitClient.getInstance()
                .getService()
                .getRecipeCollectionList(params)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<RecipeCollectListBean>() {
                    @Override
                    public void onSuccess(RecipeCollectListBean response) {
                        // A stale page must not clear or extend the rows the newer request owns.
                        if (seq != requestSeq) {
                            return;
                        }
                        List<RecipeListBean> list = null;

                        // A missing response, data or collectList is handled like an empty page,
                        // so it ends load-more instead of failing.
                        if (response != null && response.data != null && response.data.collectList != null) {
                            list = response.data.collectList;
                        } else {
                            list = new ArrayList<>();
                        }

                        // Page 1 replaces the rows, as after a refresh or a new search, and
                        // load-more is disabled if the first page does not fill the screen.
                        if (pageIndex == 1) {
                            recipeList.clear();
                            adapter.disableLoadMoreIfNotFullPage();
                        }
                        recipeList.addAll(list);
                        // An empty page marks the end, so scrolling no longer asks for more;
                        // pageIndex keeps the empty page's number. Example: page 3 returns 0 rows,
                        // so loadMoreEnd is called and pageIndex stays 3.
                        if(list.size() == 0) {
                            adapter.loadMoreEnd();
                        }else {
                            adapter.loadMoreComplete();
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {
                        // Runs for stale responses too. srl is null once the views are unbound,
                        // and finishRefresh is called only while the layout reports isOpening.
                        if (srl != null && srl.getState().isOpening) {
                            srl.finishRefresh();
                        }
                        super.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the current request rolls back, and never below page 1, so the next
                        // load-more asks for the same page again. Example: page 3 fails, pageIndex
                        // goes back to 2, and the next loadNextPage requests 3.
                        if (seq == requestSeq) {
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            adapter.loadMoreFail();
                        }
                        super.onError(e);
                    }
                });
    }

    private void bindListeners() {
        // Load-more is tied to the RecyclerView so the adapter triggers loadNextPage near the end
        // of the list.
        adapter.setOnLoadMoreListener(this::loadNextPage, rvCollectionProved);
        srl.setOnRefreshListener(this::onRefresh);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        etSearch.setOnEditorActionListener(this::onSearchAction);
    }

    private void initList() {
        pageIndex = 1;
        recipeList = new ArrayList<>();
        adapter = new CollectionRecipeAdapter(recipeList);
        // Shown by the adapter while recipeList has no rows.
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_prove_recipe_empty, null));
        rvCollectionProved.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCollectionProved.setAdapter(adapter);
    }

    /**
     * Raises the page before loading; a failure of that request undoes the raise.
     */
    private void loadNextPage() {
        pageIndex++;
        loadCollectionList();
    }

    /**
     * Keeps the current keyword and reloads from page 1.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadCollectionList();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RecipeListBean item = (RecipeListBean) adapter.getItem(position);
        // A ptype of "history" or "usual" gives 11 and anything else gives 22. Example: "usual"
        // gives 11, and a null ptype gives 22 because the equals calls are made on the literals.
        int sourceType = "history".equals(item.ptype) || "usual".equals(item.ptype) ? 11 : 22;
        RecipeDetailActivity.start(getContext(), item.id + "", sourceType);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the fragment's adapter field, not the shadowing parameter.
        RecipeListBean item = this.adapter.getItem(position);
        switch (view.getId()) {
            case 2131232244:
            case R.id.img_avatar: {
                RecipeEvaluateListActivity.start(getContext(), item.id + "", null);
                break;
            }
            case 2131232258:{
                // Only the recipe id matters for removal; on success the row is found again by id.
                cancelCollect(item.id, position);
                break;
            }
            case R.id.rv_mark: {
                // Opens the usage records for this recipe in TYPE_MINE mode.
                RecipeUsageRecordActivity.start(getContext(), item.id + "", RecipeUsageRecordActivity.TYPE_MINE);
                break;
            }
        }
    }

    /**
     * Handles only the IME search action and returns true to consume it; any other action returns
     * false and is left to default handling.
     */
    private boolean onSearchAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //自己定义search按钮按下后产生的动作
            //隐藏输入法面板
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // The text is used untrimmed. Resetting to page 1 makes the result replace the current
            // rows.
            keyword = etSearch.getText().toString();
            pageIndex = 1;
            loadCollectionList();

            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection_recipe, container, false);
        // Binding here sets the view fields before onViewCreated uses them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, which is why callbacks that may outlive the views check
        // srl for null.
        unbinder.unbind();
    }
}
