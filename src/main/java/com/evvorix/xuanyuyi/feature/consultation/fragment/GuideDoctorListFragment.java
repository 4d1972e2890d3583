/*
 * Shows the user's guide doctors in a paged pull-to-refresh list, and switches the same list to
 * doctor search results when a keyword is submitted. The fields page and keyword are shared state
 * that drives every request. Refresh resets both and reloads guide doctors. The search button sets
 * keyword and restarts at page 1. Load-more raises page and picks the request by whether keyword
 * is empty. Taps on rows go to the host activity when it implements ConsultingDoctorListener, and
 * long-press deletion is offered only while no search is active.
 */
package com.evvorix.xuanyuyi.feature.consultation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulationDoctorContract;
import com.evvorix.xuanyuyi.data.bean.consulation.DoctorInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consultation.adapter.ConsultingDoctorListAdapter;
import com.evvorix.xuanyuyi.feature.consultation.contract.ConsultingDoctorListener;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.disposables.Disposable;

public class GuideDoctorListFragment extends BaseFragment {

    @BindView(R.id.et_search_consulting_doctor)
    EditText etSearchConsultingDoctor;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.fl_search_doctor)
    FrameLayout flSearchDoctor;
    @BindView(R.id.rv_guide_doctors)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl_guide_doctors)
    SmartRefreshLayout srlGuideDoctors;
    Unbinder unbinder;

    /**
     * 1-based page of the latest request; loadNextPage raises it before requesting, and every
     * failed or data-less response steps it back by one, never below 1.
     */
    private int page = 1;
    /**
     * Empty means the list holds guide doctors; non-empty means it holds search results, which
     * routes load-more to searchDoctors and turns off long-press delete.
     */
    private String keyword = "";
    private ConsultingDoctorListAdapter adapter;
    /**
     * Holds only the latest subscription from either request, so onDestroyView can cancel at most that one.
     */
    private Disposable disposable;
    /**
     * Set in onAttach only when the host activity implements the listener; while it stays null,
     * the detail, action and invite taps do nothing.
     */
    private ConsultingDoctorListener callback;
    /**
     * Inflated once in onViewCreated and installed again each time a guide-list load completes.
     */
    private View emptyView;

    public static GuideDoctorListFragment newInstance() {
        Bundle args = new Bundle();
        GuideDoctorListFragment fragment = new GuideDoctorListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guide_doctor_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing the latest subscription stops its callbacks from reaching the view fields that
        // unbind has just set to null.
        unbinder.unbind();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard skips the call while views are unbound; autoRefresh fires the listener set in
        // initListeners, so each resume reloads page 1 and drops any active search.
        if (srlGuideDoctors != null) {
            srlGuideDoctors.autoRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ConsultingDoctorListAdapter(requestManager, false);
        mRecyclerView.setAdapter(adapter);
        // Inflated without a parent and kept in a field so the same view can be set as the empty
        // view after every list load.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_search_doctor, null);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText("您还没有指导医生哦，赶快搜索添加吧~");
        initListeners();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ConsultingDoctorListener) {
            this.callback = (ConsultingDoctorListener) context;
        }
    }

    private void initListeners() {
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemLongClickListener(this::onItemLongClick);
        // Load-more is tied to mRecyclerView; reaching the end calls loadNextPage, which picks the
        // request type.
        adapter.setOnLoadMoreListener(this::loadNextPage, mRecyclerView);
        srlGuideDoctors.setOnRefreshListener(this::onRefresh);
    }

    /**
     * 加载指导医生列表
     */
    private void loadGuideDoctors() {
        // Bound to PAUSE, so leaving the screen cuts the list request off; onResume starts a fresh
        // refresh anyway.
        RetrofitClient.getInstance()
                .getService()
                .guideDoctorList(page)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.PAUSE))
                .subscribe(new BaseObserver<ConsulationDoctorContract.GuideDoctorList>() {
                    @Override
                    public void onSuccess(ConsulationDoctorContract.GuideDoctorList response) {
                        ConsulationDoctorContract.GuideDoctorBean data = response.data;
                        if (data != null) {
                            // Page 1 replaces the rows and disables load-more when they don't fill
                            // the screen; any later page appends.
                            if (data.page == 1) {
                                adapter.setNewData(data.guideList);
                                adapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                            } else {
                                adapter.addData(data.guideList);
                            }
                            // Paging stops once the rows held reach the server's total or a page
                            // comes back empty. For example, a total of 23 with 23 rows loaded ends
                            // load-more; 15 of 23 keeps it open.
                            if (data.guideList == null || data.guideList.isEmpty()
                                    || adapter.getData().size() >= data.total) {
                                adapter.loadMoreEnd(true);
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            // A response with no data counts as a failure: page 3 steps back to 2
                            // so the next load-more asks again, while page 1 stays 1.
                            page = Math.max(1, page - 1);
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        page = Math.max(1, page - 1);
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        srlGuideDoctors.finishRefresh();
                        // The guide-list empty message is installed only after a load finishes,
                        // replacing any search empty layout set earlier.
                        adapter.setEmptyView(emptyView);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Overwritten by every request from either loader, so only the newest one
                        // is cancelled in onDestroyView.
                        disposable = d;
                    }
                });
    }

    /**
     * 下拉刷新
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        // Clearing keyword and the search box makes a pull-to-refresh always return to the guide
        // list, and makes a pending search's callbacks ignore their result.
        page = 1;
        keyword = "";
        etSearchConsultingDoctor.setText("");
        loadGuideDoctors();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Object o = adapter.getItem(position);
        if (!(o instanceof DoctorInfo)) {
            return;
        }
        if (callback != null) {
            DoctorInfo doctorInfo = (DoctorInfo) o;
            // Only these two child views are handled; taps on any other child of the row are
            // ignored.
            switch (view.getId()) {
                case R.id.tv_consulting_doctor_detail:
                    callback.onDoctorDetailClick(doctorInfo.doctorId);
                    break;
                case R.id.tvAnnounceTime:
                    callback.onDoctorActionClick(doctorInfo);
                    break;
            }
        }
    }

    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        Object o = adapter.getItem(position);
        // Deletion is offered only while no search keyword is set; the long press is consumed
        // (true) either way.
        if (StringUtils.isEmpty(keyword) && (o instanceof DoctorInfo)) {
            showDeleteDialog((DoctorInfo) o, position);
        }
        return true;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object o = adapter.getItem(position);
        if (!(o instanceof DoctorInfo)) {
            return;
        }
        DoctorInfo doctorInfo = (DoctorInfo) o;
        if (StringUtils.isNotEmpty(doctorInfo.doctorId) && callback != null) {
            // The second argument is true whenever btn_invite is anything but 1; rows without a
            // doctorId are ignored.
            callback.onInviteClick(doctorInfo.doctorId, doctorInfo.btn_invite != 1);
        }
    }

    /**
     * 可删除的指导医生
     *
     * @param doctorInfo 指导医生对象
     */
    private void showDeleteDialog(DoctorInfo doctorInfo, int position) {
        new ConfirmDialog(context)
                .setMessage("删除指导医生【" + doctorInfo.doctorName + "】")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", v -> removeDoctor(doctorInfo, position, v))
                .show();
    }

    private void removeDoctor(DoctorInfo doctorInfo, int position, View v) {
        // The delete request is sent and the row is dropped locally at once, without waiting for
        // the server's reply; the row is removed by object and its long-press position drives the
        // removal animation.
        deleteGuideDoctor(doctorInfo.doctorId);
        adapter.getData().remove(doctorInfo);
        adapter.notifyItemRemoved(position);
    }

    /**
     * 删除指导医生
     *
     * @param doctorId 医生id
     */
    private void deleteGuideDoctor(String doctorId) {
        RetrofitClient.getInstance()
                .getService()
                .guideDoctorDelete(doctorId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        int code = response.code;
                    }
                });
    }

    @OnClick(R.id.tv_search)
    public void onViewClicked() {
        KeyboardUtils.hideSoftInput(etSearchConsultingDoctor);
        // With an empty box a toast is shown and keyword, list and page stay as they were.
        if (etSearchConsultingDoctor.length() == 0) {
            ToastUtils.showShort("请输入关键字搜索");
            return;
        }
        keyword = etSearchConsultingDoctor.getText().toString();
        // The old rows are cleared before the request so they don't show under the search empty
        // layout. The box is emptied only after its text has been copied into keyword.
        adapter.setEmptyView(R.layout.layout_empty_search_doctor, mRecyclerView);
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        page = 1;
        etSearchConsultingDoctor.setText("");
        // The loading indicator shown here is closed by dismissLoading in searchDoctors'
        // onComplete.
        showLoading();
        searchDoctors();
    }

    private void loadNextPage() {
        // Raised before the request; each loader's failure path steps it back so the same page is
        // retried.
        page += 1;
        if (StringUtils.isNotEmpty(keyword)) {
            searchDoctors();
        } else {
            loadGuideDoctors();
        }
    }

    /**
     * 医圈用户查询
     */
    private void searchDoctors() {
        // Callbacks compare this copy with the current keyword: if "A" is searched and then "B"
        // before A answers, A's result, error and completion are all ignored.
        final String requestKeyword = keyword;
        // Page size is 15; the two trailing arguments are sent as empty strings.
        RetrofitClient.getInstance()
                .getService()
                .consultationSearchDoctor(page, 15, keyword, "", "")
                .compose(RetrofitClient.applySchedulers())
                .compose(bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY_VIEW))
                .subscribe(new BaseObserver<ConsulationDoctorContract.SearchDoctorList>() {
                    @Override
                    public void onSuccess(ConsulationDoctorContract.SearchDoctorList doctorList) {
                        if (!requestKeyword.equals(keyword)) {
                            return;
                        }
                        ConsulationDoctorContract.SearchDoctorBean data = doctorList.data;
                        if (data != null) {
                            if (data.page == 1) {
                                adapter.setNewData(data.searchList);
                                adapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                            } else {
                                adapter.addData(data.searchList);
                            }
                            // Paging here ends only when the rows held reach total; an empty page
                            // alone does not end it.
                            if (data.total <= adapter.getData().size()) {
                                adapter.loadMoreEnd(true);
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            page = Math.max(1, page - 1);
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (requestKeyword.equals(keyword)) {
                            page = Math.max(1, page - 1);
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Runs before the keyword check so that even an outdated search closes the
                        // loading indicator.
                        dismissLoading();
                        if (requestKeyword.equals(keyword)) {
                            srlGuideDoctors.finishRefresh();
                            adapter.setEmptyView(R.layout.layout_empty_search_doctor, mRecyclerView);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposable = d;
                    }
                });
    }

    /**
     * 清空列表并重新刷新
     */
    public void clearList() {
        // Does nothing while views are unbound; otherwise it empties the list at once and
        // autoRefresh reloads page 1 through onRefresh.
        if (srlGuideDoctors == null) {
            return;
        }
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        srlGuideDoctors.autoRefresh();
    }
}
