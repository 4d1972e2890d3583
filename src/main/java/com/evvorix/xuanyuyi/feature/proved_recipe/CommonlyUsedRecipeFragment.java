/*
 * Shows a paged list of saved usual recipes of type "2", ten rows per request. Pull-to-refresh
 * reloads page 1 and scrolling to the end loads the next page. pageIndex is the shared state:
 * callers set or bump it before loadRecipeList, which reads it to replace or append rows and steps
 * it back on failure. Tapping a row opens its detail, and the child views open the editor or a
 * delete confirmation. A successful delete and every AddCommonlySuccessEvent reload page 1, and
 * all requests are cut off when the view is destroyed.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.android.FragmentEvent;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeUsualBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.proved_recipe.adapter.CommonlyRecipeAdapter;
import com.evvorix.xuanyuyi.feature.proved_recipe.event.AddCommonlySuccessEvent;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonlyUsedRecipeFragment extends BaseFragment {

  @BindView(R.id.rv_commonly_used_proved)
  RecyclerView rvCommonlyUsedProved;
  @BindView(R.id.srl)
  SmartRefreshLayout srl;
  @BindView(R.id.tv_add_recipe)
  TextView tvAddRecipe;
  @BindView(R.id.ll_add)
  LinearLayout llAdd;
  @BindView(R.id.loading_view)
  LoadingView loadingView;

  private CommonlyRecipeAdapter adapter;
  private TabSelectionListener listener;

  /**
   * A 1-based page number of the last request. Callers must set it before calling loadRecipeList.
   */
  private int pageIndex;

  /**
   * Sent unchanged as the list type filter in every list request.
   */
  private String recipeType = "2";

  Unbinder unbinder;

  /**
   * Shows the loading overlay and asks the server to delete the recipe. On success it removes the
   * row at position, and the overlay is hidden in onComplete.
   */
  private void deleteRecipe(int recipeId, int position) {
    loadingView.setVisibility(View.VISIBLE);
    RetrofitClient.getInstance().getService()
        .deleteRecipeUsual(recipeId)
        .compose(RetrofitClient.applySchedulers())
        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
        .subscribe(new BaseObserver<BaseResponse>() {
          @Override
          public void onSuccess(BaseResponse response) {
            ToastUtils.showShort("删除成功");
            getActivity();
            // 通知订阅者重新加载列表
            EventBus.getDefault().post(new AddCommonlySuccessEvent());
            // This fragment subscribes to AddCommonlySuccessEvent itself, so the post above also
            // starts a reload from page 1. The remove drops the row at once without waiting for
            // that reply.
            adapter.remove(position);
          }

          @Override
          public void onComplete() {
            super.onComplete();
            loadingView.hide();
          }
        });
  }

  /**
   * Page 1 replaces the rows and later pages append. For example, after pages 1 and 2 a scroll to
   * the end sets pageIndex to 3. An empty reply there ends load-more, while a failure steps
   * pageIndex back to 2 so the next attempt asks for page 3 again.
   */
  private void loadRecipeList() {
    RetrofitClient.getInstance().getService()
        .getRecipeUsualList(recipeType, pageIndex, 10)
        .compose(RetrofitClient.applySchedulers())
        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
        .subscribe(new BaseObserver<RecipeUsualBean>() {
          @Override
          public void onSuccess(RecipeUsualBean response) {
            RecipeUsualBean.DataBean data = response.data;
            if (data != null) {
              if (pageIndex == 1) {
                if (data.usualList != null && data.usualList.size() > 0) {
                  adapter.setNewData(data.usualList);
                  // When the first page does not fill the list, the load-more trigger is turned
                  // off rather than firing at once.
                  adapter.disableLoadMoreIfNotFullPage();
                } else {
                  // An empty first page clears the current rows and marks loading as finished.
                  adapter.setNewData(data.usualList);
                  adapter.loadMoreEnd();
                }
              } else {
                if (data.usualList != null && data.usualList.size() > 0) {
                  adapter.addData(data.usualList);
                  adapter.loadMoreComplete();
                } else {
                  adapter.loadMoreEnd();
                }
              }
              // pageCount is reported after every reply with data, including empty pages. Nothing
              // is reported when the host does not implement TabSelectionListener.
              if (listener != null) {
                listener.onCommonRecipeCount(data.pageCount);
              }
            }
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            // pageIndex never drops below 1, so a failed refresh stays on page 1.
            if (pageIndex > 1) {
              pageIndex--;
            }
            adapter.loadMoreFail();
          }

          @Override
          public void onComplete() {
            super.onComplete();
            loadingView.hide();
            // Runs after every load, not only pull-to-refresh, so the overlay and any refresh
            // spinner close whichever path started the request.
            srl.finishRefresh();
          }
        });
  }

  private void initListeners() {
    adapter.setOnLoadMoreListener(this::loadNextPage, rvCommonlyUsedProved);
    srl.setOnRefreshListener(this::loadFirstPage);
    adapter.setOnItemClickListener(this::onItemClick);
    adapter.setOnItemChildClickListener(this::onItemChildClick);
  }

  private void loadNextPage() {
    pageIndex++;
    loadRecipeList();
  }

  private void loadFirstPage(RefreshLayout refreshLayout) {
    pageIndex = 1;
    loadRecipeList();
  }

  /**
   * The adapter parameter is the one that raised the click, not the field. A null item means there
   * is no row at that position.
   */
  private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    RecipeUsualBean.UsualBean bean = (RecipeUsualBean.UsualBean) adapter.getItem(position);
    if (bean == null) {
      return;
    }
    RecipeDetailActivity.start(getContext(), String.valueOf(bean.id), 11);
  }

  private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    RecipeUsualBean.UsualBean bean = (RecipeUsualBean.UsualBean) adapter.getItem(position);
    if (bean == null) {
      return;
    }
    switch (view.getId()) {
      case R.id.tv_appeal:
        // The position is captured when the dialog opens and is used unchanged when the delete is
        // confirmed.
        new ConfirmDialog(context)
            .setMessage("您确定要删除该处方?")
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.confirm, v -> confirmDelete(bean, position, v))
            .show();
        break;
      case R.id.tv_edit:
        CommonlyRecipeEditActivity.start(getContext(), String.valueOf(bean.id));
        break;
    }
  }

  private void confirmDelete(RecipeUsualBean.UsualBean bean, int position, View v) {
    deleteRecipe(bean.id, position);
  }

  private void onAddRecipeClick(View view) {
    CommonlyRecipeEditActivity.start(getContext(),"");
  }

  public static CommonlyUsedRecipeFragment newInstance() {

    Bundle args = new Bundle();

    CommonlyUsedRecipeFragment fragment = new CommonlyUsedRecipeFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_commonly_used_proved, container, false);
    unbinder = ButterKnife.bind(this, view);
    // Registered here and unregistered in onDestroyView, so each view lifetime registers exactly
    // once. Registering twice without unregistering would make EventBus throw.
    EventBus.getDefault().register(this);
    return view;
  }

  @Override
  public void onDestroyView() {
    EventBus.getDefault().unregister(this);
    // super ends the requests bound to DESTROY_VIEW, whose onComplete still uses the views.
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Reset for each new view because the fragment can outlive a destroyed view and would
    // otherwise keep an old page number.
    pageIndex = 1;
    adapter = new CommonlyRecipeAdapter();
    View empty = LayoutInflater.from(getContext()).inflate(R.layout.view_default_empty, null);
    adapter.setEmptyView(empty);
    rvCommonlyUsedProved.setLayoutManager(new LinearLayoutManager(getContext()));
    rvCommonlyUsedProved.setAdapter(adapter);

    tvAddRecipe.setOnClickListener(this::onAddRecipeClick);

    initListeners();

    // Only this first load shows the overlay. Refresh and load-more rely on their own indicators.
    loadingView.show();
    loadRecipeList();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // listener stays null when the host does not implement TabSelectionListener, so page counts
    // are then skipped.
    if (context instanceof TabSelectionListener) {
      listener = (TabSelectionListener) context;
    }
  }

  /**
   * Delivered on the main thread because the reload ends by changing views.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAddCommonlySuccessEvent(AddCommonlySuccessEvent event) {
    pageIndex = 1;
    loadRecipeList();
  }

}
