/*
 * Shows a paged, filterable list of doctors for a patient passed in by intent, and lets the user
 * open a doctor's studio or start a paid consultation. The search text, the department and disease
 * chosen in other screens, and pageNo form shared state that loadDoctors reads on each call. Every
 * trigger sets pageNo and then calls loadDoctors: first display, pull-to-refresh, load-more, the
 * search tap and EventBus selection events. Page 1 replaces the adapter's data while later pages
 * append to it, and a failed later page rolls pageNo back. Selections arrive over EventBus, so the
 * activity registers in onCreate and unregisters in onDestroy.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulationDoctorContract;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulationInvitationCheck;
import com.evvorix.xuanyuyi.data.bean.consulation.DoctorInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consultation.adapter.ConsultingDoctorListAdapter;
import com.evvorix.xuanyuyi.feature.consulting.DepartmentSelectedActivity;
import com.evvorix.xuanyuyi.feature.consulting.DiseaseSelectedActivity;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsultationMoreDoctorListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Required: onCreate throws if the starting intent lacks it. Its ids and mobile are passed on
     * to the studio and payment screens.
     */
    private PatientInfo patientInfo;
    /**
     * Free text forwarded unchanged to the studio and payment screens. It is null if the extra is
     * absent.
     */
    private String selfComplaint;

    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.et_search_consulting_doctor)
    EditText etSearchConsultingDoctor;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_cur_department)
    TextView tvCurDepartment;
    @BindView(R.id.fl_department_selected)
    LinearLayout flDepartmentSelected;
    @BindView(R.id.tv_cur_disease)
    TextView tvCurDisease;
    @BindView(R.id.fl_disease_selected)
    LinearLayout flDiseaseSelected;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SmartRefreshLayout mSwipeRefreshLayout;
    private ConsultingDoctorListAdapter doctorListAdapter;
    @BindView(R.id.loadingView)
    LoadingView loadingView;

    /**
     * The last submitted search text. It changes only when the search button is tapped, not while
     * the user types.
     */
    private String searchKeyword;
    private String departmentId;
    /**
     * loadDoctors sends these names as filters, not the ids. They stay null until a picker reports
     * a choice.
     */
    private String departmentName;
    private String diseaseId;
    private String diseaseName;
    /**
     * A 1-based page index read by loadDoctors. Every new query resets it to 1, and only load-more
     * increments it.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_more_doctor_list);
        ButterKnife.bind(this);
        patientInfo = (PatientInfo) getIntent().getParcelableExtra("PatientInfo");
        selfComplaint = getIntent().getStringExtra("SelfComplaint");
        // Fails at once with a clear message, rather than later at the first click that reads
        // patientInfo.
        Objects.requireNonNull(patientInfo, "PatientInfo == null ");
        // Must be registered before the pickers are launched from onClick, so their results reach
        // the subscribers below.
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        ((TitleBarView) findView(R.id.title_bar_view)).setOnLeftBtnClickListener(this::finish);
        etSearchConsultingDoctor = findView(R.id.et_search_consulting_doctor);
        findView(R.id.tv_search).setOnClickListener(this);
        findView(R.id.fl_department_selected).setOnClickListener(this);
        findView(R.id.fl_disease_selected).setOnClickListener(this);
        tvCurDepartment = findView(R.id.tv_cur_department);
        tvCurDisease = findView(R.id.tv_cur_disease);

        mSwipeRefreshLayout = findView(R.id.mSwipeRefreshLayout);

        mRecyclerView = findView(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter must exist before setListeners, which attaches the item, child and load-more
        // listeners to it.
        doctorListAdapter = new ConsultingDoctorListAdapter(requestManager, true);
        mRecyclerView.setAdapter(doctorListAdapter);
        // setListeners also shows the loader and requests page 1, so loading starts as soon as the
        // views are ready.
        setListeners();
    }

    /**
     * Delivery on the MAIN thread is needed because the handler updates text views and the loading
     * view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDepartmentSelectedResult(DepartmentSelectedActivity.DepartmentSelectionResult result) {
        if (result != null) {
            departmentId = result.ids;
            departmentName = result.names;
            // Names longer than 10 characters are cut to 10 and given an ellipsis. A 12-character
            // name shows its first 10 characters plus "...", while a 10-character name is shown
            // unchanged.
            String tvTxt = departmentName.length() > 10 ? departmentName.substring(0, 10) + "..." : departmentName;
            tvCurDepartment.setText(tvTxt);
            // A changed filter starts a fresh query from page 1. finishRefresh stops any
            // pull-to-refresh spinner, so only the loading view shows.
            pageNo = 1;
            mSwipeRefreshLayout.finishRefresh();
            loadingView.setVisibility(View.VISIBLE);
            loadDoctors();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiseaseSelectedResult(DiseaseSelectedActivity.DiseaseSelectionResult result) {
        if (result != null) {
            // Same pattern as the department handler. onClick only opens the disease picker once a
            // department is set.
            diseaseName = result.names;
            diseaseId = result.ids;
            String tvTxt = diseaseName.length() > 10 ? diseaseName.substring(0, 10) + "..." : diseaseName;
            tvCurDisease.setText(tvTxt);
            pageNo = 1;
            mSwipeRefreshLayout.finishRefresh();
            loadingView.setVisibility(View.VISIBLE);
            loadDoctors();
        }
    }

    private void setListeners() {
        doctorListAdapter.setOnItemChildClickListener((adapter, view, pos) -> onDoctorChildClick(adapter, view, pos));
        doctorListAdapter.setOnItemClickListener((adapter, view, pos) -> onDoctorItemClick(adapter, view, pos));
        mSwipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        // Load-more is tied to the recycler view, so scrolling near the end of the list calls
        // onLoadMore.
        doctorListAdapter.setOnLoadMoreListener(this::onLoadMore, mRecyclerView);
        loadingView.show();
        loadDoctors();
    }

    private void onDoctorChildClick(BaseQuickAdapter adapter, View view, int pos) {
        Object o = adapter.getItem(pos);
        if (o instanceof DoctorInfo) {
            DoctorInfo item = (DoctorInfo) o;
            int id = view.getId();
            switch (id) {
                // Only a tap on the tvAnnounceTime child triggers an action; other child clicks in
                // the row are ignored.
                case R.id.tvAnnounceTime:
                    checkInvitation(item.doctorId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks the server about this doctor before opening payment. The loader stays visible until the
     * call completes.
     */
    private void checkInvitation(String doctorId) {
        loadingView.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService().invitationCheck(doctorId)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ConsulationInvitationCheck>() {
                    @Override
                    public void onSuccess(ConsulationInvitationCheck t) {
                        ConsulationInvitationCheck.DataBean data = t.data;
                        if (data != null) {
                            // A non-empty message is shown in a dialog and stops the flow. Payment
                            // opens only when the message is empty or null.
                            if (StringUtils.isNotEmpty(data.message)) {
                                new ConfirmDialog(context)
                                        .setMessage(data.message)
                                        .setPositiveButton(R.string.confirm, null)
                                        .show();
                                return;
                            }
                            // The last argument is true only when the patient has a non-empty
                            // mobile number.
                            ConsultationPayActivity.startForMember(context, doctorId, patientInfo.patientId, patientInfo.mid, selfComplaint, StringUtils.isNotEmpty(patientInfo.mobile));
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    private void onDoctorItemClick(BaseQuickAdapter adapter, View view, int pos) {
        Object o = adapter.getItem(pos);
        if (o instanceof DoctorInfo) {
            DoctorInfo doctorInfo = (DoctorInfo) o;
            // Rows with an empty doctorId do nothing when tapped.
            if (StringUtils.isNotEmpty(doctorInfo.doctorId)) {
                DoctorStudioActivity.startWithConsultation(context, doctorInfo.doctorId, patientInfo.patientId, patientInfo.mid, patientInfo.mobile, selfComplaint, false);
            }
        }
    }

    /**
     * Keeps the current search text and filters and reloads from page 1.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        pageNo = 1;
        loadDoctors();
    }

    /**
     * Advances the page before loading. onError undoes the step if this page fails, so the next
     * attempt requests the same page again.
     */
    private void onLoadMore() {
        pageNo++;
        loadDoctors();
    }

    private void loadDoctors() {
        // The page size is fixed at 15. The keyword and both names go out as they are and may be
        // null until set.
        RetrofitClient.getInstance().getService().consultationSearchDoctor(pageNo, 15, searchKeyword, departmentName, diseaseName)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindUntilEvent(com.trello.rxlifecycle2.android.ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<ConsulationDoctorContract.SearchDoctorList>() {
                    @Override
                    public void onSuccess(ConsulationDoctorContract.SearchDoctorList t) {
                        ConsulationDoctorContract.SearchDoctorBean data = t.data;
                        if (data != null) {
                            ArrayList<DoctorInfo> searchList = data.searchList;
                            if (searchList != null) {
                                // The page number reported by the server decides replace versus
                                // append, so any response marked page 1 resets the list.
                                if (data.page == 1) {
                                    doctorListAdapter.setNewData(searchList);
                                    // When page 1 does not fill the screen, load-more is switched
                                    // off so it does not fire straight away.
                                    doctorListAdapter.disableLoadMoreIfNotFullPage();
                                } else {
                                    doctorListAdapter.addData(searchList);
                                }
                                // Only an empty page marks the end of the data. For example, pages
                                // of 15, 15 and then 0 rows load 30 doctors and then show the end
                                // state; a short page of 7 still counts as complete.
                                if (searchList.size() == 0) {
                                    doctorListAdapter.loadMoreEnd();
                                } else {
                                    doctorListAdapter.loadMoreComplete();
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mSwipeRefreshLayout.finishRefresh();
                        // Set after each completed load, so the tips layout shows whenever the
                        // adapter holds no rows.
                        doctorListAdapter.setEmptyView(R.layout.layout_no_doctors_tips, mRecyclerView);
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A first-page error leaves pageNo at 1. A failure on page 3 returns it to
                        // 2 and puts the footer into its load-more failure state.
                        if (pageNo > 1) {
                            pageNo--;
                            doctorListAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Opens this screen. The informPatient value goes into the intent under "InformPatient".
     */
    public static void start(Context context, PatientInfo patientInfo, String selfComplaint, int informPatient) {
        Intent intent = new Intent(context, ConsultationMoreDoctorListActivity.class);
        intent.putExtra("PatientInfo", patientInfo);
        intent.putExtra("SelfComplaint", selfComplaint);
        intent.putExtra("InformPatient", informPatient);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_search:
                // The keyword is read from the field only here and sent unchanged, so an empty
                // field sends an empty string.
                searchKeyword = etSearchConsultingDoctor.getText().toString();
                pageNo = 1;
                mSwipeRefreshLayout.finishRefresh();
                loadingView.setVisibility(View.VISIBLE);
                loadDoctors();
                break;
            case R.id.fl_department_selected:
                // Passes the current name to the picker. The result comes back through
                // onDepartmentSelectedResult.
                DepartmentSelectedActivity.launch(context, departmentName);
                break;
            case R.id.fl_disease_selected:
                // Choosing a disease needs a department first. Otherwise a short toast asks the
                // user to pick one, and nothing opens.
                if (StringUtils.isEmpty(departmentName)) {
                    ToastUtils.showShort("请先选择科室");
                    return;
                }
                DiseaseSelectedActivity.launchWithFilters(context, departmentName, diseaseName);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no further selection events reach the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
