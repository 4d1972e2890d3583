/*
 * Lets the user pick up to ten departments from a two-level list and posts the choice back as
 * comma-joined names and ids. onCreate copies the comma-separated names from the intent into
 * selectedNames before initViews builds the two adapters and starts the request, and the load
 * callback then maps those names to ids across every type. Tapping a type on the left swaps the
 * department list on the right, and tapping a department toggles it in both selectedNames and
 * selectedIds. Confirm posts a DepartmentSelectionResult on the default EventBus and closes the
 * screen, while reset only clears the selection.
 */
package com.evvorix.xuanyuyi.feature.consulting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.consulation.DepartmentList;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DepartmentSelectedActivity extends BaseActivity {
    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.rv_department_type)
    RecyclerView rvDepartmentType;
    @BindView(R.id.rv_department)
    RecyclerView rvDepartment;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.ll_department_root)
    LinearLayout llDepartmentRoot;
    @BindView(R.id.loadingView)
    LoadingView loadingView;


    private DepartmentTypeAdapter typeAdapter;
    /**
     * The type whose departments are shown on the right. It is null until the list loads, and the
     * type adapter's convert reads its id, so type rows must not bind before it is set.
     */
    private DepartmentList.DepartmentListBean selectedType;
    /**
     * The raw extra passed to launch, a comma-separated names string, or null when it is absent.
     */
    private String departmentParam;
    /**
     * Names in the order they were chosen, which becomes the order of the names string on confirm.
     * Membership is by name, so a department name that appears under several types counts as one
     * choice.
     */
    private ArrayList<String> selectedNames = new ArrayList<>();
    /**
     * Ids are held as strings and filled in on click and, for preselected names, when the list loads.
     */
    private Set<String> selectedIds = new HashSet<>();
    private DepartmentItemAdapter departmentAdapter;

    /**
     * Fetches the department tree once. On a success code with a non-empty list it picks the first
     * type, records ids for the preselected names, fills both adapters and shows the content root.
     * Any other response leaves the root hidden.
     */
    private void loadDepartments() {
        RetrofitClient.getInstance().getService().departmentList()
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<DepartmentList>() {
                    @Override
                    public void onSuccess(DepartmentList data) {
                        if (data.code == BaseResponse.SUCCESS) {
                            DepartmentList.DataBean dataBean = data.data;
                            if (dataBean != null) {
                                List<DepartmentList.DepartmentListBean> list = dataBean.list;
                                if (list != null && list.size() > 0) {
                                    selectedType = list.get(0);
                                    for (DepartmentList.DepartmentListBean type : list) {
                                        // A type with a null child list is walked as empty. Every
                                        // department whose name is preselected contributes its id,
                                        // so one name under two types adds two ids.
                                        for (DepartmentList.DepartmentBean department : type.child == null ? new ArrayList<DepartmentList.DepartmentBean>() : type.child) {
                                            if (selectedNames.contains(department.name)) {
                                                selectedIds.add(department.id + "");
                                            }
                                        }
                                    }
                                    // selectedType is assigned above, before the data goes in,
                                    // because binding each type row compares against its id.
                                    typeAdapter.setNewData(list);
                                    departmentAdapter.setNewData(selectedType.child);
                                    llDepartmentRoot.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Hides the loading view when the stream completes, whether or not the
                        // list was shown.
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Builds both lists and their click handlers before the request starts, because the load
     * callback writes straight into typeAdapter and departmentAdapter.
     */
    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(this::finish);
        rvDepartmentType.setLayoutManager(new LinearLayoutManager(context));
        typeAdapter = new DepartmentTypeAdapter();
        rvDepartmentType.setAdapter(typeAdapter);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexWrap(1);
        flexboxLayoutManager.setFlexDirection(0);
        rvDepartment.setLayoutManager(flexboxLayoutManager);
        departmentAdapter = new DepartmentItemAdapter();
        rvDepartment.setAdapter(departmentAdapter);

        typeAdapter.setOnItemClickListener(this::onTypeClicked);
        departmentAdapter.setOnItemClickListener(this::onDepartmentClicked);
        loadingView.show();

        loadDepartments();
    }

    /**
     * Switches the right-hand list to the tapped type. notifyDataSetChanged rebinds every type row
     * so the highlight moves from the old type to the new one.
     */
    private void onTypeClicked(BaseQuickAdapter adapter, View view, int position) {
        Object o = adapter.getItem(position);
        if (o instanceof DepartmentList.DepartmentListBean) {
            selectedType = (DepartmentList.DepartmentListBean) o;
            typeAdapter.notifyDataSetChanged();
            departmentAdapter.setNewData(selectedType.child);
        }
    }

    /**
     * Toggles one department by name. Deselecting removes the name once and then drops the id of
     * every department with that same name across all types, which matches how the load callback
     * and the item adapter add ids per name.
     */
    private void onDepartmentClicked(BaseQuickAdapter adapter, View view, int position) {
        Object o = adapter.getItem(position);
        if (o instanceof DepartmentList.DepartmentBean) {
            DepartmentList.DepartmentBean data = (DepartmentList.DepartmentBean) o;
            String name = data.name;
            if (selectedNames.contains(name)) {
                selectedNames.remove(name);
                selectedIds.remove("" + data.id);
                for (DepartmentList.DepartmentListBean type : typeAdapter.getData()) {
                    for (DepartmentList.DepartmentBean department : type.child == null ? new ArrayList<DepartmentList.DepartmentBean>() : type.child) {
                        if (TextUtils.equals(name, department.name)) {
                            selectedIds.remove(department.id + "");
                        }
                    }
                }
            } else {
                // Only new selections are capped, and the check runs before adding. With ten names
                // held, an eleventh tap shows a toast and changes nothing.
                if (selectedNames.size() == 10) {
                    ToastUtils.showShort("科室最多选择10个");
                    return;
                }
                selectedNames.add(name);
                selectedIds.add("" + data.id);
            }
            // Rebinding redraws the selected state of every visible department, and the item
            // adapter's convert also re-adds ids for selected names on screen.
            departmentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts the screen with the current selection as a comma-separated names string such as
     * "A,B". Null or empty means nothing is preselected.
     */
    public static void launch(Context context, String department) {
        Intent intent = new Intent(context, DepartmentSelectedActivity.class);
        intent.putExtra("Department", department);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_selected);
        ButterKnife.bind(this);
        // The names must be in selectedNames before initViews starts the load, because the
        // callback maps them to ids.
        departmentParam = getIntent().getStringExtra("Department");
        selectedNames.clear();
        if (StringUtils.isNotEmpty(departmentParam)) {
            // Example: "A,B" splits into ["A","B"]. Duplicates are kept as given.
            String[] split = departmentParam.split(",");
            Collections.addAll(selectedNames, split);
        }
        initViews();
    }

    /**
     * Reset keeps the screen open and only clears the selection. Confirm builds the result and
     * finishes.
     */
    @OnClick({R.id.tv_reset, R.id.tv_confirm})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.tv_reset:
                selectedNames.clear();
                selectedIds.clear();
                departmentAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_confirm:
                DepartmentSelectionResult result = new DepartmentSelectionResult();
                CharSequence name = "";
                if (selectedNames != null && selectedNames.size() > 0) {
                    // Names are joined in choice order with a trailing comma, which subSequence
                    // then drops. For example, ["A","B"] builds "A,B," and yields "A,B". An empty
                    // list leaves name as "".
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < selectedNames.size(); i++) {
                        builder.append(selectedNames.get(i) + ",");
                    }
                    name = builder.subSequence(0, builder.length() - 1);
                }
                CharSequence id = "";
                if (selectedIds != null && selectedIds.size() > 0) {
                    // Ids come from a HashSet, so their order does not follow the names, and their
                    // count can differ when one name maps to several ids. Each id gets a leading
                    // comma, and substring(1) cuts the first one: {"3","7"} builds ",3,7" and
                    // yields "3,7" in whatever order the set iterates.
                    StringBuilder builder = new StringBuilder();
                    for (String value : selectedIds) {
                        builder.append("," + value);
                    }
                    id = builder.substring(1);
                }
                result.names = "" + name;
                result.ids = "" + id;
                // Posted on the default EventBus before finish, so any subscriber registered for
                // DepartmentSelectionResult receives it. Nothing is returned through setResult.
                org.greenrobot.eventbus.EventBus.getDefault().post(result);
                finish();
                break;
        }
    }

    /**
     * Left column of types. The row whose id equals selectedType's id is painted white and the
     * others light grey.
     */
    private class DepartmentTypeAdapter extends BaseQuickAdapter<DepartmentList.DepartmentListBean,
            BaseViewHolder> {
        public DepartmentTypeAdapter() {
            super(R.layout.item_department_type);
        }

        @Override
        protected void convert(BaseViewHolder helper, DepartmentList.DepartmentListBean item) {
            TextView tv_name = helper.getView(R.id.tv_type_name);
            tv_name.setText(item.name + "");
            tv_name.setBackgroundColor(Color.parseColor(item.id == selectedType.id ?
                    "#ffffff" : "#EEEEEE"));
        }
    }

    /**
     * Right column of departments. A row is marked selected when its name is in selectedNames.
     */
    private class DepartmentItemAdapter extends BaseQuickAdapter<DepartmentList.DepartmentBean,
            BaseViewHolder> {
        public DepartmentItemAdapter() {
            super(R.layout.item_hot_search);
        }

        @Override
        protected void convert(BaseViewHolder helper, DepartmentList.DepartmentBean item) {
            TextView tv_name = helper.getView(R.id.tv_name);
            String name = item.name;
            tv_name.setText(name + "");
            if (selectedNames.contains(name)) {
                tv_name.setSelected(true);
                // Binding also records the id of each selected name that is shown, which keeps ids
                // in step with names for departments that appear on screen.
                selectedIds.add(item.id + "");
            } else {
                tv_name.setSelected(false);
            }
        }
    }

    /**
     * Event payload carrying both strings. Each is "" when nothing is selected.
     */
    public class DepartmentSelectionResult {
        public String names = "";
        public String ids = "";
    }
}
