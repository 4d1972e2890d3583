/*
 * Shows a paged, searchable list of recipe records fetched with getRecipeRecordList, with
 * pull-to-refresh and load-more. The fields page and searchKeyword are shared by every request.
 * Refresh, search, a RefreshEvent and a successful collect each set page to 1 before calling
 * loadRecords, while load-more increments it. The response's own page number decides whether rows
 * replace the list or are appended. Child clicks on a row either open related screens or collect
 * the recipe, and a collect is followed by a first-page reload.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.android.FragmentEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeListBean;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeRecordBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consultation.DoctorStudioActivity;
import com.evvorix.xuanyuyi.feature.proved_recipe.adapter.UsageRecordRecipeAdapter;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UsageRecordRecipeFragment extends BaseFragment {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.fl_search)
    FrameLayout flSearch;
    @BindView(R.id.rv_usage_record_proved)
    RecyclerView rvUsageRecordProved;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; between those calls
     * the annotated view fields are non-null.
     */
    Unbinder unbinder;

    private UsageRecordRecipeAdapter recipeAdapter;

    /**
     * The 1-based page to request next. It is rolled back after a failed load-more, so a retry
     * asks for the same page again. A new instance starts at 1, and the first load in
     * onViewCreated uses whatever value the field holds.
     */
    private int page = 1;
    /**
     * Null until the first search action. A null or empty value leaves the keyword parameter out,
     * so the list is unfiltered.
     */
    private String searchKeyword;

    /**
     * The arguments bundle is empty, but setting it means getArguments returns a bundle rather
     * than null.
     */
    public static UsageRecordRecipeFragment newInstance() {

        Bundle args = new Bundle();

        UsageRecordRecipeFragment fragment = new UsageRecordRecipeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registration here is paired with unregistration in onDestroyView. If the view is created
        // again, the fragment is not registered twice, which EventBus rejects.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_usage_record, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field, so no callback may touch the views after this point.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recipeAdapter = new UsageRecordRecipeAdapter();
        // The inflated no-data layout is shown by the adapter whenever its list is empty.
        recipeAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_no_data, null));
        rvUsageRecordProved.setLayoutManager(new LinearLayoutManager(getContext()));
        rvUsageRecordProved.setAdapter(recipeAdapter);
        // Must run after recipeAdapter is created, because the listeners are attached to it.
        initListeners();

        // Hidden again in the request's onComplete.
        loadingView.show();
        loadRecords();
    }

    private void loadRecords() {
        // For example, page 2 of a search for "x" sends keyword=x, page=2 and pageSize=10. Page
        // and pageSize are sent as strings.
        HashMap<String, String> params = new HashMap<>();
        if (!StringUtils.isEmpty(searchKeyword)) {
            params.put("keyword", searchKeyword);
        }
        params.put("page", "" + page);
        params.put("pageSize", "10");
        RetrofitClient.getInstance().getService().getRecipeRecordList(params)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<RecipeRecordBean>() {
                    @Override
                    public void onSuccess(RecipeRecordBean recipeRecordBean) {
                        RecipeRecordBean.DataBean data = recipeRecordBean.data;
                        // A null data or a null historyList counts as a failure and takes the same
                        // page rollback as onError.
                        if (data != null && data.historyList != null) {
                            // The page comes from the response, not the field. Page 1 replaces the
                            // list and turns off load-more when the first page does not fill the
                            // screen. Any other page, such as 3, appends its rows.
                            if (data.page == 1) {
                                recipeAdapter.setNewData(data.historyList);
                                recipeAdapter.disableLoadMoreIfNotFullPage();
                            } else {
                                recipeAdapter.addData(data.historyList);
                            }
                            // An empty page marks the end of the data, so no further load-more
                            // fires. A non-empty page re-arms load-more for the next scroll to the
                            // bottom.
                            if (data.historyList.size() == 0) {
                                recipeAdapter.loadMoreEnd();
                            } else {
                                recipeAdapter.loadMoreComplete();
                            }
                        } else {
                            // For example, loadNextPage sets page to 3 and the request fails. Page
                            // goes back to 2, and the next load-more asks for 3 again. Page never
                            // drops below 1.
                            if (page > 1) {
                                page--;
                            }
                            recipeAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Clears both the initial loading view and the pull-to-refresh indicator,
                        // whichever action started the request.
                        super.onComplete();
                        loadingView.hide();
                        smartRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Same rollback as an empty response. It runs before the shared error
                        // handling in BaseObserver.
                        if (page > 1) {
                            page--;
                        }
                        recipeAdapter.loadMoreFail();
                        super.onError(t);
                    }
                });
    }

    private void initListeners() {
        // The adapter calls loadNextPage when the list is scrolled to its end.
        recipeAdapter.setOnLoadMoreListener(this::loadNextPage, rvUsageRecordProved);
        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        recipeAdapter.setOnItemClickListener((adapter, view, position) -> {
        });
        recipeAdapter.setOnItemChildClickListener(this::onItemChildClick);
        etSearch.setOnEditorActionListener(this::onSearchAction);
    }

    /**
     * Increments first, so the request asks for the page after the last one loaded.
     */
    private void loadNextPage() {
        page++;
        loadRecords();
    }

    /**
     * Resets only the page and keeps searchKeyword, so pulling to refresh reloads the filtered
     * results.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        loadRecords();
    }

    /**
     * Views whose id is not listed do nothing. Ids are passed to the activities as strings built
     * with + "". The evaluation screen gets both the record id and the prescription id.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        RecipeListBean item = recipeAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.tv_usage_count://使用记录
                RecipeUsageRecordActivity.start(getContext(), item.prescriptionId + "",
                        RecipeUsageRecordActivity.TYPE_MINE);
                break;
            case R.id.tv_evaluation_score://评价列表
                RecipeEvaluateListActivity.start(getContext(), item.prescriptionId + "", null);
                break;
            case R.id.tv_evaluation://评价
                RecipeAddEvaluateActivity.start(getContext(), item.id + "",
                        item.prescriptionId + "");
                break;
            case R.id.tv_collected://收藏
                collectRecipe(item.prescriptionId);
                break;
            case R.id.tv_doctor_name://查看方所有人
                DoctorStudioActivity.start(getActivity(), 22, String.valueOf(item.doctorId));
                break;
        }
    }

    /**
     * The loading dialog is shown before the request and dismissed in onComplete. The request is
     * tied to DESTROY_VIEW, so it stops with the view. On success, page 1 is reloaded so the list
     * shows the new state.
     */
    private void collectRecipe(int prescriptionId) {
        showLoading();
        RetrofitClient.getInstance().getService().collectRecipe("" + prescriptionId)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onComplete() {
                        dismissLoading();
                        super.onComplete();
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        page = 1;
                        loadRecords();

                        // The PersonalRecipeChangedEvent event is posted only when the host is ProvedRecipeActivity.
                        if (getActivity() instanceof ProvedRecipeActivity) {
                            EventBus.getDefault().post(new PersonalRecipeChangedEvent());
                        }
                    }
                });
    }

    private boolean onSearchAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the search action is consumed (returns true); other editor actions return false and
        // keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The soft keyboard is hidden before the reload.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            // Clearing the box and searching sets an empty keyword, which loadRecords leaves out,
            // so all records are listed again from page 1.
            searchKeyword = etSearch.getText().toString();
            page = 1;
            loadRecords();
            return true;
        }
        return false;
    }

    /**
     * Reloads from the first page with the current keyword, replacing the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRefreshEevent(RefreshEvent refreshEvent) {
        // ThreadMode.MAIN delivers the event on the main thread, so the reload can touch the
        // adapter and views even when the event is posted from another thread.
        page = 1;
        loadRecords();
    }
}
