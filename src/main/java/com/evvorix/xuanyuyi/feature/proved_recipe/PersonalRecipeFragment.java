/*
 * Loads the current user's shared recipes through the paged list request, using two pieces of
 * shared state: auditFlag, the selected tab, and pageNum, the page to load. Each caller sets these
 * first and then calls loadShareList: a tab tap, a refresh or a change event resets pageNum to 1,
 * load-more increments it, and a failed request rolls it back. A first-page load also refreshes
 * the tab counts and passes the personal, usual and history counts to the host when the host
 * implements TabSelectionListener. Publishing and cancelling a share both post the change event,
 * and this fragment receives that event itself and reloads.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeFlagNumberBeanResponse;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.ShareListBeanResponse;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.SharePersonalListBean;
import com.evvorix.xuanyuyi.data.network.ApiException;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.proved_recipe.adapter.PersonalRecipeAdapter;
import com.evvorix.xuanyuyi.feature.proved_recipe.adapter.ShareRecipeTitleAdapter;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the user's own shared recipes, 10 per request, filtered by the selected audit flag tab. A
 * pull-to-refresh, a tab tap or a PersonalRecipeChangedEvent event reloads from page 1.
 */
public class PersonalRecipeFragment extends BaseFragment {

  /**
   * Set by ButterKnife.bind in onCreateView and released in onDestroyView; the view fields below
   * are null outside that span.
   */
  Unbinder unbinder;
  @BindView(R.id.rv_share_proved)
  RecyclerView rvShareProved;
  @BindView(R.id.srl)
  SmartRefreshLayout srl;
  @BindView(R.id.tv_add)
  TextView tvAdd;
  @BindView(R.id.loading_view)
  LoadingView loadingView;

  private PersonalRecipeAdapter recipeAdapter;


  /**
   * Filter sent with every list request; this start value is also handed to titleAdapter in
   * onViewCreated so the first highlighted tab matches the first request, and a tab tap replaces
   * it with that tab's auditFlag.
   */
  private int auditFlag = 10;
  /**
   * One-based page index sent with each request of 10 rows; onError rolls it back, but never below
   * 1.
   */
  private int pageNum = 1;
  /**
   * Stays null unless the host context implements TabSelectionListener, in which case counts are
   * not forwarded.
   */
  private TabSelectionListener recipeCountCallback;
  @BindView(R.id.rv_share_recipe_title)
  RecyclerView rvShareRecipeTitle;
  private ShareRecipeTitleAdapter titleAdapter;

  /**
   * Error code 16014 opens the agreement screen for this recipe instead of the base error
   * handling. On success, a PersonalRecipeChangedEvent is created, which is the type onAddSuccessEvent receives.
   */
  private void publishRecipe(String recipeId) {
    // Shows the overlay while the publish request is in flight; only the onError path here hides
    // it again.
    loadingView.setVisibility(View.VISIBLE);
    RetrofitClient.getInstance()
        .getService()
        .personalPrescriptionDirectShare(recipeId)
        .compose(RetrofitClient.applySchedulers())
        .subscribe(new BaseObserver<BaseResponse>() {

          @Override
          public boolean onApiExceptionError(ApiException e) {
            if(e.code == 16014){
              RecipeAgreementActivity.start(context, recipeId);
              // Returning true marks the error as handled here, so the agreement screen opens and
              // the base error handling is skipped.
              return true;
            }else {
              return super.onApiExceptionError(e);
            }
          }

          @Override
          public void onError(Throwable throwable) {
            super.onError(throwable);
            if (loadingView != null) {
              loadingView.hide();
            }
          }

          @Override
          public void onSuccess(BaseResponse baseResponse) {
            ToastUtils.showShort("发布成功");
            EventBus.getDefault().post(new PersonalRecipeChangedEvent());
          }
        });
  }

  /**
   * Requests page pageNum of the list for the current auditFlag; the page number in the response,
   * not pageNum, decides whether rows replace the list or are appended.
   */
  private void loadShareList() {
    // Tab counts and the overlay belong to a first-page load only. The overlay is skipped if it is
    // already showing or if the refresh layout's state has its isOpening flag set.
    if (pageNum == 1) {
      loadFlagNumbers();

      if (loadingView.getVisibility() != View.VISIBLE &&
          !srl.getState().isOpening) {
        loadingView.setVisibility(View.VISIBLE);
      }
    }

    // The request is bound to the view's DESTROY_VIEW event, so it is disposed when the view goes
    // and its callbacks do not reach views that unbind has nulled.
    RetrofitClient.getInstance()
        .getService()
        .personalShareList(auditFlag, pageNum, 10)
        .compose(RetrofitClient.applySchedulers())
        .compose(bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY_VIEW))
        .subscribe(new BaseObserver<ShareListBeanResponse>() {
          @Override
          public void onSuccess(ShareListBeanResponse shareListBeanResponse) {
            ShareListBeanResponse.DataBean data = shareListBeanResponse.data;
            if (data != null) {
              List<SharePersonalListBean> sharePersonalList = data.sharePersonalList;
              if (sharePersonalList != null) {
                // Page 1 replaces the whole list, so a refresh or a tab switch drops stale rows;
                // every later page appends.
                if (data.page == 1) {
                  recipeAdapter.setNewData(sharePersonalList);
                } else {
                  recipeAdapter.addData(sharePersonalList);
                }

                // Paging ends once the loaded row count reaches the server total. For example, a
                // total of 23 loads 10, 10, then 3 rows; at 23 no further page is requested.
                if (recipeAdapter.getData().size() >= data.total) {
                  recipeAdapter.loadMoreEnd();
                } else {
                  recipeAdapter.loadMoreComplete();
                }
                return;
              }
            }

            // A missing data block or list marks the load-more footer as failed instead of ending
            // paging.
            recipeAdapter.loadMoreFail();
          }

          @Override
          public void onError(Throwable throwable) {
            super.onError(throwable);
            // Undoes the increment made by loadNextPage so the retry asks for the same page; for
            // example, a failure on page 3 leaves pageNum at 2, and the next load-more goes back
            // to 3.
            if (pageNum > 1) {
              --pageNum;
            }
            recipeAdapter.loadMoreFail();
          }

          @Override
          public void onComplete() {
            // Hides the overlay, installs the empty view and stops the refresh animation once the
            // request finishes.
            super.onComplete();
            loadingView.hide();
            recipeAdapter.setEmptyView(R.layout.refresh_empty_view, rvShareProved);
            srl.finishRefresh();
          }
        });
  }

  /**
   * Fetches the counts for the "share" list; the personal flag list becomes the tab titles, and
   * the personal, usual and history counts go to the host. It is bound with bindToLifecycle rather
   * than the list request's DESTROY_VIEW binding.
   */
  private void loadFlagNumbers() {
    RetrofitClient.getInstance()
        .getService()
        .getMyFlagListNumber("share")
        .compose(RetrofitClient.applySchedulers())
        .compose(bindToLifecycle())
        .subscribe(new BaseObserver<RecipeFlagNumberBeanResponse>() {
          @Override
          public void onSuccess(RecipeFlagNumberBeanResponse flagNumberBeanResponse) {
            RecipeFlagNumberBeanResponse.DataBean data = flagNumberBeanResponse.data;
            if (data != null) {
              titleAdapter.setNewData(data.personal.flagList);

              if (recipeCountCallback != null) {
                recipeCountCallback.onPersonalRecipeCount(data.personal.count);
                recipeCountCallback.onCommonRecipeCount(data.usual.count);
                recipeCountCallback.onUsageRecordCount(data.history.count);
              }
            }
          }
        });
  }

  /**
   * Must run after both adapters exist, because each registration dereferences them; onViewCreated
   * calls it once.
   */
  private void bindListeners() {
    titleAdapter.setOnItemClickListener(this::onTitleItemClick);
    recipeAdapter.setOnLoadMoreListener(this::loadNextPage, rvShareProved);
    srl.setOnRefreshListener(this::onRefresh);
    recipeAdapter.setOnItemClickListener(this::onRecipeItemClick);
    recipeAdapter.setOnItemChildClickListener(this::onRecipeChildClick);
    tvAdd.setOnClickListener(this::onAddClick);
  }

  /**
   * Switching tabs updates the highlight, turns off the empty view and clears the rows so the old
   * tab's list is not shown during the overlay, then reloads from page 1 with the new flag.
   */
  private void onTitleItemClick(BaseQuickAdapter adapter, View view, int position) {
    RecipeFlagNumberBeanResponse.FlagListBean item =
        (RecipeFlagNumberBeanResponse.FlagListBean) adapter.getItem(position);

    if (item != null) {
      auditFlag = item.auditFlag;
      titleAdapter.setSelectedFlag(auditFlag);
      titleAdapter.notifyDataSetChanged();

      loadingView.show();
      recipeAdapter.isUseEmpty(false);
      recipeAdapter.setNewData(null);
      pageNum = 1;
      loadShareList();
    }
  }

  /**
   * The increment comes before the request; onError in loadShareList reverses it if the page
   * fails.
   */
  private void loadNextPage() {
    ++pageNum;
    loadShareList();
  }

  private void onRefresh(RefreshLayout refreshLayout) {
    pageNum = 1;
    loadShareList();
  }

  private void onRecipeItemClick(BaseQuickAdapter adapter, View view, int position) {
    SharePersonalListBean bean = (SharePersonalListBean) adapter.getItem(position);
    if (bean == null) return;

    RecipeDetailActivity.start(getContext(), String.valueOf(bean.id), 22);
  }

  private void onRecipeChildClick(BaseQuickAdapter adapter, View view, int position) {
    SharePersonalListBean bean = (SharePersonalListBean) adapter.getItem(position);
    if (bean == null) return;

    // Dispatches on the tapped child's id; the usage record, recommend count and referral count
    // views all open the same usage record screen, and any other id does nothing.
    switch (view.getId()) {
      case R.id.tv_delete:
        cancelShare(bean.id);
        break;
      case R.id.tv_edit:
        PersonalRecipeEditActivity.launch(context, bean.id);
        break;
      case R.id.tv_usage_record:
      case R.id.tv_recommend_count:
      case R.id.tv_referral_count:
        RecipeUsageRecordActivity.start(getContext(), bean.id,
            RecipeUsageRecordActivity.TYPE_RECORD);
        break;
      case R.id.tv_update:
        publishRecipe(bean.id);
        break;
    }
  }

  private void onAddClick(View view) {
    PersonalRecipeEditActivity.launch(getContext(), "");
  }

  /**
   * The argument bundle is empty, and the fragment never reads from it.
   */
  public static PersonalRecipeFragment newInstance() {
    PersonalRecipeFragment fragment = new PersonalRecipeFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Asks for confirmation first. Only the positive button sends the stop-share request, and
   * success creates a PersonalRecipeChangedEvent like publishing does.
   */
  private void cancelShare(String id) {
    new ConfirmDialog(context)
        .setMessage("取消发布后他人将无法再调用该验方，您确认要取消发布吗?")
        .setNegativeButton("取消", null)
        .setPositiveButton("确定", new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            loadingView.setVisibility(View.VISIBLE);
            RetrofitClient.getInstance()
                .getService()
                .personalPrescriptionStopShare(id)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {

                  @Override
                  public void onError(Throwable throwable) {
                    super.onError(throwable);
                    if (loadingView != null) {
                      loadingView.hide();
                    }
                  }

                  @Override
                  public void onSuccess(BaseResponse baseResponse) {
                    EventBus.getDefault().post(new PersonalRecipeChangedEvent());
                    ToastUtils.showLong("取消发布成功");
                  }
                });
          }
        })
        .show();
  }

  /**
   * Registration lasts from onCreate to onDestroy, which is longer than the view's life, so events
   * can arrive while no view exists.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_share_recipe, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulls every bound field, which is why the publish and cancel error callbacks check
    // loadingView for null.
    unbinder.unbind();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The title adapter gets the starting flag before the first load so its highlight matches the
    // first request.
    rvShareRecipeTitle.setLayoutManager(new LinearLayoutManager(context,
        LinearLayoutManager.HORIZONTAL, false));
    titleAdapter = new ShareRecipeTitleAdapter();
    titleAdapter.setSelectedFlag(auditFlag);
    rvShareRecipeTitle.setAdapter(titleAdapter);

    recipeAdapter = new PersonalRecipeAdapter();
    rvShareProved.setLayoutManager(new LinearLayoutManager(context));
    rvShareProved.setAdapter(recipeAdapter);

    bindListeners();

    // Showing the overlay first makes the visibility check in loadShareList skip its own
    // setVisibility call.
    loadingView.show();
    loadShareList();
  }

  /**
   * Any PersonalRecipeChangedEvent event reloads the list from page 1.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAddSuccessEvent(PersonalRecipeChangedEvent event) {
    pageNum = 1;
    // Without a view only pageNum is reset; the list is loaded again from page 1 when
    // onViewCreated runs for a new view.
    if (getView() == null) {
      return;
    }
    loadShareList();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity is optional as a count listener; any other context leaves
    // recipeCountCallback unchanged.
    if (context instanceof TabSelectionListener) {
      recipeCountCallback = (TabSelectionListener) context;
    }
  }
}
