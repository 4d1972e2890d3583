/*
 * Loads and lists personal recipes for the oid passed in, filtered by medicine type, selected
 * department and search keyword, and lets the user open or invoke one. onViewCreated sets up three
 * lists: a horizontal department strip and a four-column department grid that share one click
 * handler and the departmentId field, and a prescription list whose row buttons lead to the detail
 * check or to invoking. Each filter change, search or pull-to-refresh resets pageIndex to 1 and
 * calls loadPrescriptions, which reads pageIndex, departmentId, searchKeyword, medicineTypeCode
 * and oid at call time. Invoking a recipe only starts after the disclaimer dialog is confirmed,
 * and every request is tied to the view lifecycle.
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

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.trello.rxlifecycle2.android.FragmentEvent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.data.bean.consulation.DepartmentList;
import com.evvorix.xuanyuyi.data.bean.consulation.DepartmentList.DepartmentBean;
import com.evvorix.xuanyuyi.data.bean.consulation.DepartmentList.DepartmentListBean;
import com.evvorix.xuanyuyi.data.bean.prescription.InvokePersonalRecipeResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.InvokePersonalRecipeResponse.PrescriptionListListBean;
import com.evvorix.xuanyuyi.data.bean.prescription.InvokePrescriptionUtils;
import com.evvorix.xuanyuyi.data.bean.prescription.InvokePrescriptionUtils.InvokePrescriptionListener;
import com.evvorix.xuanyuyi.data.bean.prescription.InvokePrescriptionUtils.InvokeResultEvent;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeDetailResponse;
import com.evvorix.xuanyuyi.data.network.ApiException;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.proved_recipe.RecipeDetailActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.adapter.TreatmentInvokeDepartmentGridAdapter;
import com.evvorix.xuanyuyi.feature.quick_treatment.adapter.TreatmentInvokeDepartmentListAdapter;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人处方
 */
public class PersonalRecipeFragment extends BaseFragment {

    @BindView(R.id.rv_share_recipe_treatment)
    RecyclerView rvShareRecipeTreatment;
    @BindView(R.id.et_share_recipe)
    EditText etShareRecipe;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_more_treatment)
    ImageView ivMoreTreatment;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rv_treatment_all)
    RecyclerView rvTreatmentAll;
    @BindView(R.id.rl_treatment_all)
    RelativeLayout rlTreatmentAll;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.ll_treatment_selected)
    LinearLayout llTreatmentSelected;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; after that the bound
     * view fields are null, so nothing may touch them later.
     */
    Unbinder unbinder;

    /**
     * Set in onAttach and cleared in onDetach; the layout managers, both kinds of ConfirmDialog
     * and the detail launch read it, so they need the fragment to be attached.
     */
    private Context context;
    /**
     * Built lazily on the first invoke tap and reused for every later one.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Empty means no keyword filter; only the search action changes it, and it is sent with every
     * list request.
     */
    private String searchKeyword = "";
    /**
     * Selected department, 0 when none is selected; it starts at 0, so the first load is
     * unfiltered.
     */
    private int departmentId;
    private TreatmentInvokeDepartmentListAdapter departmentListAdapter;
    private TreatmentInvokeDepartmentGridAdapter departmentGridAdapter;
    private PrescriptionListAdapter prescriptionAdapter;
    /**
     * Page sent by loadPrescriptions; every new filter, search or refresh sets it back to 1 so the
     * response replaces the list instead of being appended.
     */
    private int pageIndex = 1;
    /**
     * Used unless the arguments supply another medicine type code.
     */
    private String medicineTypeCode = "grain";

    /**
     * Stores both values in the arguments Bundle under the same keys onCreate reads back, so a
     * recreated fragment gets them again.
     */
    public static PersonalRecipeFragment newInstance(String id, String medicineTypeCode) {
        Bundle args = new Bundle();
        PersonalRecipeFragment fragment = new PersonalRecipeFragment();
        args.putString("Oid", id);
        args.putString("MedicineTypeCode", medicineTypeCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Read from the arguments in onCreate and passed to the list request, the detail screen and
     * the invoke call.
     */
    private String oid;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            oid = arguments.getString("Oid");
            // The "grain" default also covers arguments that lack this key.
            medicineTypeCode = arguments.getString("MedicineTypeCode", "grain");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.treatment_invoke_personal_recipe_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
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
        super.onViewCreated(view, savedInstanceState);
        // Horizontal strip of departments, shown inside llTreatmentSelected once departments
        // arrive.
        rvShareRecipeTreatment.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        departmentListAdapter = new TreatmentInvokeDepartmentListAdapter();
        rvShareRecipeTreatment.setAdapter(departmentListAdapter);
        departmentListAdapter.setOnItemClickListener(onDepartmentClickListener);

        // Expanded department panel inside rlTreatmentAll; it gets the same listener as the strip,
        // so a selection made in either one updates both.
        rvTreatmentAll.setLayoutManager(new GridLayoutManager(this.context, 4));
        departmentGridAdapter = new TreatmentInvokeDepartmentGridAdapter();
        rvTreatmentAll.setAdapter(departmentGridAdapter);
        departmentGridAdapter.setOnItemClickListener(onDepartmentClickListener);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        prescriptionAdapter = new PrescriptionListAdapter();
        mRecyclerView.setAdapter(prescriptionAdapter);

        // Makes the keyboard show a search action, which is the only action onSearchEditorAction
        // handles.
        etShareRecipe.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etShareRecipe.setOnEditorActionListener(this::onSearchEditorAction);
        prescriptionAdapter.setOnItemChildClickListener(this::onPrescriptionChildClick);
        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        // Both requests start together; the first prescription page uses the initial empty keyword
        // and department 0.
        loadDepartmentList();
        loadPrescriptions();
    }

    /**
     * Shared by both department adapters; both are filled with the same child list, so a position
     * from either adapter refers to the same department.
     */
    private OnItemClickListener onDepartmentClickListener = this::onDepartmentItemClick;

    private void onDepartmentItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object obj = adapter.getItem(position);
        if (obj instanceof DepartmentBean) {
            int id = ((DepartmentBean) obj).id;
            // Tapping the selected department clears the filter: with departmentId 5, tapping id 5
            // gives 0 and tapping id 7 gives 7.
            departmentId = id == departmentId ? 0 : id;
            departmentGridAdapter.notifyDataSetChanged();
            departmentListAdapter.notifyDataSetChanged();
            // Both adapters get the same id, so the strip and the grid always mark the same
            // department.
            departmentListAdapter.setSelectedId(departmentId);
            departmentGridAdapter.setSelectedId(departmentId);
            // Scrolls the strip to the tapped position even when the tap came from the grid, which
            // works because both adapters hold the same list.
            rvShareRecipeTreatment.scrollToPosition(position);
            // Only a tap in the strip closes the expanded grid; a tap in the grid leaves it open.
            if (adapter instanceof TreatmentInvokeDepartmentListAdapter) {
                rlTreatmentAll.setVisibility(View.GONE);
            }
            loadingView.setVisibility(View.VISIBLE);
            // A new filter starts again from page 1, so the result replaces the current rows.
            pageIndex = 1;
            loadPrescriptions();
        }
    }

    @OnClick({R.id.iv_more_treatment, R.id.iv_close})
    public void onViewClicked(View view) {
        // The more icon opens the full department grid and the close icon hides it; no other ids
        // are bound to this method.
        switch (view.getId()) {
            case R.id.iv_more_treatment: {
                rlTreatmentAll.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.iv_close: {
                rlTreatmentAll.setVisibility(View.GONE);
                break;
            }
        }
    }

    private boolean onSearchEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideSoftInput(etShareRecipe);
            // Blank input becomes "", which clears the keyword filter on the next request.
            searchKeyword = etShareRecipe.getText().length() > 0 ? etShareRecipe.getText().toString() : "";
            loadingView.setVisibility(View.VISIBLE);
            pageIndex = 1;
            loadPrescriptions();
            // Returning true consumes the search action; any other editor action returns false and
            // keeps its default handling.
            return true;
        }
        return false;
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh keeps the current department and keyword and only reloads from page 1;
        // finishRefresh runs in loadPrescriptions' onComplete.
        pageIndex = 1;
        loadPrescriptions();
    }

    private void onPrescriptionChildClick(BaseQuickAdapter adapter, View view, int position) {
        Object obj = adapter.getItem(position);
        // The invoke button goes through the disclaimer dialog, and the save button goes through
        // the availability check in openRecipeDetail.
        if (obj instanceof PrescriptionListListBean) {
            PrescriptionListListBean bean = (PrescriptionListListBean) obj;
            switch (view.getId()) {
                case R.id.tv_recipe_invoke: {
                    showInvokeConfirmDialog(bean.id, bean.title);
                    break;
                }
                case R.id.tv_recipe_save: {
                    openRecipeDetail(bean);
                    break;
                }
            }
        }
    }

    /**
     * Binds one prescription row; its two buttons are reported through the item child click
     * listener set in onViewCreated.
     */
    private class PrescriptionListAdapter extends BaseQuickAdapter<PrescriptionListListBean, BaseViewHolder> {

        public PrescriptionListAdapter() {
            super(R.layout.layout_fragment_prescript_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, PrescriptionListListBean item) {
            helper.setText(R.id.tv_recipe_title, "" + item.title);
            helper.setText(R.id.tv_recipe_price, "¥" + item.price);
            helper.setText(R.id.tv_recipe_treat, String.format("主治：%s", item.treat));
            helper.setText(R.id.tv_recipe_suit, String.format("适应症：%s", item.labelName));
            helper.setText(R.id.tv_recipe_writer, String.format("验方所有人：%s", item.name));
            // The divider view is hidden in every row.
            helper.setGone(R.id.tv_hline, false);
            helper.setText(R.id.tv_score, item.scoreAverage);
            // Without this registration, taps on the two buttons would not reach
            // onPrescriptionChildClick.
            helper.addOnClickListener(R.id.tv_recipe_invoke, R.id.tv_recipe_save);
        }
    }

    /**
     * 加载科室更多科室
     */
    private void loadDepartmentList() {
        // Runs once, from onViewCreated; tapping a department afterwards reloads only the
        // prescriptions.
        RetrofitClient.getInstance().getService().departmentList()
                .compose(RetrofitClient.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new BaseObserver<DepartmentList>() {
                    @Override
                    public void onSuccess(DepartmentList departmentList) {
                        // A failure code, null data or an empty list leaves both department
                        // adapters empty and the strip container hidden.
                        if (departmentList.code == BaseResponse.SUCCESS && departmentList.data != null) {
                            List<DepartmentListBean> list = departmentList.data.list;
                            if (list != null && list.size() > 0) {
                                // Only the children of the first top-level entry are used, and the
                                // same list goes to both the grid and the strip.
                                DepartmentListBean topBean = list.get(0);
                                departmentGridAdapter.setNewData(topBean.child);
                                departmentListAdapter.setNewData(topBean.child);
                                llTreatmentSelected.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }


    private void loadPrescriptions() {
        // Asks for 10 rows per page, filtered by the current medicine type, department, keyword
        // and oid.
        RetrofitClient.getInstance().getService().personalPrescription(pageIndex, 10, medicineTypeCode, departmentId, searchKeyword, oid)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new BaseObserver<InvokePersonalRecipeResponse>() {
                    @Override
                    public void onSuccess(InvokePersonalRecipeResponse resp) {
                        InvokePersonalRecipeResponse.DataBean data = resp.data;
                        if (data != null && data.prescriptionListList != null) {
                            List<PrescriptionListListBean> list = data.prescriptionListList;
                            //第一页
                            if (data.page == 1) {
                                // A page-1 response replaces the rows;
                                // disableLoadMoreIfNotFullPage then turns load-more off when the
                                // rows do not fill the RecyclerView.
                                prescriptionAdapter.setNewData(list);
                                prescriptionAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                            } else {
                                // Any other page is appended to the rows already shown.
                                prescriptionAdapter.addData(list);
                            }
                            // An empty page marks the end of the data; a non-empty one lets
                            // load-more run again.
                            if (list.size() == 0) {
                                prescriptionAdapter.loadMoreEnd();
                            } else {
                                prescriptionAdapter.loadMoreComplete();
                            }
                        } else {
                            // A response without data or without a list marks the load-more
                            // attempt as failed and leaves the current rows unchanged.
                            prescriptionAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // On completion this hides the loading view and the refresh header, and
                        // sets the empty view so it appears if no rows are loaded.
                        loadingView.hide();
                        smartRefreshLayout.finishRefresh();
                        prescriptionAdapter.setEmptyView(R.layout.treatment_recycle_empty_view, mRecyclerView);
                    }
                });
    }

    private void openRecipeDetail(PrescriptionListListBean prescription) {
        loadingView.setVisibility(View.VISIBLE);
        // The detail is fetched only to check that the recipe is still available. On success, only
        // oid and the id go on to RecipeDetailActivity in invoke mode (flag 33), not resp.
        RetrofitClient.getInstance().getService().getPersonalRecipeDetail(prescription.id)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new BaseObserver<RecipeDetailResponse>() {
                    @Override
                    public void onSuccess(RecipeDetailResponse resp) {
                        // With null data nothing opens, and onComplete still hides the loading
                        // view.
                        if (resp.data != null) {
                            RecipeDetailActivity.startWithOid(context, oid, prescription.id, 33);
                        }
                    }

                    @Override
                    public boolean onApiExceptionError(ApiException e) {
                        //验方已取消发布
                        if (e.code == 16020) {
                            // The dialog cannot be closed by back or by an outside touch; its only
                            // button removes the withdrawn recipe's row from the list.
                            new ConfirmDialog(context)
                                    .setMessage("该验方医生已取消发布，请您调用其他处方")
                                    .setSingleButton("我知道了", (view) -> {
                                        removePrescriptionItem(prescription, view);
                                    })
                                    .setCancelable(false).setCanceledOnTouchOutside(false).show();
                            // Returning true handles this code here instead of passing it to
                            // super.
                            return true;
                        }
                        return super.onApiExceptionError(e);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingView.hide();
                    }

                    private void removePrescriptionItem(PrescriptionListListBean item, View view) {
                        if (prescriptionAdapter != null) {
                            // Finds the row by equality in the current data; if the list was
                            // reloaded in the meantime, the row may be missing, index is -1 and
                            // nothing is removed.
                            int index = prescriptionAdapter.getData().indexOf(item);
                            if (index >= 0) {
                                prescriptionAdapter.remove(index);
                            }
                        }
                    }
                });
    }

    /**
     * 调用处方
     */
    private void invokeRecipe(String recipeId, String title, View view) {
        // Stays visible until onComplete hides it.
        loadingView.setVisibility(View.VISIBLE);
        InvokePrescriptionUtils.invokePrescription(oid, recipeId, new InvokePrescriptionListener() {
            @Override
            public boolean onApiExceptionError(ApiException e) {
                //验方已取消发布
                if (e.code == 16020) {
                    // Same message as in openRecipeDetail, but here the row stays in the list and
                    // the button has no listener of its own.
                    new ConfirmDialog(context)
                            .setMessage("该验方医生已取消发布，请您调用其他处方")
                            .setSingleButton("我知道了", null)
                            .setCancelable(false).setCanceledOnTouchOutside(false).show();
                    return true;
                }
                return super.onApiExceptionError(e);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                loadingView.hide();
            }

            @Override
            public void onSuccess() {
                // Posts a result tagged "personal" that carries the recipe title, then finishes
                // the activities above QuickTreatmentActivity with animation, keeping that
                // activity open.
                InvokeResultEvent event = new InvokeResultEvent("personal");
                event.invokeTitle = title;
                EventBus.getDefault().post(event);
                ActivityUtils.finishToActivity(QuickTreatmentActivity.class, false, true);
            }
        });


    }


    /**
     * 调用个人处方
     */
    private void showInvokeConfirmDialog(String recipeId, String title) {
        // Title, message and cancel button are set only once, when the dialog is first built.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(context)
                    .setTitle("特别提示")
                    .setMessage("您已确认，验方所有者只是提供自身的技术分享，您确保使用验方时已知晓该验方适应症，且您确保自己承担使用之责任，由您自行决定是否调用。")
                    .setNegativeButton("取消", null);
        }
        // The confirm listener is set again on every call so that it uses this row's id and title
        // rather than those of the first row tapped.
        confirmDialog.setPositiveButton("确认", (view) -> invokeRecipe(recipeId, title, view));
        confirmDialog.show();
    }

}
