/*
 * Lets the user pick a patient from a list grouped by initial letter. Each load calls
 * patientRecordList with the current keyword and flattens the groups into one list: a header row
 * (type 1) for each letter, followed by that letter's patients (type 0). Each header's index is
 * recorded so the side letter bar can jump to it. Every text change in the search box and every
 * pull-to-refresh reloads with the current keyword. Tapping a patient posts it on EventBus,
 * returns it as the "PatientInfo" result, and closes the screen.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.SlideBar;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.patient.PatientList;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.util.SimpleTextWatcher;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @desc 患者调用
 */
public class InvokePatientActivity extends BaseActivity {
    @BindView(R.id.iv_search_enquiry)
    FrameLayout flSearchInvokePatient;
    @BindView(R.id.srl_invoke_patient)
    SmartRefreshLayout srlInvokePatient;
    @BindView(R.id.tv_selected_letter)
    TextView tvSelectedLetter;
    @BindView(R.id.rv_invoke_patient)
    RecyclerView mRecyclerView;
    @BindView(R.id.slide_bar)
    SlideBar mSlideBar;
    @BindView(R.id.et_search_patient)
    EditText etSearchPatient;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;

    private PatientAdapter patientAdapter;
    /**
     * Maps each letter to the adapter index of its header row. It is rebuilt on every successful
     * load and read by onLetterTouch.
     */
    private HashMap<String, Integer> letterPositions = new HashMap<>();
    /**
     * The last search text, reused by pull-to-refresh so a refresh keeps the filter.
     */
    private String searchKeyword = "";

    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(this::finish);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        patientAdapter = new PatientAdapter();
        mRecyclerView.setAdapter(patientAdapter);
        etSearchPatient.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit sends a new request, and an empty box reloads the full list with "".
                searchKeyword = StringUtils.isEmpty(s.toString()) ? "" : s.toString();
                loadPatients(searchKeyword);
            }
        });
        mSlideBar.setOnTouchLetterChangeListenner((touched, letter) -> onLetterTouch(touched, letter));
        patientAdapter.setOnItemClickListener((adapter, view, position) -> onPatientClick(adapter, view, position));
        srlInvokePatient.setOnRefreshListener((refreshlayout) -> onRefresh(refreshlayout));
        // The loading view is shown explicitly only for this first load; onComplete hides it after
        // every load.
        loadingView.show();
        loadPatients(searchKeyword);
    }

    private void onLetterTouch(boolean touched, String letter) {
        // The large letter overlay shows only while the bar is being touched.
        tvSelectedLetter.setVisibility(touched ? View.VISIBLE : View.GONE);
        tvSelectedLetter.setText(letter);
        // A letter with no patients has no entry, so touching it does not scroll. Offset 0 puts
        // that letter's header at the top of the list.
        Integer position = letterPositions.get(letter);
        if (position != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (linearLayoutManager != null) {
                linearLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }

    /**
     * 点击患者
     */
    private void onPatientClick(BaseQuickAdapter adapter, View view, int position) {
        // Header rows have item type 1 and are not selectable. The cast relies on loadPatients
        // filling the adapter only with PatientInfo items.
        PatientInfo patientInfo = (PatientInfo) adapter.getItem(position);
        if (patientInfo.getItemType() == 1) {
            return;
        }
        // The same object goes both to EventBus subscribers and, through the result intent, to the
        // caller's onActivityResult.
        EventBus.getDefault().post(patientInfo);
        Intent intent = new Intent();
        intent.putExtra("PatientInfo", patientInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadPatients(searchKeyword);
    }

    /**
     * The caller's onActivityResult receives requestCode with RESULT_OK and the "PatientInfo"
     * extra.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, InvokePatientActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private void loadPatients(String name) {
        RetrofitClient.getInstance()
                .getService()
                .patientRecordList(name)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<PatientList>() {
                    @Override
                    public void onSuccess(PatientList patientList) {
                        if (patientList.code == BaseResponse.SUCCESS) {
                            List<PatientList.DataBean> data = patientList.data;
                            if (data != null) {
                                List<PatientInfo> patientInfos = new ArrayList<>();
                                // The map is cleared only when new data arrives, so a failed
                                // request keeps the old map, which still matches the old list.
                                letterPositions.clear();
                                for (int i = 0; i < data.size(); i++) {
                                    PatientList.DataBean dataBean = data.get(i);
                                    // For example, group A with two patients and group B with one
                                    // produce [A header, a1, a2, B header, b1] and the map {A:0,
                                    // B:3}. If a letter appears twice, its later position wins.
                                    letterPositions.put(dataBean.letter, patientInfos.size());
                                    PatientInfo patienTitle = new PatientInfo();
                                    patienTitle.chart = dataBean.letter;
                                    patienTitle.itemType = 1;
                                    patientInfos.add(patienTitle);
                                    patientInfos.addAll(dataBean.list);
                                }
                                patientAdapter.setNewData(patientInfos);
                                return;
                            }
                        }
                        // Reached when the code is not success or the data is null; the server
                        // message is shown as received.
                        ToastUtils.showShort(patientList.message);
                    }

                    @Override
                    public void onComplete() {
                        // Runs after every load, whether started by the first open, a search or a
                        // refresh, so it also stops the refresh animation.
                        super.onComplete();
                        patientAdapter.setEmptyView(R.layout.layout_empty, mRecyclerView);
                        loadingView.setVisibility(View.GONE);
                        srlInvokePatient.finishRefresh();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoke_patient);
        ButterKnife.bind(this);
        initViews();
    }

    private class PatientAdapter extends BaseMultiItemQuickAdapter<PatientInfo, BaseViewHolder> {
        public PatientAdapter() {
            // Starts with no data. Each row's layout is chosen by its itemType.
            super(null);
            // Types 1 and 0 must match the itemType set in loadPatients and the check in
            // onPatientClick.
            addItemType(1, R.layout.item_invoke_patient_title);
            addItemType(0, R.layout.item_invoke_patient);
        }

        @Override
        protected void convert(BaseViewHolder helper, PatientInfo item) {
            if (item.getItemType() == 1) {
                helper.setText(R.id.tv_invoke_title, item.chart + "");
            } else {
                ImageView ivPatient = helper.getView(R.id.iv_patient);
                TextView tvBeautiName = helper.getView(R.id.tv_beauti_name);
                tvBeautiName.setText(StringUtils.formatName(item.name));
                helper.setText(R.id.tv_had_treatment_times, String.format("已诊疗%s次", item.hadTreatmentTimes));
                // For example, sexName "男" and age 30 display as "男  30岁".
                helper.setText(R.id.tv_patient_info, String.format("%1$s  %2$s岁", item.sexName, item.age));
                helper.setText(R.id.tv_last_treatment_time, String.format("最后一次诊疗: %s", item.lastTreatmentTime));
                // The photo is circle-cropped, and the patient icon appears while loading and if
                // loading fails.
                requestManager.load(item.photo).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.icon_man_patient)
                        .error(R.drawable.icon_man_patient)
                        .into(ivPatient);
            }
        }
    }
}
