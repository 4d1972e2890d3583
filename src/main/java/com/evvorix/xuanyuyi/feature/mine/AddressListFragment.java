/*
 * Shows addresses as a list with pull-to-refresh and load-more, fetched from the server one page
 * at a time. onCreate reads and checks the arguments, onViewCreated sets up the adapter and
 * listeners, and onResume reloads the first page. Resume, refresh and load-more all share the page
 * counter, and loadAddressList replaces or appends rows depending on the page the response
 * reports. Tapping a row either opens the editor or hands the address back through EventBus and
 * closes the activity.
 */
package com.evvorix.xuanyuyi.feature.mine;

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
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.mine.DoctorAddressList;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 医生的地址管理
 */

public class AddressListFragment extends BaseFragment {
    /**
     * These are the argument keys; onCreate reads type, flag and oid back under them.
     */
    private static final String TYPE = "Type";
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout srlAddressList;
    @BindView(R.id.loading)
    LoadingView mLoadingView;
    @BindView(R.id.tv_add_address)
    TextView tvAddAddress;
    Unbinder unbinder;
    /**
     * The 1-based page sent to the server. onResume and pull-to-refresh reset it to 1, load-more
     * raises it before requesting, and a failed load-more lowers it again.
     */
    private int page;
    private String type;
    private AddressAdapter adapter;
    private static final String FLAG = "flag";
    private int flag;
    private static final String OID = "oid";
    private String oid;

    /**
     * type must be non-empty or onCreate() throws. flag 10 opens the editor when an item is tapped; any
     * other value posts the item and finishes the host. flag 11 also shows the add button.
     */
    public static AddressListFragment newInstance(String type, String oid, int flag) {
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        args.putInt(FLAG, flag);
        args.putString(OID, oid);
        AddressListFragment fragment = new AddressListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        srlAddressList.finishRefresh();
        page = 1;
        // The first page is fetched again every time the fragment resumes, including when an
        // editor activity opened from this list closes.
        loadAddressList();
    }

    /**
     * 加载当前页的地址列表
     */
    private void loadAddressList() {
        RetrofitClient.getInstance().getService().doctorAddressList(page).compose(RetrofitClient.applySchedulers()).compose(bindToLifecycle()).subscribe(new BaseObserver<DoctorAddressList>() {
            @Override
            public void onSuccess(DoctorAddressList result) {
                // A non-success code shows the server message and leaves the list as it is.
                if (result.code != BaseResponse.SUCCESS) {
                    ToastUtils.showShort(result.message);
                    return;
                }
                if (result.data != null && result.data.dataList != null) {
                    List<DoctorAddressList.DoctorAddress> dataList = result.data.dataList;
                    // The server's page, not the local page counter, decides between
                    // replacing and appending.
                    if (result.data.page == 1) {
                        adapter.setNewData(dataList);
                        // Turns load-more off when the first page does not fill the RecyclerView,
                        // so a short list never asks for page 2.
                        adapter.disableLoadMoreIfNotFullPage(mRecyclerView);

                    } else {
                        adapter.addData(dataList);
                    }
                    // An empty page ends paging. Any other size lets the next scroll to the bottom
                    // trigger load-more again.
                    if (dataList.size() == 0) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                srlAddressList.finishRefresh();
                // The empty-data layout is attached after each finished request and appears only
                // while the adapter holds no items.
                adapter.setEmptyView(R.layout.item_no_data, mRecyclerView);
                mLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only a failed load-more rolls the counter back. For example, if page 3 fails the
                // counter returns to 2, so the next load-more asks for 3 again; a failed first
                // page stays at 1.
                if (page > 1) {
                    page--;
                    adapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, so the views must not be touched after this point.
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The add button shows for type "self" or flag 11. It opens the editor with no address,
        // for entering a new one.
        boolean showButton = type.equals("self") || flag == 11;
        tvAddAddress.setVisibility(showButton ? View.VISIBLE : View.GONE);
        tvAddAddress.setOnClickListener(v -> EditAddressActivity.launcher.start(getContext(), null));
        adapter = new AddressAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            Object item = adapter1.getItem(position);
            // Ignores any position whose item is not an address.
            if (!(item instanceof DoctorAddressList.DoctorAddress)) {
                return;
            }
            DoctorAddressList.DoctorAddress bean = (DoctorAddressList.DoctorAddress) item;
            if (flag == 10) {//编辑地址
                EditAddressActivity.launcher.start(getContext(), bean);
            } else {
                // In any mode other than 10, the tapped address is posted on the default EventBus
                // for its subscribers and the host activity is closed.
                EventBus.getDefault().post(bean);
                getActivity().finish();
            }

        });
        adapter.setOnLoadMoreListener(() -> {
            // The counter advances before the request, and the response's page then selects
            // append.
            page++;
            loadAddressList();
        }, mRecyclerView);
        srlAddressList.setOnRefreshListener(refreshLayout -> {
            page = 1;
            loadAddressList();
        });
        // The loading view stays up until a request completes and onComplete hides it.
        mLoadingView.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString(TYPE);
            // A missing flag falls back to 10, the edit mode.
            flag = arguments.getInt(FLAG, 10);
            oid = arguments.getString(OID);
            // Returns only when type is non-empty. Missing arguments, or an empty or null type,
            // fall through to the exception below.
            if (StringUtils.isNotEmpty(type)) {
                return;
            }
        }
        throw new NullPointerException("请添加搜索类型");
    }

    private class AddressAdapter extends BaseQuickAdapter<DoctorAddressList.DoctorAddress, BaseViewHolder> {

        public AddressAdapter() {
            super(R.layout.item_address);
        }

        @Override
        protected void convert(BaseViewHolder helper, DoctorAddressList.DoctorAddress item) {
            // Concatenating with "" prints a null field as the text "null" instead of failing.
            helper.setText(R.id.text_user_name, "" + item.name);
            helper.setText(R.id.text_phone, "" + item.mobile);
            helper.setText(R.id.text_address_detail, "" + item.areaId1Name + " " + item.areaId2Name + " " + item.areaId3Name + " " + item.detail);
            // The default label is visible only when isDefault is 1 and hidden otherwise.
            helper.setGone(R.id.text_default, item.isDefault == 1);
        }
    }

}
