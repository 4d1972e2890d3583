/*
 * Drives a doctor's consulting-room screen: a header holding an announcement line, a menu grid, an
 * audit-status panel and a horizontal ad banner, shown above a paged list of waiting orders. On
 * view creation it builds the header and the adapters, then loads the banners and the patent flag
 * that decides the menu set. When the fragment is resumed while visible, or the user pulls to
 * refresh, it asks the server for the doctor's status. That answer shows or hides the status
 * panel, may raise a one-time prompt, and, only when auditFlag is 2, reloads page 1 of the orders
 * through MyOrderPresenter. Status flags are written to SPUtils so menu and button clicks can
 * check them later, and request subscriptions collect in compositeDisposable, which is cleared
 * when the fragment is hidden or its view is destroyed.
 */
package com.evvorix.xuanyuyi.feature.consulting;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.data.bean.BannerBean;
import com.evvorix.xuanyuyi.data.bean.consulation.AnnounceBannerBean;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsultingRoomMenuBean;
import com.evvorix.xuanyuyi.data.bean.consulation.DoctorStatusCheck;
import com.evvorix.xuanyuyi.data.bean.consulation.WSMessageBean;
import com.evvorix.xuanyuyi.data.bean.order.WaitOrder;
import com.evvorix.xuanyuyi.data.bean.order.WaitOrderInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.OpenPatentResponse;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consultation.ConsulationRecordActivity;
import com.evvorix.xuanyuyi.feature.consultation.ConsultationPayActivity;
import com.evvorix.xuanyuyi.feature.consultation.view.ConsulationNoticeDialogActivity;
import com.evvorix.xuanyuyi.feature.consulting.adapter.ConsultingRoomMenuAdapter;
import com.evvorix.xuanyuyi.feature.consulting.adapter.MyConsultingRoomADAdapter;
import com.evvorix.xuanyuyi.feature.mine.CollectionSettingEditActivity;
import com.evvorix.xuanyuyi.feature.mine.CostSettingActivity;
import com.evvorix.xuanyuyi.feature.order.LoadingDisplay;
import com.evvorix.xuanyuyi.feature.order.MyOrderAdapter;
import com.evvorix.xuanyuyi.feature.order.MyOrderPresenter;
import com.evvorix.xuanyuyi.feature.patient.AddPatientsActivity;
import com.evvorix.xuanyuyi.feature.proved_recipe.ProvedRecipeActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentActivity;
import com.evvorix.xuanyuyi.common.event.OrderStateEvent;
import com.evvorix.xuanyuyi.common.event.PaySuccessEvent;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements LoadingDisplay so that it can be handed to MyOrderPresenter, and View.OnClickListener
 * for the audit-status button in the header.
 */
public class ConsultingRoomFragment extends BaseFragment implements View.OnClickListener, LoadingDisplay {

  private Context context;
  /**
   * Holds the status and order subscriptions; it is cleared rather than disposed, so the same
   * instance keeps accepting new subscriptions after the fragment is hidden and shown again.
   */
  private CompositeDisposable compositeDisposable;
  private SmartRefreshLayout refreshLayout;
  private LoadingView loadingView;

  private RecyclerView orderRecyclerView;
  private RecyclerView adBannerRecyclerView;
  private RecyclerView menuRecyclerView;
  private TextView priceText;
  private TextView announceText;
  private LinearLayout announceLayout;
  private TextView actionButton;
  private View statusView;
  private MyOrderPresenter waitOrderPresenter;
  private MyOrderAdapter orderAdapter;
  private MyConsultingRoomADAdapter adAdapter;
  private ConsultingRoomMenuAdapter menuAdapter;
  private View headerView;
  /**
   * One-based page of waiting orders; reset to 1 before every full reload and raised by one for
   * each load-more.
   */
  private int pageIndex = 1;
  /**
   * Last value passed to setUserVisibleHint; onResume loads nothing while it is false.
   */
  private boolean isVisibleToUser;
  /**
   * Both dialogs are built lazily and reused, and onDestroyView dismisses them.
   */
  private ConfirmDialog normalDialog;
  private ConfirmDialog rejectDialog;
  /** 一次显示一次 */
  private boolean noticeShown = false;

  /**
   * @return A new instance of fragment ConsultingRoomFragment.
   */
  public static ConsultingRoomFragment newInstance() {
    ConsultingRoomFragment fragment = new ConsultingRoomFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created in onCreate, before any view callback, so the status and order observers always have
    // a container to add to.
    compositeDisposable = new CompositeDisposable();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_consulting_room, container, false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cancels in-flight status and order requests so their callbacks do not touch views that are
    // gone.
    compositeDisposable.clear();
    // Reassigned in onViewCreated when the view is created again.
    context = null;
    ConfirmDialog.dismissAll(normalDialog, rejectDialog);
    if (orderAdapter != null) {
      orderAdapter.disposeTimers();
    }
    // Pairs with the register call in onViewCreated, so each view lifetime registers exactly once.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    this.isVisibleToUser = isVisibleToUser;
    // The hint can arrive before the view exists; in that case nothing loads here and onResume
    // performs the load once the fragment is visible.
    if (isVisibleToUser && getView() != null) {
      loadDoctorStatus();
    } else {
      // Hidden, or no view yet: pending status and order requests are dropped.
      if (compositeDisposable != null) {
        compositeDisposable.clear();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!isVisibleToUser) {
      return;
    }
    // The loading view is hidden again by the status callback or by the order load's onComplete.
    setLoading(true);
    loadDoctorStatus();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    context = getContext();
    // Registers for OrderStateEvent and PaySuccessEvent delivered on the main thread.
    EventBus.getDefault().register(this);
    refreshLayout = findView(R.id.refresh_layout);
    loadingView = findView(R.id.loading_view);
    loadingView.show();
    orderRecyclerView = findView(R.id.order_recycler_view);
    orderRecyclerView.setLayoutManager(new LinearLayoutManager(context));

    orderAdapter = new MyOrderAdapter(requestManager);
    orderRecyclerView.setAdapter(orderAdapter);
    headerView = createHeaderView();
    // The header is added before setHeaderAndEmpty(true), so the header stays visible even when
    // the order list shows its empty view.
    orderAdapter.addHeaderView(headerView);
    orderAdapter.setHeaderAndEmpty(true);

    // The presenter receives this fragment as its LoadingDisplay, and it receives the adapter that
    // the order pages fill.
    waitOrderPresenter = new MyOrderPresenter(getContext(), this);
    waitOrderPresenter.setAdapter(orderAdapter);

    bindListeners();
    loadBanners();
    // Orders are not loaded here; they wait for the status check, which only loads them for an
    // approved doctor.
    loadPatentStatus();
  }

  /** 开通获取中成药 */
  private void loadPatentStatus() {
    RetrofitClient.getInstance()
        .getService()
        .openPatent()
        .compose(RetrofitClient.applySchedulers())
        .subscribe(
            new BaseObserver<OpenPatentResponse>() {
              @Override
              public void onSuccess(OpenPatentResponse response) {
                // With no data the default menu set from createHeaderView stays in place.
                if (response.data == null) {
                  return;
                }
                // Stores the flag and rebuilds the menu, passing whether ifOpenPatent equals 1.
                SPUtils.getInstance().put("OpenPatent", response.data.ifOpenPatent);
                menuAdapter.setNewData(ConsultingRoomMenus.getMenus(response.data.ifOpenPatent == 1));
              }
            });
  }

  private void bindListeners() {
    refreshLayout.setOnRefreshListener(layout -> ConsultingRoomFragment.this.onRefresh(layout));
    orderAdapter.setOnLoadMoreListener(
        () -> ConsultingRoomFragment.this.onLoadMore(), orderRecyclerView);
  }

  /**
   * The layout argument is not used; orders reload only through loadDoctorStatus, and the refresh
   * is finished by that callback or by the order load.
   */
  private void onRefresh(RefreshLayout layout) {
    loadBanners();
    loadDoctorStatus();
  }

  private void onLoadMore() {
    // The page is raised before the request, so the presenter asks for the next page.
    pageIndex++;
    loadWaitOrders();
  }

  @Override
  public void setLoading(boolean loading) {
    loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
  }

  /**
   * Fetches the doctor's status and turns it into screen state. For auditFlag 2 it hides the
   * status panel, chooses at most one prompt and loads page 1 of the orders. For -1 it shows the
   * panel and the reject dialog, and for any other value it only shows the panel. Failures and
   * null data just end the refresh and hide the loading view.
   */
  private void loadDoctorStatus() {
    RetrofitClient.getInstance()
        .getService()
        .doctorStatusCheck()
        .compose(RetrofitClient.applySchedulers())
        .subscribe(
            new BaseObserver<DoctorStatusCheck>() {
              @Override
              public void onSuccess(DoctorStatusCheck statusCheck) {
                DoctorStatusCheck.DataBean data = statusCheck.data;
                if (data == null) {
                  refreshLayout.finishRefresh();
                  loadingView.setVisibility(View.GONE);
                  return;
                }
                // Saved for onMenuItemClick and onClick, which read AuditFlag instead of waiting
                // for a new request.
                SPUtils.getInstance().put("NoticeMenuOpen", data.imageChatCommonFlag);
                SPUtils.getInstance().put("AuditFlag", data.auditFlag);
                if (data.auditFlag == 2) {
                  // 审核通过
                  statusView.setVisibility(View.GONE);
                  // Order of priority while noticeShown is still false: a pending consultation
                  // first, then an unpaid order, then the clinic-setup checks. Once noticeShown is
                  // true, later loads skip both pop-ups and always reach the else branch, so the
                  // clinic and first-launch checks run on every approved status load.
                  if (!noticeShown && data.consultation != null && StringUtils.isNotEmpty(data.consultation.oid)) {
                    WSMessageBean.MsgContentBean messageBean = new WSMessageBean.MsgContentBean();
                    // The scene tells the notice whether this doctor started the consultation
                    // (sponsorDoctorId equals doctorId) or was invited to it.
                    messageBean.scene =
                        data.consultation.sponsorDoctorId.equals(data.consultation.doctorId)
                            ? "sponsorDoctorActWaitJoin"
                            : "consultationDoctorActWaitJoin";
                    // 弹框提醒
                    messageBean.data = data.consultation;
                    ConsulationNoticeDialogActivity.start(ConsultingRoomFragment.this.context, messageBean);
                  } else if (!noticeShown && data.unpaidOrder != null && StringUtils.isNotEmpty(data.unpaidOrder.oid)) {
                    // 弹框提示
                    new ConfirmDialog(context)
                        .setTitle("您有1条远程会诊订单尚未完成")
                        .setNegativeButton("暂时忽略", null)
                        .setPositiveButton("再次进入", view -> payUnpaidOrder(data, view))
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .show();
                  } else {
                    noticeShown = true;
                    // A doctor of type "doctor" whose service configuration is not set gets the
                    // cost-setup dialog, and the return skips the order load for this response.
                    if (!data.doctorServiceCfgStatus && "doctor".equals(data.doctorType)) {
                      // 弹框提示
                      showOpenClinicDialog();
                      return;
                    } else {
                      checkFirstLaunchNotice(data);
                    }
                  }
                  // Set again here because the two pop-up branches do not set it themselves.
                  noticeShown = true;
                  // Approved status always reloads from page 1, replacing whatever pages were
                  // shown.
                  pageIndex = 1;
                  loadWaitOrders();
                  return;
                } else if (data.auditFlag == -1) {
                  // 审核未通过
                  statusView.setVisibility(View.VISIBLE);
                  // The concatenation hands the dialog a String built from errorInfo.
                  showRejectDialog(data.errorInfo + "");
                } else {
                  statusView.setVisibility(View.VISIBLE);
                }
                // Reached only for statuses that are not approved; the approved path leaves
                // finishing to the order load.
                refreshLayout.finishRefresh();
                loadingView.setVisibility(View.GONE);
                noticeShown = true;
              }

              @Override
              public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Added so that hiding the fragment or destroying its view cancels this request.
                compositeDisposable.add(d);
              }

              @Override
              public void onError(Throwable e) {
                super.onError(e);
                refreshLayout.finishRefresh();
                loadingView.setVisibility(View.GONE);
              }

              // The view argument is not used; the unpaid order's ids and payObj are passed on to
              // start ConsultationPayActivity.
              private void payUnpaidOrder(DoctorStatusCheck.DataBean data, View v) {
                DoctorStatusCheck.NoPayOrder noPayOrder = data.unpaidOrder;
                ConsultationPayActivity.start(ConsultingRoomFragment.this.getActivity(), noPayOrder.oid, noPayOrder.relatedDoctorId, noPayOrder.patientId, noPayOrder.mid, noPayOrder.payObj);
              }
            });
  }

  /**
   * Shows at most one receipt or split prompt per calendar day. The timestamp lives in the
   * "public_name" preferences; a stored 0 is not today, so a first run prompts.
   */
  private void checkFirstLaunchNotice(DoctorStatusCheck.DataBean dataBean) {
    long openTime = SPUtils.getInstance("public_name").getLong("first_launch_app_today", 0);
    // 每天只提示一次
    if (!TimeUtils.isToday(openTime)) {
      if (!dataBean.isSetReceiptInfo) {
        // 没有开通收款信息
        showReceiptSetupDialog();
      } else {
        if (StringUtils.isEmpty(dataBean.msg)) {
          // Returning here skips writing the timestamp, so the check runs again on the next status
          // load.
          return;
        }
        int splitFlag = dataBean.splitFlag;
        // splitFlag 2 shows the acknowledgement dialog and 1 the rebinding dialog; any other value
        // shows nothing but still records today's timestamp.
        if (splitFlag == 2) {
          showKnownDialog(dataBean.msg);
        } else if (splitFlag == 1) {
          showBindingDialog(dataBean.msg);
        }
      }
      // Recording the time after the prompt keeps later loads on the same day silent.
      SPUtils.getInstance("public_name")
          .put("first_launch_app_today", System.currentTimeMillis());
    }
  }

  private void showKnownDialog(String msg) {
    new ConfirmDialog(context)
        .setTitle(msg)
        .setSingleButton("我知道了，再接再厉！", null)
        .show();
  }

  /**
   * Tapping the message text opens the video tutorial, and the single button opens the
   * collection-setting editor.
   */
  private void showBindingDialog(String msg) {
    new ConfirmDialog(context)
        .setTitle(msg)
        .setMessage("查看绑定操作演示")
        .setContentTextColor(R.color.color_999999)
        .setOnContentClickListener(view -> {
          openVideoTutorial(view);
        })
        .setSingleButton("重新设置", v -> onResetBinding(v))
        .show();
  }

  private void showReceiptSetupDialog() {
    new ConfirmDialog(context)
        .setTitle("您还没有设置收款信息，请及时完成设置，以保障您的收益及时到账哦~")
        .setNegativeButton(R.string.string_cancel, null)
        .setPositiveButton("去设置", v -> openCollectionSetting(v))
        .show();
  }

  private void openCollectionSetting(View v) {
    CollectionSettingEditActivity.start(context);
  }

  private void showOpenClinicDialog() {
    // Built once with cancel and outside-touch disabled, so the only way out is the button.
    if (normalDialog == null) {
      normalDialog = new ConfirmDialog(context)
          .setTitle("恭喜您，诊室可以开始营业啦！\n为保证您更好经营诊室，请先设置诊室相关费用哦~")
          .setSingleButton("去设置", view -> openCostSetting(view))
          .setCancelable(false)
          .setCanceledOnTouchOutside(false);
    }
    // Repeated status loads would otherwise stack show() calls on a dialog that is already open.
    if (normalDialog.isShowing()) {
      return;
    }
    normalDialog.show();
  }

  private void loadWaitOrders() {
    // Rebuilt if missing so that an event-driven reload still has a presenter.
    if (waitOrderPresenter == null) {
      waitOrderPresenter = new MyOrderPresenter(getContext(), this);
    }
    waitOrderPresenter.loadWaitOrder(pageIndex, new MyOrderPresenter.OrderLoadListener() {
      @Override
      public void onData(WaitOrder.DataBean data) {
        List<WaitOrderInfo> orderList = data.orderList;
        if (orderList != null) {
          // The server page number decides between replacing and appending, so a page-1 reply
          // wipes the older rows.
          if (data.page == 1) {
            orderAdapter.setNewData(orderList);
          } else {
            orderAdapter.addData(orderList);
          }
          // The end is reached when the rows held reach the server total, e.g. total 25 after
          // pages of 10, 10 and 5. A null orderList leaves both the list and the load-more state
          // untouched.
          if (data.total <= orderAdapter.getData().size()) {
            orderAdapter.loadMoreEnd(false);
          } else {
            orderAdapter.loadMoreComplete();
          }
        }
      }

      @Override
      public void onComplete() {
        // Runs after each order request, whether or not data arrived, ending the refresh and the
        // loading view.
        refreshLayout.finishRefresh();
        setLoading(false);
        // Set on every completion; the adapter only shows it when there are no rows.
        orderAdapter.setEmptyView(R.layout.empty_common_tips, orderRecyclerView);
      }

      @Override
      public void onSubscribe(Disposable d) {
        // Lets hiding the fragment or destroying its view cancel the order request.
        compositeDisposable.add(d);
      }
    });
  }

  /**
   * Also refreshes the announcement. Both requests are tied to the fragment lifecycle through
   * bindToLifecycle rather than to compositeDisposable.
   */
  private void loadBanners() {
    loadAnnounce();
    RetrofitClient.getInstance()
        .getService()
        .getBanner("APP")
        .compose(RetrofitClient.applySchedulers())
        .compose(bindToLifecycle())
        .subscribe(
            new BaseObserver<BannerBean>() {
              @Override
              public void onSuccess(BannerBean bannerBean) {
                if (bannerBean != null) {
                  List<BannerBean.DataBean> data = bannerBean.data;
                  // A null list becomes empty so the adapter is cleared and the banner hidden
                  // instead of keeping stale items.
                  if (data == null) {
                    data = new ArrayList<>();
                  }
                  adAdapter.setNewData(data);
                  adBannerRecyclerView.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
                }
              }

              @Override
              public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
              }

              @Override
              public void onError(Throwable e) {
                // A failed load hides the banner so that old items are not left on screen.
                adBannerRecyclerView.setVisibility(View.GONE);
                super.onError(e);
              }
            });
  }

  private void loadAnnounce() {
    RetrofitClient.getInstance()
        .getService()
        .getAnnounceBanner("doctor")
        .compose(RetrofitClient.applySchedulers())
        .compose(bindToLifecycle())
        .subscribe(
            new BaseObserver<AnnounceBannerBean>() {
              @Override
              public void onSuccess(AnnounceBannerBean bannerBean) {
                // Only the first entry's title is shown; an empty or missing list gives an empty
                // title, which hides the announcement row.
                String title = "";
                if (bannerBean != null && bannerBean.data != null && bannerBean.data.size() > 0) {
                  title = bannerBean.data.get(0).title;
                }
                announceLayout.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
                announceText.setText(title);
              }

              @Override
              public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
              }
            });
  }

  private View createHeaderView() {
    // Inflated with no parent because the adapter attaches it as a header view.
    View header = LayoutInflater.from(context).inflate(R.layout.header_consulting_room, null);
    announceLayout = header.findViewById(R.id.announce_layout);
    announceText = header.findViewById(R.id.announce_text_view);
    menuRecyclerView = header.findViewById(R.id.menu_recycler_view);
    // The menu is a four-column grid.
    menuRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
    menuAdapter = new ConsultingRoomMenuAdapter();
    menuRecyclerView.setAdapter(menuAdapter);
    // Default items shown until loadPatentStatus replies with the patent-aware set.
    menuAdapter.setNewData(Arrays.asList(ConsultingRoomMenus.menuItems));
    menuAdapter.setOnItemClickListener((adapter, view, position) -> onMenuItemClick(adapter, view, position));

    statusView = header.findViewById(R.id.unverified_layout);
    priceText = header.findViewById(R.id.unverified_text_view);
    actionButton = header.findViewById(R.id.unverified_button);
    actionButton.setOnClickListener(this);

    String text = (String) priceText.getText();
    // Finds the five-character run "10000" in the layout text and styles exactly those characters;
    // for example, an index of 4 gives spans over characters 4 to 8.
    int priceIndex = text.indexOf("10000");
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
    ForegroundColorSpan orangeSpan = new ForegroundColorSpan(Color.parseColor("#A27A52"));
    spannableStringBuilder.setSpan(
        orangeSpan, priceIndex, priceIndex + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    // AbsoluteSizeSpan with true reads 20 as dip rather than pixels.
    spannableStringBuilder.setSpan(
        new AbsoluteSizeSpan(20, true),
        priceIndex,
        priceIndex + 5,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    priceText.setText(spannableStringBuilder);

    adBannerRecyclerView = header.findViewById(R.id.ad_banner);
    adBannerRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    adAdapter = new MyConsultingRoomADAdapter(requestManager);
    adBannerRecyclerView.setAdapter(adAdapter);

    return header;
  }

  private void onMenuItemClick(BaseQuickAdapter adapter, View view, int position) {
    // Uses the AuditFlag saved by the last status check, so any value other than 2, including one
    // that was never set, shows a toast and blocks every menu entry.
    int auditFlag = SPUtils.getInstance().getInt("AuditFlag");
    if (auditFlag != 2) {
      ToastUtils.showShort("请您先完成诊室开设~");
      return;
    }
    ConsultingRoomMenuBean item = (ConsultingRoomMenuBean) adapter.getItem(position);
    // Matches the exact type strings; a type that matches no case does nothing.
    switch (item.type) {
      case "PatentTreatment":
        QuickTreatmentActivity.launch(context, 7, "", null);
        break;
      case "ChineseTreatment":
        QuickTreatmentActivity.launch(context, 3, "", null);
        break;
      case "ProvedRecipe":
        ProvedRecipeActivity.start(context);
        break;
      case " ConsulationRecord":
        ConsulationRecordActivity.start(context);
        break;
      case "InvokePatient":
        AddPatientsActivity.start(context, 1);
        break;
      default:
        break;
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.unverified_button) {
      // Routes on the saved AuditFlag: 0 opens the agreement screen, -1 shows the reject dialog
      // again if it has been built, 1 or 3 opens the awaiting-audit screen, and other values do
      // nothing.
      int auditFlag = SPUtils.getInstance().getInt("AuditFlag");
      if (auditFlag == 0) {
        ReadingAgreementActivity.start(context);
      } else if (auditFlag == -1) {
        if (rejectDialog != null) {
          rejectDialog.show();
        }
      } else if (auditFlag == 1 || auditFlag == 3) {
        AwaitingAuditActivity.start(context);
      }
    }
  }

  private void showRejectDialog(String errorInfo) {
    // Built once with its button; only the message changes with each status check.
    if (rejectDialog == null) {
      rejectDialog = new ConfirmDialog(context)
          .setTitle("审核未通过")
          .setSingleButton("修改资料", view -> onModifyProfile(view));
    }
    rejectDialog.setMessage(errorInfo);
    rejectDialog.show();
  }

  private void onModifyProfile(View view) {
    SubmitQualificationsActivity.launch(context, true);
  }

  private void openCostSetting(View view) {
    CostSettingActivity.start(context, 1);
  }

  private void onResetBinding(View v) {
    CollectionSettingEditActivity.start(context);
  }

  private void openVideoTutorial(View view) {
    VideoShowHowActivity.start(context);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onOrderStateChange(OrderStateEvent event) {
    if (event != null) {
      setLoading(true);
      pageIndex = 1;
      loadWaitOrders();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPaySuccess(PaySuccessEvent event) {

  }
}
