/*
 * Lets the user pick up to twenty conditions from a two-level list of types and posts the choice
 * back as comma-joined names and ids. onCreate splits two extras, chosen condition names into
 * selectedNames and department names into departmentNames, then initViews builds both adapters and
 * starts the load. When the list arrives, the screen opens on the first type named like a chosen
 * department, or else the first type, scrolls to it, and maps preselected names to ids. Taps swap
 * types or toggle conditions. Confirm posts a DiseaseSelectionResult on the default EventBus and
 * closes, and reset clears the selection.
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
import com.evvorix.xuanyuyi.data.bean.consulation.DiseaseList;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DiseaseSelectedActivity extends BaseActivity {
    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.rv_disease_type)
    RecyclerView rvDiseaseType;
    @BindView(R.id.rv_disease)
    RecyclerView rvDisease;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.ll_disease_root)
    LinearLayout llDiseaseRoot;
    @BindView(R.id.loadingView)
    LoadingView loadingView;


    private DiseaseTypeAdapter typeAdapter;
    /**
     * Position of the type shown first. It is set only in the load callback and used once to
     * scroll the type list, so later type taps do not update it.
     */
    private int selectedTypeIndex = 0;
    /**
     * Null until the list loads. The load callback tests for null to tell whether a department
     * match was found.
     */
    private DiseaseList.ListBean selectedType;
    private String diseaseArg;
    private ArrayList<String> selectedNames = new ArrayList<>();
    /**
     * Ids from the list are strings and are stored unchanged. Being a set, it holds each id once
     * however often it is added.
     */
    private Set<String> selectedIds = new HashSet<>();
    private DiseaseItemAdapter diseaseAdapter;
    /**
     * Department names from the intent, used only to choose which type opens first.
     */
    private ArrayList<String> departmentNames = new ArrayList<>();
    private String departmentArg;

    /**
     * Fetches the tree once. The callback acts whenever data and a non-empty list are present;
     * otherwise the content root stays hidden.
     */
    private void loadDiseases() {
        RetrofitClient.getInstance().getService().diseaseList()
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<DiseaseList>() {
                    @Override
                    public void onSuccess(DiseaseList data) {
                        DiseaseList.DataBean dataBean = data.data;
                        if (dataBean != null) {
                            List<DiseaseList.ListBean> list = dataBean.list;
                            if (list != null && list.size() > 0) {

                                // Preselect the first type whose name matches a chosen department
                                for (int i = 0; i < list.size(); i++) {
                                    DiseaseList.ListBean listBean = list.get(i);
                                    // Example: with departmentNames ["B"] and types named A, B and
                                    // C, index 1 is chosen and the loop stops there, so any later
                                    // match is ignored.
                                    if (departmentNames.contains(listBean.name)) {
                                        selectedTypeIndex = i;
                                        selectedType = listBean;
                                        break;
                                    }
                                }
                                // With no department match, or no departments passed, the first
                                // type is shown and selectedTypeIndex keeps its initial 0.
                                if (selectedType == null) {
                                    selectedType = list.get(0);
                                }
                                // Record the ids of every name passed in through the intent.
                                for (DiseaseList.ListBean typeBean : list) {
                                    if (typeBean.child != null) {
                                        for (DiseaseList.ChildBean child : typeBean.child) {
                                            if (selectedNames.contains(child.name)) {
                                                selectedIds.add(child.id);
                                            }
                                        }
                                    }
                                }
                                // selectedType is set before the data goes in, because each type
                                // row compares its id against it while binding.
                                typeAdapter.setNewData(list);
                                // Brings the opening type into view. The index is 0 when nothing
                                // matched.
                                rvDiseaseType.scrollToPosition(selectedTypeIndex);
                                diseaseAdapter.setNewData(selectedType.child);
                                llDiseaseRoot.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Hides the loading view once the stream completes, whether or not content
                        // was shown.
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * The adapters and listeners must exist before loadDiseases, whose callback fills them.
     */
    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(this::finish);
        rvDiseaseType.setLayoutManager(new LinearLayoutManager(context));
        typeAdapter = new DiseaseTypeAdapter();
        rvDiseaseType.setAdapter(typeAdapter);
        diseaseAdapter = new DiseaseItemAdapter();

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setFlexWrap(1);
        rvDisease.setLayoutManager(flexboxLayoutManager);
        rvDisease.setAdapter(diseaseAdapter);

        typeAdapter.setOnItemClickListener(this::onTypeClicked);
        diseaseAdapter.setOnItemClickListener(this::onDiseaseClicked);
        loadingView.show();
        loadDiseases();
    }

    /**
     * Shows the tapped type's conditions and rebinds every type row to move the highlight.
     * selectedTypeIndex is left as it was.
     */
    private void onTypeClicked(BaseQuickAdapter adapter, View view, int position) {
        Object o = adapter.getItem(position);
        if (o instanceof DiseaseList.ListBean) {
            selectedType = (DiseaseList.ListBean) o;
            typeAdapter.notifyDataSetChanged();
            diseaseAdapter.setNewData(selectedType.child);
        }
    }

    /**
     * Toggles a condition by name. Deselecting drops the name once and removes the id of every
     * condition with that name across all types, since ids were collected per name.
     */
    private void onDiseaseClicked(BaseQuickAdapter adapter, View view, int position) {
        Object o = adapter.getItem(position);
        if (o instanceof DiseaseList.ChildBean) {
            DiseaseList.ChildBean data = (DiseaseList.ChildBean) o;
            String name = data.name;
            if (selectedNames.contains(name)) {
                selectedNames.remove(name);
                selectedIds.remove(data.id);
                for (DiseaseList.ListBean type : typeAdapter.getData()) {
                    for (DiseaseList.ChildBean disease : type.child == null ? new ArrayList<DiseaseList.ChildBean>() : type.child) {
                        if (TextUtils.equals(name, disease.name)) {
                            selectedIds.remove(disease.id);
                        }
                    }
                }
            } else {
                // The cap applies only to adding. With twenty names held, any further new choice
                // shows a toast and returns before anything changes.
                if (selectedNames.size() == 20) {
                    ToastUtils.showShort("病症最多选择20个");
                    return;
                }
                selectedIds.add(data.id);
                selectedNames.add(name);
            }
            // Rebinding refreshes the selected state of each visible row.
            diseaseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens with an empty department string, so no type is matched and the first one is shown.
     */
    public static void launch(Context context, String disease) {
        launchWithFilters(context, "", disease);
    }

    /**
     * Both arguments are comma-separated name strings. Department names choose the opening type,
     * and disease names are preselected.
     */
    public static void launchWithFilters(Context context, String department, String disease) {
        Intent intent = new Intent(context, DiseaseSelectedActivity.class);
        intent.putExtra("Department", department);
        intent.putExtra("Disease", disease);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_selected);
        ButterKnife.bind(this);
        diseaseArg = getIntent().getStringExtra("Disease");
        departmentArg = getIntent().getStringExtra("Department");

        // Both lists are filled before initViews starts the load, because the callback reads them.
        selectedNames.clear();
        if (StringUtils.isNotEmpty(diseaseArg)) {
            String[] split = diseaseArg.split(",");
            Collections.addAll(selectedNames, split);
        }
        departmentNames.clear();
        if (StringUtils.isNotEmpty(departmentArg)) {
            String[] split = departmentArg.split(",");
            Collections.addAll(departmentNames, split);
        }
        initViews();
    }

    @OnClick({R.id.tv_reset, R.id.tv_confirm})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.tv_reset:
                selectedNames.clear();
                selectedIds.clear();
                diseaseAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_confirm:
                DiseaseSelectionResult result = new DiseaseSelectionResult();
                CharSequence name = "";
                if (selectedNames != null && selectedNames.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < selectedNames.size(); i++) {
                        builder.append(selectedNames.get(i) + ",");
                    }
                    // Example: ["A","B"] builds "A,B," and cutting the trailing comma gives "A,B".
                    // An empty list leaves name as "".
                    name = builder.subSequence(0, builder.length() - 1);
                }
                CharSequence id = "";
                if (selectedIds != null && selectedIds.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    // Set order is unrelated to choice order, so ids need not line up with names.
                    // {"3","7"} builds ",3,7", and substring(1) yields "3,7".
                    for (String value : selectedIds) {
                        builder.append("," + value);
                    }
                    id = builder.substring(1);
                }
                result.names = "" + name;
                result.ids = "" + id;
                // Delivered on the default EventBus, before finish, to any subscriber of
                // DiseaseSelectionResult.
                org.greenrobot.eventbus.EventBus.getDefault().post(result);
                finish();
                break;
        }
    }

    /**
     * Reuses the type row layout of the department screen.
     */
    private class DiseaseTypeAdapter extends BaseQuickAdapter<DiseaseList.ListBean,
            BaseViewHolder> {
        public DiseaseTypeAdapter() {
            super(R.layout.item_department_type);
        }

        @Override
        protected void convert(BaseViewHolder helper, DiseaseList.ListBean item) {
            TextView tv_name = helper.getView(R.id.tv_type_name);
            tv_name.setText(item.name + "");
            // item.id is dereferenced here, so every type in the list needs a non-null id. The
            // matching row is white and the others light grey.
            tv_name.setBackgroundColor(Color.parseColor(item.id.equals(selectedType.id) ?
                    "#ffffff" : "#EEEEEE"));
        }
    }

    /**
     * Each condition is bound into the item_hot_search chip layout.
     */
    private class DiseaseItemAdapter extends BaseQuickAdapter<DiseaseList.ChildBean,
            BaseViewHolder> {
        public DiseaseItemAdapter() {
            super(R.layout.item_hot_search);
        }

        @Override
        protected void convert(BaseViewHolder helper, DiseaseList.ChildBean item) {
            TextView tv_name = helper.getView(R.id.tv_name);
            String name = item.name;
            tv_name.setText(name + "");
            if (selectedNames.contains(name)) {
                tv_name.setSelected(true);
                // Keeps the id of a shown selected name recorded
                selectedIds.add(item.id);
            } else {
                tv_name.setSelected(false);
            }
        }
    }

    /**
     * Both strings default to "", so an empty selection posts two empty strings.
     */
    public class DiseaseSelectionResult {
        public String names = "";
        public String ids = "";
    }
}
