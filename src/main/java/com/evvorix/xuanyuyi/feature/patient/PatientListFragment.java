/*
 * Shows the doctor's patients grouped under letter headers, and an alphabet side bar jumps to each
 * group. Every load sends the current search keyword. A load is started by onResume, by becoming
 * visible, by pull-to-refresh and by the search button. Each successful reply rebuilds both the
 * adapter list and letterPositions, which the side bar reads. Subscriptions go into a
 * CompositeDisposable, which is cleared when the fragment is hidden. Adding a patient and opening
 * one both require the stored AuditFlag to be 2.
 */
package com.evvorix.xuanyuyi.feature.patient;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.SlideBar;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.patient.PatientList;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.mine.PersonalDataActivity;
import com.evvorix.xuanyuyi.feature.patient.adapter.MyPatientAdapter;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 问诊人列表
 */
public class PatientListFragment extends BaseFragment implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    //列表适配器
    private MyPatientAdapter patientAdapter;
    //搜索按钮
    private TextView searchView;
    private LoadingView loadingView;

    /**
     * Kept between loads, so refresh, resume and visibility reloads repeat the last search, and
     * not only the search button does.
     */
    private String searchKeyword = "";
    //所有Disposable的管理器，在fragment不可见时取消订阅。
    private CompositeDisposable disposables;
    // 搜索框
    private EditText searchInput;
    /**
     * 病人列表中字母对应Item的索引
     */
    private HashMap<String, Integer> letterPositions = new HashMap<>();

    /**
     * Overlay that shows the letter currently touched on the side bar.
     */
    private TextView letterHint;
    public static PatientListFragment newInstance() {
        Bundle args = new Bundle();
        PatientListFragment fragment = new PatientListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUserVisibleHint can be called before onCreate, which is why it checks disposables for
        // null.
        disposables = new CompositeDisposable();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_patient_main, container, false);
    }

    /**
     * 每次界面切换的时候，加载一遍患者列表，保证数据的实时性
     *
     * @param isVisibleToUser 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //第一次进入时getView()可能为null，此时不加载
        if (isVisibleToUser && getView() != null) {
            // Together with onResume, one return to this page can start more than one request.
            // Each reply rebuilds the list from scratch.
            loadPatients();
        } else {
            // Covers becoming invisible and also becoming visible before the view exists. clear()
            // cancels requests that are in flight and leaves the composite usable for later loads.
            if (disposables != null) {
                //取消本界面创建的所有Disposable订阅。
                disposables.clear();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //当页面重新展现的时候，加载患者列表
        loadPatients();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        loadingView = findView(R.id.loading);
        // The spinner stays up until the first request completes; onComplete hides it.
        loadingView.show();
        refreshLayout = findView(R.id.smartlayout);
        recyclerView = findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        searchView = findView(R.id.tv_search);
        searchView.setOnClickListener(this);
        findView(R.id.iv_add).setOnClickListener(this);
        searchInput = findView(R.id.et_patient_search);
        patientAdapter = new MyPatientAdapter();
        recyclerView.setAdapter(patientAdapter);
        patientAdapter.setOnItemClickListener(this::onItemClick);
        SlideBar slideBar = findView(R.id.slideBar);
        letterHint = findView(R.id.tv_letter_hint);
        slideBar.setOnTouchLetterChangeListenner(this::onLetterChanged);

        // 刷新监听
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                // Any value other than 2 blocks adding, including the default returned when the
                // key was never stored.
                int audit = SPUtils.getInstance().getInt("AuditFlag");
                if (audit != 2) {
                    ToastUtils.showShort("请您先完成诊室开设~");
                    return;
                }
                AddPatientsActivity.start(context, 0);
                break;
            case R.id.tv_search:
                //点击搜索
                loadingView.setVisibility(View.VISIBLE);
                FragmentActivity activity = getActivity();
                // Throws immediately if the fragment is detached, instead of passing a null
                // activity to the keyboard helper.
                Objects.requireNonNull(activity);
                KeyboardUtils.hideSoftInput(activity);
                searchKeyword = searchInput.getText().toString();
                // Whatever StringUtils.isEmpty counts as empty is sent as the plain empty string.
                if (StringUtils.isEmpty(searchKeyword)) {
                    //如果搜索内容为空，则传递空
                    searchKeyword = "";
                }
                //加载患者列表
                loadPatients();
                break;
            default:
                break;
        }
    }

    /**
     * 点击item的回调逻辑
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Unlike the add button, which only shows a toast, an item tap with the audit unfinished
        // opens the personal data screen.
        if (SPUtils.getInstance().getInt("AuditFlag") != 2) {
            PersonalDataActivity.start(getContext());
            return;
        }
        Object item = adapter.getItem(position);
        // Letter header rows are PatientInfo too and are ignored, as is anything else at this position.
        if (!(item instanceof PatientInfo) || ((PatientInfo) item).itemType == 1) {
            return;
        }
        PatientInfo patientInfo = (PatientInfo) item;
        // Opens the patient detail screen with the three ids copied from the tapped row.
        PatientInfoActivity.start(getContext(), patientInfo.patientId, patientInfo.mid, patientInfo.relationshipId);
    }

    /**
     * 侧滑栏滑动时的逻辑
     */
    private void onLetterChanged(boolean isShowLetter, String letter) {
        // The hint is shown only while the bar reports a letter being touched, but its text is
        // updated on every callback.
        letterHint.setVisibility(isShowLetter ? View.VISIBLE : View.GONE);
        letterHint.setText(letter);
        //滚动到指定位置
        Integer integer = letterPositions.get(letter);
        if (integer != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                // Offset 0 puts the letter header row at the top edge of the list.
                layoutManager.scrollToPositionWithOffset(integer, 0);
            }
        }
    }

    /**
     * 刷新
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        //加载患者列表
        loadPatients();
    }

    /**
     * 加载病人列表
     */
    private void loadPatients() {
        // Flattens the server's letter groups into one list with a header row before each group.
        // For example, A with two patients and B with one gives [A header, a1, a2, B header, b1],
        // and letterPositions becomes A→0 and B→3.
        RetrofitClient.getInstance().getService().patientRecordList(searchKeyword)
                .compose(RetrofitClient.applySchedulers()).subscribe(new BaseObserver<PatientList>() {

            @Override
            public void onSuccess(PatientList patientRecordList) {
                // A non-success code shows the server message and leaves the list as it was.
                if (patientRecordList.code != BaseResponse.SUCCESS) {
                    ToastUtils.showShort(patientRecordList.message);
                    return;
                }
                List<PatientList.DataBean> dataBeans = patientRecordList.data;
                if (dataBeans == null) {
                    ToastUtils.showShort(patientRecordList.message);
                    return;
                }
                List<PatientInfo> list = new ArrayList<>();
                // Cleared before the rebuild so that letters from an earlier, wider result do not
                // point into the new list.
                letterPositions.clear();
                for (int i = 0; i < dataBeans.size(); i++) {
                    PatientList.DataBean dataBean = dataBeans.get(i);
                    // list.size() is read before the header is added, so the value stored is the
                    // header's own index.
                    letterPositions.put(dataBean.letter, list.size());
                    PatientInfo letterItem = new PatientInfo();
                    letterItem.chart = dataBean.letter;
                    // itemType 1 marks a header row, which onItemClick ignores; the header's
                    // letter is carried in chart.
                    letterItem.itemType = 1;
                    list.add(letterItem);
                    list.addAll(dataBean.list);
                }
                // Replaces the whole adapter data set rather than appending to it.
                patientAdapter.setNewData(list);
            }

            /**
             * 订阅时调用，保存Disposable以便取消
             */
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Registering here is what lets setUserVisibleHint cancel this request.
                disposables.add(d);
            }

            /**
             * 接收到请求结束时调用
             */
            @Override
            public void onComplete() {
                super.onComplete();
                // The empty view is attached only once a request has finished, so it is not shown
                // while the first load is running.
                patientAdapter.setEmptyView(R.layout.layout_empty_view, recyclerView);
                loadingView.setVisibility(View.GONE);
                // Called on every completion, including loads that did not come from a pull, so
                // the refresh indicator always stops.
                refreshLayout.finishRefresh();
            }
        });
    }
}
