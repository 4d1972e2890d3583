/*
 * Shows a paged, pull-to-refresh address list loaded from the network service, and with entry flag
 * 11 returns a tapped address over EventBus and finishes the activity. Every load goes through
 * loadAddressList, which requests page pageNo. onResume and onRefresh reset pageNo to 1 so the
 * reply replaces the list, onLoadMore increments it so the reply is appended, and onError rolls
 * back a failed load-more. Views and the adapter come from Kotlin Lazy holders. onCreate requires
 * a non-empty Type argument, so instances should come from Companion.newInstance.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.data.bean.mine.DoctorAddressList;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 医生地址列表界面
 */
public final class DoctorAddressFragment extends BaseFragment {
    public static final Companion Companion = new Companion();

    private String type;
    /**
     * Entry mode from the flag argument, 10 when absent; only 11 makes a tapped row return its
     * address.
     */
    private int entryFlag;
    /**
     * Page requested by the next loadAddressList call: 1 reloads from scratch, larger values load
     * more.
     */
    private int pageNo;
    private String orderId;
    /**
     * Each holder runs its factory on the first getValue call and returns the cached object
     * afterwards, so each view is looked up once per fragment instance.
     */
    private final Lazy loadingViewHolder = LazyKt.lazy(new LoadingViewLazy());
    private final Lazy adapterHolder = LazyKt.lazy(new AdapterLazy());
    private final Lazy recyclerViewHolder = LazyKt.lazy(new RecyclerViewLazy());
    private final Lazy refreshLayoutHolder = LazyKt.lazy(new RefreshLayoutLazy());

    /**
     * Requests page pageNo and merges the reply into the adapter; the request passes through the
     * client's scheduler transformer and the fragment's lifecycle binding before subscribing.
     */
    private void loadAddressList() {
        RetrofitClient.getInstance().getService().doctorAddressList(pageNo)
                .compose(RetrofitClient.applySchedulers()).compose(bindToLifecycle())
                .subscribe(new BaseObserver<DoctorAddressList>() {
                    @Override
                    public void onSuccess(DoctorAddressList doctorAddressList) {
                        DoctorAddressList.DataBean data = doctorAddressList.data;
                        // A reply without data or without a list leaves the adapter and its
                        // load-more state untouched.
                        if (data != null) {
                            List<DoctorAddressList.DoctorAddress> dataList = data.dataList;
                            if (dataList != null) {
                                // The server's page field, not pageNo, decides between replace and
                                // append: page 1 swaps in the new list and turns load-more off
                                // when the rows do not fill the screen, and any other page is
                                // added to the end.
                                if (data.page == 1) {
                                    getAdapter().setNewData(dataList);
                                    getAdapter().disableLoadMoreIfNotFullPage();
                                } else {
                                    getAdapter().addData(dataList);
                                }
                                // An empty page marks the end so the adapter stops calling
                                // onLoadMore; e.g. page 3 returning 0 items ends paging, while 10
                                // items re-arm load-more for page 4.
                                if (dataList.size() == 0) {
                                    getAdapter().loadMoreEnd();
                                } else {
                                    getAdapter().loadMoreComplete();
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Stops the pull-to-refresh spinner and installs the empty placeholder
                        // only now, so it is not shown while the first page is still loading; then
                        // hides the initial loading view.
                        getRefreshLayout().finishRefresh();
                        getAdapter().setEmptyView(R.layout.empty_address, getRecyclerView());
                        getLoadingView().setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only a failed load-more is undone: if page 3 fails, pageNo returns to 2
                        // and the next scroll asks for 3 again; a failed page-1 load keeps pageNo
                        // at 1.
                        if (pageNo > 1) {
                            pageNo--;
                            getAdapter().loadMoreFail();
                        }
                    }
                });
    }

    private LoadingView getLoadingView() {
        return (LoadingView) this.loadingViewHolder.getValue();
    }

    private AddressAdapter getAdapter() {
        return (AddressAdapter) this.adapterHolder.getValue();
    }

    private RecyclerView getRecyclerView() {
        return (RecyclerView) this.recyclerViewHolder.getValue();
    }

    private SmartRefreshLayout getRefreshLayout() {
        return (SmartRefreshLayout) this.refreshLayoutHolder.getValue();
    }

    /**
     * Ignores taps on anything but an address row. With entryFlag 11 the address object is posted
     * on the default EventBus so a subscriber receives the choice, and the host activity is
     * finished; other flags do nothing.
     */
    private static void onItemClick(DoctorAddressFragment this$0, BaseQuickAdapter adapter, View view, int position) {
        Object data = adapter.getItem(position);
        if (!(data instanceof DoctorAddressList.DoctorAddress)) {
            return;
        }
        if (11 == this$0.entryFlag) {
            EventBus.getDefault().post(data);
            Activity activity = this$0.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private static void onItemChildClick(DoctorAddressFragment this$0, BaseQuickAdapter adapter, View view, int position) {
        Object data = adapter.getItem(position);
        if (!(data instanceof DoctorAddressList.DoctorAddress)) {
            return;
        }
        // Only the edit icon, registered in AddressAdapter.convert, opens EditAddressActivity for
        // that address; without a context nothing happens.
        if (view.getId() == R.id.image_editor) {
            Context mContext = this$0.getContext();
            if (mContext != null) {
                EditAddressActivity.launcher.start(mContext, (DoctorAddressList.DoctorAddress) data);
            }
        }
    }

    private static void onLoadMore(DoctorAddressFragment this$0) {
        // Increments before loading so the request asks for the next page; onError decrements
        // again if it fails.
        this$0.pageNo++;
        this$0.loadAddressList();
    }

    private static void onRefresh(DoctorAddressFragment this$0, RefreshLayout refreshLayout) {
        this$0.pageNo = 1;
        this$0.loadAddressList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments and an empty Type both fall through to the NullPointerException below;
        // a non-empty Type returns early.
        Bundle args = getArguments();
        if (args != null) {
            this.type = args.getString("Type");
            this.entryFlag = args.getInt("flag", 10);
            this.orderId = args.getString("oid");
            if (StringUtils.isNotEmpty(this.type)) {
                return;
            }
        }
        throw new NullPointerException("请添加搜索类型");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 and replaces the list, so changes made in another screen
        // appear once this fragment resumes.
        getRefreshLayout().finishRefresh();
        this.pageNo = 1;
        loadAddressList();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached here, before onResume starts the first load; the loading view
        // shown at the end is hidden in onComplete.
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        getRecyclerView().setAdapter(getAdapter());
        getAdapter().setOnItemClickListener((quickAdapter, v, position) -> onItemClick(this, quickAdapter, v, position));
        getAdapter().setOnItemChildClickListener((quickAdapter, v, position) -> onItemChildClick(this, quickAdapter, v, position));
        getAdapter().setOnLoadMoreListener(() -> onLoadMore(this), getRecyclerView());
        getRefreshLayout().setOnRefreshListener(e -> onRefresh(this, e));
        getLoadingView().show();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Stores the arguments under the keys onCreate reads: Type, flag and oid; type must be
         * non-empty or onCreate throws.
         */
        public final DoctorAddressFragment newInstance(String type, String oid, int entryFlag) {
            Bundle args = new Bundle();
            args.putString("Type", type);
            args.putInt("flag", entryFlag);
            args.putString("oid", oid);
            DoctorAddressFragment fragment = new DoctorAddressFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    private final class AddressAdapter extends BaseQuickAdapter<DoctorAddressList.DoctorAddress, BaseViewHolder> {
        public AddressAdapter() {
            super(R.layout.item_address);
        }

        @Override
        protected void convert(BaseViewHolder helper, DoctorAddressList.DoctorAddress address) {
            helper.setText(R.id.text_user_name, address.name);
            helper.setText(R.id.text_phone, address.mobile);
            // Joins the three area names and the detail with single spaces; string concatenation
            // prints a null part as the text null.
            helper.setText(R.id.text_address_detail, address.areaId1Name + " " + address.areaId2Name + " " + address.areaId3Name + " " + address.detail);
            boolean isDoctor = false;
            // The default badge is visible only when repIsDefault equals 1; any other value hides
            // it with GONE.
            helper.setGone(R.id.text_default, address.repIsDefault == 1);
            // Null-safe comparison: a null utype selects the portrait image, as does any value
            // other than doctor.
            if (Intrinsics.areEqual(address.utype, "doctor")) {
                isDoctor = true;
            }
            helper.setImageResource(R.id.image_header, isDoctor ? R.drawable.my_header : R.drawable.portrait);
            helper.addOnClickListener(R.id.image_editor);
        }
    }

    /**
     * Factory for the loading view holder; invoke runs once, on the first getLoadingView call, and
     * looks the view up by id through findView.
     */
    private final class LoadingViewLazy extends Lambda<LoadingView> implements Function0<LoadingView> {
        LoadingViewLazy() {
            super(0);
        }

        @Override
        public final LoadingView invoke() {
            return (LoadingView) DoctorAddressFragment.this.findView(R.id.loading);
        }
    }

    private final class AdapterLazy extends Lambda<AddressAdapter> implements Function0<AddressAdapter> {
        AdapterLazy() {
            super(0);
        }

        @Override
        public final AddressAdapter invoke() {
            return new AddressAdapter();
        }
    }

    private final class RecyclerViewLazy extends Lambda<RecyclerView> implements Function0<RecyclerView> {
        RecyclerViewLazy() {
            super(0);
        }

        @Override
        public final RecyclerView invoke() {
            return (RecyclerView) DoctorAddressFragment.this.findView(R.id.recyclerView);
        }
    }

    private final class RefreshLayoutLazy extends Lambda<SmartRefreshLayout> implements Function0<SmartRefreshLayout> {
        RefreshLayoutLazy() {
            super(0);
        }

        @Override
        public final SmartRefreshLayout invoke() {
            return (SmartRefreshLayout) DoctorAddressFragment.this.findView(R.id.refresh_layout);
        }
    }
}
