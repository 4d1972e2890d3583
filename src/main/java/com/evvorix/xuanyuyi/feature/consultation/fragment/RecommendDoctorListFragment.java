/*
 * A fragment showing a pull-to-refresh list of recommended doctors. In onViewCreated it builds the
 * adapter and then wires the listeners, which start an automatic refresh. The refresh resets the
 * page to 1 and requests that page with 10 doctors per page. The result replaces the adapter data,
 * and row taps go to the ConsultingDoctorListener supplied by the hosting context.
 */
package com.evvorix.xuanyuyi.feature.consultation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulationDoctorContract;
import com.evvorix.xuanyuyi.data.bean.consulation.DoctorInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consultation.adapter.ConsultingDoctorListAdapter;
import com.evvorix.xuanyuyi.feature.consultation.contract.ConsultingDoctorListener;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.disposables.Disposable;

public class RecommendDoctorListFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.rv_recommend_doctors)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl_recommend_doctors)
    SmartRefreshLayout srlRecommendDoctors;
    /**
     * Set in onAttach only if the host context implements the interface; left null otherwise, and
     * every callback checks for null first.
     */
    private ConsultingDoctorListener doctorListener;
    private ConsultingDoctorListAdapter adapter;
    /**
     * The page requested by loadRecommendDoctors; onRefresh sets it back to 1.
     */
    private int pageIndex = 1;
    /**
     * The subscription of the latest request, kept so onDestroyView can cancel it if it is still
     * running.
     */
    private Disposable disposable;

    /**
     * Routes a tap by the id of the tapped child view: the announce-time view triggers the
     * doctor's action, and the doctor layout opens the detail. Other children do nothing.
     */
    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof DoctorInfo) {
            DoctorInfo doctorInfo = (DoctorInfo) item;
            int i = view.getId();
            if (i == R.id.tvAnnounceTime) {
                if (doctorListener != null)
                    doctorListener.onDoctorActionClick(doctorInfo);
            } else if (i == R.id.layout_doctor) {
                if (doctorListener != null)
                    doctorListener.onDoctorDetailClick(doctorInfo.doctorId);
            }
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof DoctorInfo) {
            DoctorInfo doctorInfo = (DoctorInfo) item;
            if (null != doctorListener && StringUtils.isNotEmpty(doctorInfo.doctorId)) {
                // The invite flag is true unless btn_invite is 1: a value of 0 asks to invite,
                // while 1 gives false.
                doctorListener.onInviteClick(doctorInfo.doctorId, doctorInfo.btn_invite != 1);
            }
        }
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadRecommendDoctors();
    }

    public static RecommendDoctorListFragment newInstance() {
        Bundle args = new Bundle();
        RecommendDoctorListFragment fragment = new RecommendDoctorListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The request is also ended by the PAUSE lifecycle event, so a load still running when the
     * fragment pauses is dropped.
     */
    private void loadRecommendDoctors() {
        //查询推荐医生列表
        RetrofitClient.getInstance()
                .getService()
                .consultationRecommendDoctorList(pageIndex, 10)
                .compose(RetrofitClient.<ConsulationDoctorContract.RecommendDoctorList>applySchedulers())
                .compose(bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.PAUSE))
                .subscribe(new BaseObserver<ConsulationDoctorContract.RecommendDoctorList>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(ConsulationDoctorContract.RecommendDoctorList recommendDoctorList) {
                        ConsulationDoctorContract.RecommendDoctorBean data = recommendDoctorList.data;
                        // A null data body leaves the current list unchanged.
                        if (data != null) {
                            adapter.setNewData(data.consultationList);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Stops the refresh spinner and sets the empty placeholder only when the
                        // stream completes.
                        srlRecommendDoctors.finishRefresh();
                        adapter.setEmptyView(R.layout.layout_empty_consulting, mRecyclerView);
                    }
                });
    }

    private void initListeners() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> onChildClick(adapter,view,position));
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter,view,position));
        srlRecommendDoctors.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        // Calling autoRefresh triggers the refresh listener set just above, which makes the first
        // load. It must therefore come after setOnRefreshListener.
        srlRecommendDoctors.autoRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_doctors, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife-bound views before the request is cancelled.
        unbinder.unbind();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ConsultingDoctorListAdapter(requestManager,true);
        mRecyclerView.setAdapter(adapter);
        // The adapter must exist before initListeners, because the listeners are attached to it.
        initListeners();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ConsultingDoctorListener) {
            doctorListener = (ConsultingDoctorListener) context;
        }
    }
}
