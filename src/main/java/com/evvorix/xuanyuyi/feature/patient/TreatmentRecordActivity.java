/*
 * Shows one patient's treatment order history as a paged list, with a header built from the
 * PatientInfo passed in the intent and two filters, order type and order status. onCreate reads
 * the extra and calls initViews, which fills the header, wires the adapter and starts two
 * requests: the filter options and page one of the list. pageIndex, typeCode and flagCode are
 * shared state that every list request reads. Picking a filter resets to page 1 and reloads.
 * Load-more bumps pageIndex, and a failed later page rolls it back.
 */
package com.evvorix.xuanyuyi.feature.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.patient.TreatmentLogList;
import com.evvorix.xuanyuyi.data.bean.patient.TreatmentSearch;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consultation.ConsulationTreatmentDetailActivity;
import com.evvorix.xuanyuyi.util.StringUtils;

import java.util.ArrayList;
import java.util.Objects;

public class TreatmentRecordActivity extends BaseActivity {

    @BindView(R.id.mLoadingView)
    LoadingView mLoadingView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    //绘制头像icon
    @BindView(R.id.ivIconImage)
    ImageView ivIconImage;
    //绘制用户名文本
    @BindView(R.id.tvPatientName)
    TextView tvPatientName;
    //就诊次数
    @BindView(R.id.tvTreatmentCount)
    TextView tvTreatmentCount;
    //绘制用户性别年龄
    @BindView(R.id.tvPatientSexAge)
    TextView tvPatientSexAge;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.tv_order_flag)
    TextView tvOrderFlag;
    @BindView(R.id.titleBarView)
    TitleBarView titleBarView;


    /**
     * Created in initViews; the list callbacks use it to replace or append rows and to report the
     * load-more state.
     */
    private TreatmentRecordAdapter treatmentAdapter;

    private PatientInfo patientInfo;
    /**
     * One-based page sent with each list request; at 1 onSuccess replaces the adapter's rows, and
     * above 1 it appends them.
     */
    private int pageIndex = 1;
    /**
     * Both codes start at "all", matching the "全部" labels set in initViews; typeCode is passed as
     * an argument while flagCode is read from the field.
     */
    private String typeCode = "all";
    private String flagCode = "all";
    /**
     * Stays null until loadSearchOptions succeeds, and until then the type picker only shows a
     * toast.
     */
    private ArrayList<TreatmentSearch.DataBeanType> orderTypes;
    /**
     * Status choices for the current type: first seeded from the first type's flags, then replaced
     * on each type selection.
     */
    private ArrayList<TreatmentSearch.DataBeanType> orderFlags;
    /**
     * typePicker is built on first tap and reused; flagPicker is rebuilt on each tap because
     * orderFlags can change.
     */
    private TreatmentSearchDialog typePicker;
    private TreatmentSearchDialog flagPicker;

    /**
     * The extra key "PatientInfo" must match what onCreate reads, where a missing value throws.
     */
    public static void start(Context context, PatientInfo data) {
        Intent intent = new Intent(context, TreatmentRecordActivity.class);
        intent.putExtra("PatientInfo", data);
        context.startActivity(intent);
    }

    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(this::finish);
        if (patientInfo != null) {
            requestManager.load(patientInfo.avatar)
                    .placeholder(R.drawable.wemen)
                    .error(R.drawable.wemen)
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivIconImage);
            tvPatientName.setText(StringUtils.nullToEmpty(patientInfo.name));
            // For example, a patient aged 30 is shown as the sex name, two spaces, then "30岁".
            tvPatientSexAge.setText(String.format("%1$s  %2$s岁", patientInfo.sexName, patientInfo.age));
            tvTreatmentCount.setText(String.format("已诊疗%s次", patientInfo.hadTreatmentTimes));
        }
        tvOrderType.setText(String.format("订单类型:  %s", "全部"));
        tvOrderFlag.setText(String.format("订单状态:  %s", "全部"));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        treatmentAdapter = new TreatmentRecordAdapter();
        mRecyclerView.setAdapter(treatmentAdapter);
        treatmentAdapter.setOnItemClickListener(this::onItemClick);
        // Load-more calls loadNextPage when the list scrolls to its end, until onSuccess calls
        // loadMoreEnd.
        treatmentAdapter.setOnLoadMoreListener(this::loadNextPage, mRecyclerView);
        // The options and the first page (page 1, type "all", status "all") load in parallel.
        loadSearchOptions();
        mLoadingView.show();
        loadTreatmentList(typeCode);
    }

    /**
     * Rows whose otype is "consultation" open the consultation detail; all others open
     * TreatmentRecordDetailActivity with order type 0 through startForOrder.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object obj = adapter.getItem(position);
        if (obj instanceof TreatmentLogList.DataBean.OrderListBean) {
            TreatmentLogList.DataBean.OrderListBean bean = (TreatmentLogList.DataBean.OrderListBean) obj;
            if ("consultation".equals(bean.otype)) {
                ConsulationTreatmentDetailActivity.start(context, String.valueOf(bean.id));
            } else {
                TreatmentRecordDetailActivity.startForOrder(context, String.valueOf(bean.id));
            }
        }
    }

    /**
     * The page is bumped before the request so that it asks for the next page; onError decrements
     * it again if that page fails.
     */
    private void loadNextPage() {
        pageIndex++;
        loadTreatmentList(typeCode);
    }

    /**
     * A null choice is ignored. The type filter is kept, and the reset to page 1 makes onSuccess
     * replace the list rather than append to it.
     */
    private void onOrderFlagSelected(TreatmentSearch.DataBeanType flag) {
        if (flag != null) {
            tvOrderFlag.setText(String.format("订单状态:  %s", flag.name));
            pageIndex = 1;
            flagCode = flag.code;
            mLoadingView.setVisibility(View.VISIBLE);
            loadTreatmentList(typeCode);
        }
    }

    private void onOrderTypeSelected(TreatmentSearch.DataBeanType type) {
        if (type != null) {
            tvOrderType.setText(String.format("订单类型:  %s", type.name));
            // The chosen type's status list replaces the old one, and flagCode goes back to "all"
            // because the previous status code came from another type; the raw cast needs flag to
            // be an ArrayList at runtime.
            orderFlags = (ArrayList) type.flag;
            pageIndex = 1;
            flagCode = "all";
            tvOrderFlag.setText(String.format("订单状态:  %s", "全部"));
            typeCode = type.code;
            mLoadingView.setVisibility(View.VISIBLE);
            loadTreatmentList(typeCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treatment_record);
        ButterKnife.bind(this);
        // Throws NullPointerException with this message if the extra is missing, so
        // loadTreatmentList can always read mid and patientId.
        patientInfo = (PatientInfo) Objects.requireNonNull(getIntent().getParcelableExtra("PatientInfo"),
                "PatientInfo == Null ");
        // Must follow ButterKnife.bind, because initViews uses the bound views.
        initViews();
    }

    private void showFlagPicker() {
        // With no options loaded, or an empty list, it shows a toast and opens nothing.
        if (orderFlags == null || orderFlags.size() == 0) {
            ToastUtils.showShort("暂无其他状态选择");
            return;
        }
        flagPicker = null;//每次创建新的picker
        flagPicker = TreatmentSearchDialog.newInstance(orderFlags, "选择订单状态");
        flagPicker.setOnTypeSelectedListener(this::onOrderFlagSelected);
        flagPicker.show(getSupportFragmentManager());
    }

    private void showTypePicker() {
        if (orderTypes == null || orderTypes.size() == 0) {
            ToastUtils.showShort("暂无其他类型选择");
            return;
        }
        // Built from orderTypes on the first tap; later taps reuse the same dialog and listener.
        if (typePicker == null) {
            typePicker = TreatmentSearchDialog.newInstance(orderTypes);
            typePicker.setOnTypeSelectedListener(this::onOrderTypeSelected);
        }
        typePicker.show(getSupportFragmentManager());
    }

    @OnClick({R.id.tv_order_type, R.id.tv_order_flag})
    public void onViewClicked(View view) {
        // Both ids are wired to this method by the binding class; any other id does nothing.
        switch (view.getId()) {
            case R.id.tv_order_type:
                showTypePicker();
                break;
            case R.id.tv_order_flag:
                showFlagPicker();
                break;
            default:
                break;
        }
    }

    private void loadTreatmentList(String type) {
        // Sends mid, patientId, the type code, the current flagCode and pageIndex; the fields are
        // read at call time, so they must be set before the call.
        RetrofitClient.getInstance().getService().treatmentList(patientInfo.mid, patientInfo.patientId, type, flagCode, pageIndex)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<TreatmentLogList>() {
                    @Override
                    public void onSuccess(TreatmentLogList orderList) {
                        TreatmentLogList.DataBean data = orderList.data;
                        // If data or orderList is null, the rows and the load-more state are left
                        // unchanged.
                        if (data != null && data.orderList != null) {
                            if (pageIndex == 1) {
                                treatmentAdapter.setNewData(data.orderList);
                            } else {
                                treatmentAdapter.addData(data.orderList);
                            }
                            // Paging ends once the adapter holds at least the server's
                            // total. For example, with a total of 25, it stops after the page that
                            // brings the list to 25 rows.
                            if (data.total <= treatmentAdapter.getData().size()) {
                                treatmentAdapter.loadMoreEnd();
                            } else {
                                treatmentAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed first page keeps the current rows. A failed later page rolls
                        // pageIndex back and marks load-more failed, so the same page is asked for
                        // again on retry.
                        super.onError(e);
                        if (pageIndex > 1) {
                            pageIndex--;
                            treatmentAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Hides the loading view and sets the empty layout, which the adapter
                        // shows whenever it has no rows.
                        mLoadingView.setVisibility(View.GONE);
                        treatmentAdapter.setEmptyView(R.layout.layout_empty_view, mRecyclerView);
                    }
                });
    }

    private void loadSearchOptions() {
        RetrofitClient.getInstance().getService().treatmentSearch()
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<TreatmentSearch>() {
                    @Override
                    public void onSuccess(TreatmentSearch baseData) {
                        // Options are kept only when code equals BaseResponse.SUCCESS and data is
                        // non-null; otherwise both pickers stay empty and show toasts.
                        if (baseData.code == BaseResponse.SUCCESS) {
                            if (baseData.data != null) {
                                orderTypes = baseData.data;
                                if (orderTypes != null && !orderTypes.isEmpty()) {
                                    // Seeds the status choices from the first type, so the status
                                    // picker works before any type is picked, while typeCode stays
                                    // "all".
                                    orderFlags = (ArrayList) orderTypes.get(0).flag;
                                }
                            }
                        }
                    }
                });
    }
}
