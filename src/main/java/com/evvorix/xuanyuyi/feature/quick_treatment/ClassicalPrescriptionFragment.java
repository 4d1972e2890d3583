/*
 * Lists platform prescriptions page by page, filtered by a chosen department and a search keyword,
 * and lets the user open one or invoke it for the order id given at creation. Departments come
 * from one request and appear both in a horizontal strip and in a four-column grid overlay, which
 * share one click handler and one selected id. Each filter change, search, refresh or
 * scroll-to-end sets the shared pageIndex, departmentId and keyword fields and then calls
 * loadPrescriptions, which reads them when it builds the request. Views are bound in onCreateView
 * before onViewCreated wires the adapters and starts the first two loads.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.android.FragmentEvent;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.data.bean.consulation.DepartmentList;
import com.evvorix.xuanyuyi.data.bean.prescription.InvokePrescriptionUtils;
import com.evvorix.xuanyuyi.data.bean.prescription.PlatformPrescriptionListResponse;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.quick_treatment.adapter.TreatmentInvokeDepartmentGridAdapter;
import com.evvorix.xuanyuyi.feature.quick_treatment.adapter.TreatmentInvokeDepartmentListAdapter;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ClassicalPrescriptionFragment extends BaseFragment {

    @BindView(R.id.rv_departments)
    RecyclerView rvDepartments;
    @BindView(R.id.iv_more_departments)
    ImageView ivMoreDepartments;
    @BindView(R.id.et_prescription_name)
    EditText etPrescriptionName;
    @BindView(R.id.rv_classical_prescription)
    RecyclerView rvClassicalPrescription;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.ll_departments_root)
    LinearLayout llDepartmentsRoot;
    /**
     * Set in onCreateView and used in onDestroyView to null the bound view fields, so they do not
     * outlive the view.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rv_treatment_all)
    RecyclerView rvTreatmentAll;
    @BindView(R.id.rl_treatment_all)
    RelativeLayout rlTreatmentAll;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    private TreatmentInvokeDepartmentListAdapter departmentListAdapter;
    private TreatmentInvokeDepartmentGridAdapter departmentGridAdapter;
    private PrescriptionAdapter prescriptionAdapter;

    /**
     * Page sent with the next prescription request; starts at 1, is reset to 1 on every new
     * filter, search or refresh, and is stepped back by one when a later page fails.
     */
    private int pageIndex = 1;
    /**
     * Department filter sent with every request; 0 is its initial value and is set again when the
     * selected department is clicked a second time.
     */
    private int departmentId;
    /**
     * Search text sent with every request; stays empty until the user submits a search.
     */
    private String keyword = "";
    /**
     * Order id read from the arguments; passed to the detail screen and to the invoke call.
     */
    private String oid;
    /**
     * Held from onAttach until onDetach; used for the layout managers and to start the detail
     * screen.
     */
    private Context context;

    /**
     * Stores oid under the "Oid" key, which onCreate reads back, so both places must use the same
     * key.
     */
    public static ClassicalPrescriptionFragment newInstance(String oid) {
        Bundle args = new Bundle();
        ClassicalPrescriptionFragment fragment = new ClassicalPrescriptionFragment();
        args.putString("Oid", oid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example when the fragment is built without newInstance, oid stays
        // null.
        Bundle args = getArguments();
        if (args != null) {
            oid = args.getString("Oid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classical_prescription, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Uses the context saved in onAttach, so this setup relies on the fragment being attached.
        rvDepartments.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        departmentListAdapter = new TreatmentInvokeDepartmentListAdapter();
        rvDepartments.setAdapter(departmentListAdapter);
        // Strip and grid share one listener, so a selection made in either is reflected in both.
        departmentListAdapter.setOnItemClickListener(departmentItemClickListener);

        // The grid overlay shows the same departments four per row; it is opened and closed
        // through onViewClicked.
        rvTreatmentAll.setLayoutManager(new GridLayoutManager(context, 4));
        departmentGridAdapter = new TreatmentInvokeDepartmentGridAdapter();
        rvTreatmentAll.setAdapter(departmentGridAdapter);
        departmentGridAdapter.setOnItemClickListener(departmentItemClickListener);

        // The keyboard's search action submits the keyword through onSearchEditorAction.
        etPrescriptionName.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etPrescriptionName.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));
        rvClassicalPrescription.setLayoutManager(new LinearLayoutManager(context));
        prescriptionAdapter = new PrescriptionAdapter();
        rvClassicalPrescription.setAdapter(prescriptionAdapter);
        prescriptionAdapter.setOnItemClickListener((adapter, view1, position) -> onPrescriptionItemClick(adapter, view1, position));
        prescriptionAdapter.setOnItemChildClickListener((adapter, view12, position) -> onPrescriptionChildClick(adapter, view12, position));
        // Fires when the list is scrolled to its end and asks for the next page.
        prescriptionAdapter.setOnLoadMoreListener(() -> loadNextPage(), rvClassicalPrescription);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        // Departments and the first prescription page are requested side by side; the department
        // bar is made visible only once a non-empty department list arrives.
        loadDepartments();
        loadPrescriptions();
    }

    /**
     * Shows or hides the department grid overlay, depending on which button was clicked.
     */
    @OnClick({R.id.iv_more_departments, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_more_departments:
                rlTreatmentAll.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_close:
                rlTreatmentAll.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Only the first top-level department is used, and its child list feeds both adapters. A null
     * data object or an empty list leaves both adapters and the department bar untouched.
     */
    private void loadDepartments() {
        RetrofitClient.getInstance().getService().departmentList().compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle()).subscribe(new BaseObserver<DepartmentList>() {
            @Override
            public void onSuccess(DepartmentList o) {
                DepartmentList.DataBean data = o.data;
                if (data != null) {
                    List<DepartmentList.DepartmentListBean> list = data.list;
                    if (list != null && list.size() > 0) {
                        DepartmentList.DepartmentListBean rootDepartment = data.list.get(0);
                        departmentListAdapter.setNewData(rootDepartment.child);
                        departmentGridAdapter.setNewData(rootDepartment.child);
                        llDepartmentsRoot.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Initialised when the fragment is constructed, before onViewCreated hands it to both
     * adapters.
     */
    private BaseQuickAdapter.OnItemClickListener departmentItemClickListener = (adapter, view, position) -> onDepartmentItemClick(adapter, view, position);

    /**
     * Handles clicks from either adapter, since both hold DepartmentBean items. Example: with
     * departmentId 5, clicking id 7 sets 7 and clicking 5 sets 0; either way the list reloads from
     * page 1 behind the loading overlay. A click in the strip also closes the grid overlay, while
     * a click in the grid leaves it open.
     */
    private void onDepartmentItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof DepartmentList.DepartmentBean) {
            int id = ((DepartmentList.DepartmentBean) item).id;
            // Clicking the selected department again clears the department filter
            departmentId = id == departmentId ? 0 : id;
            departmentGridAdapter.notifyDataSetChanged();
            departmentListAdapter.notifyDataSetChanged();
            departmentListAdapter.setSelectedId(departmentId);
            departmentGridAdapter.setSelectedId(departmentId);
            // For a grid click this is the grid's position, which indexes the same child list that
            // fills the strip.
            rvDepartments.scrollToPosition(position);
            if (adapter instanceof TreatmentInvokeDepartmentListAdapter) {
                rlTreatmentAll.setVisibility(View.GONE);
            }
            loadingView.setVisibility(View.VISIBLE);
            pageIndex = 1;
            loadPrescriptions();
        }
    }

    /**
     * Only the search action is consumed; any other action returns false and is handled by the
     * default behaviour. An empty field resets keyword to an empty string.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideSoftInput(etPrescriptionName);
            keyword = etPrescriptionName.getText().length() > 0 ? etPrescriptionName.getText().toString() : "";
            pageIndex = 1;
            loadPrescriptions();
            return true;
        }
        return false;
    }

    /**
     * Opens the detail screen with source "platform", the order id and the prescription id
     * converted to text.
     */
    private void onPrescriptionItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof PlatformPrescriptionListResponse.PrescriptionListListBean) {
            PlatformPrescriptionListResponse.PrescriptionListListBean prescriptionListListBean = (PlatformPrescriptionListResponse.PrescriptionListListBean) item;
            PrescriptionDetailActivity.start(context, "platform", oid, String.valueOf(prescriptionListListBean.id));
        }
    }

    /**
     * Only the invoke button, registered in convert, triggers an action. The loading overlay shows
     * while the invoke call runs; on error it is hidden and the message is toasted. On success an
     * InvokeResultEvent carrying the title is posted on the default EventBus, and activities are
     * finished back to QuickTreatmentActivity.
     */
    private void onPrescriptionChildClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof PlatformPrescriptionListResponse.PrescriptionListListBean) {
            PlatformPrescriptionListResponse.PrescriptionListListBean prescriptionListListBean = (PlatformPrescriptionListResponse.PrescriptionListListBean) item;
            if (view.getId() == R.id.tv_invoke_prescription) {
                loadingView.setVisibility(View.VISIBLE);
                InvokePrescriptionUtils.invokePrescription(oid, String.valueOf(prescriptionListListBean.id), new InvokePrescriptionUtils.InvokePrescriptionListener() {
                    @Override
                    public void onError(String msg) {
                        loadingView.setVisibility(View.GONE);
                        ToastUtils.showShort(msg);
                    }

                    @Override
                    public void onSuccess() {
                        InvokePrescriptionUtils.InvokeResultEvent event = new InvokePrescriptionUtils.InvokeResultEvent("platform");
                        event.invokeTitle = prescriptionListListBean.title;
                        EventBus.getDefault().post(event);
                        ActivityUtils.finishToActivity(QuickTreatmentActivity.class, false, true);
                    }
                });
            }
        }
    }

    /**
     * Advances the page before requesting; onError steps it back if that page fails.
     */
    private void loadNextPage() {
        pageIndex++;
        loadPrescriptions();
    }

    /**
     * Pull-to-refresh restarts at page 1; the refresh spinner is ended in onComplete.
     */
    private void onRefresh(RefreshLayout refreshLayout1) {
        pageIndex = 1;
        loadPrescriptions();
    }

    /**
     * Builds the request from pageIndex, a fixed page size of 10, departmentId and keyword. The
     * subscription ends at DESTROY_VIEW, so its callbacks stop before the view fields are unbound.
     * Whether the list is replaced or appended depends on the page number in the response, not on
     * pageIndex.
     */
    private void loadPrescriptions() {
        RetrofitClient.getInstance().getService()
                .platformPrescription(pageIndex, 10, departmentId, keyword)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new BaseObserver<PlatformPrescriptionListResponse>() {
                    @Override
                    public void onSuccess(PlatformPrescriptionListResponse o) {
                        PlatformPrescriptionListResponse.DataBean data = o.data;
                        if (data != null) {
                            List<PlatformPrescriptionListResponse.PrescriptionListListBean> prescriptionListList = data.prescriptionListList;
                            if (prescriptionListList != null) {
                                // Page 1 replaces the list, for example after a new filter, and
                                // later pages append. If a first page does not fill the screen,
                                // load-more is switched off so it does not fire at once.
                                if (data.page == 1) {
                                    prescriptionAdapter.setNewData(prescriptionListList);
                                    prescriptionAdapter.disableLoadMoreIfNotFullPage(rvClassicalPrescription);
                                } else {
                                    prescriptionAdapter.addData(prescriptionListList);
                                }
                                // An empty page marks the end of the data; otherwise the adapter
                                // waits for the next load-more.
                                if (prescriptionListList.size() == 0) {
                                    prescriptionAdapter.loadMoreEnd();
                                } else {
                                    prescriptionAdapter.loadMoreComplete();
                                }
                                return;
                            }
                        }
                        // Reached when the response has no data or no list.
                        prescriptionAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingView.setVisibility(View.GONE);
                        smartRefreshLayout.finishRefresh();
                        prescriptionAdapter.setEmptyView(R.layout.list_empty_view, rvClassicalPrescription);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only later pages roll back. Example: page 3 fails, so pageIndex goes
                        // back to 2, and the next load-more asks for page 3 again. A failure on
                        // page 1 is left to the base handler.
                        super.onError(e);
                        if (pageIndex > 1) {
                            pageIndex--;
                            prescriptionAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Binds one prescription row: the title, plus treatment and indication lines that are shown
     * only when their text is non-empty.
     */
    private class PrescriptionAdapter extends BaseQuickAdapter<PlatformPrescriptionListResponse.PrescriptionListListBean, BaseViewHolder> {
        public PrescriptionAdapter() {
            super(R.layout.item_platform_prescription);
        }

        @Override
        protected void convert(BaseViewHolder helper, PlatformPrescriptionListResponse.PrescriptionListListBean item) {
            helper.setText(R.id.tv_prescription_name, item.title + "");
            helper.setGone(R.id.tv_prescription_treat, StringUtils.isNotEmpty(item.treat));
            helper.setGone(R.id.tv_prescription_adapt, StringUtils.isNotEmpty(item.labelName));
            helper.setText(R.id.tv_prescription_treat, String.format("主治：%s", item.treat));
            helper.setText(R.id.tv_prescription_adapt, String.format("适应症：%s", item.labelName));

            // Registers the invoke button for child clicks, which onPrescriptionChildClick
            // handles.
            helper.addOnClickListener(R.id.tv_invoke_prescription);
        }
    }
}
