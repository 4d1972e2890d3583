/*
 * Shows the detail of one treatment order fetched by id. onCreate reads the "Oid" and "OrderType"
 * extras and leaves with a toast when the id is empty. Otherwise it registers with EventBus and
 * calls initViews, which sets up the prescription list and calls loadDetail. fillDetail fills the
 * patient, diagnosis, order and prescription sections and then shows the root layout. Call-state
 * events re-show the calling tip, and onDestroy unregisters from EventBus.
 */
package com.evvorix.xuanyuyi.feature.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.common.event.CallStateEvent;
import com.evvorix.xuanyuyi.data.bean.patient.TreatmentLogInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consultation.view.TreatmentRecordOrderInfoView;
import com.evvorix.xuanyuyi.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TreatmentRecordDetailActivity extends BaseActivity {
    @BindView(R.id.llTreatmentRecordDetailRoot)
    LinearLayout llTreatmentRecordDetailRoot;
    @BindView(R.id.mOrderInfoView)
    TreatmentRecordOrderInfoView mOrderInfoView;
    @BindView(R.id.rvTreatmentRecordDetailPrescription)
    RecyclerView rvTreatmentRecordDetailPrescription;
    @BindView(R.id.mLoadingView)
    LoadingView loadingView;
    @BindView(R.id.tvChiefComplaint)
    TextView tvChiefComplaint;
    @BindView(R.id.tvDoctorAdvice)
    TextView tvDoctorAdvice;
    @BindView(R.id.tvDiagnosis)
    TextView tvDiagnosis;
    @BindView(R.id.tvPrescriptionCount)
    TextView tvPrescriptionCount;
    @BindView(R.id.tvPatientInfo)
    TextView tvPatientInfo;
    @BindView(R.id.titleBarView)
    TitleBarView titleBarView;
    @BindView(R.id.callingTipView)
    CallingTipView callingTipView;

    private TreatmentRecordDetailPrescriptionAdapter prescriptionAdapter;


    class ViewHolder {
    }

    /**
     * orderId comes from "Oid". orderType comes from "OrderType", or is -1 when the extra is
     * absent; startForOrder passes 0.
     */
    private String orderId;
    private int orderType;

    private void fillDetail(TreatmentLogInfo.DataBean treatmentLogInfo) {
        TreatmentLogInfo.DataBean.PatientInfoBean patientInfo = treatmentLogInfo.patientInfo;
        // The patient line is hidden when patientInfo is missing or orderType is 601; otherwise it
        // reads name, space, sex name, space, age, then "岁".
        if (patientInfo != null && orderType != 601) {
            String patientInfoText = patientInfo.name
                    + ' '
                    + patientInfo.sexName
                    + ' '
                    + patientInfo.age
                    + "岁";
            tvPatientInfo.setText(String.format("患者信息：%s", patientInfoText));
        } else {
            tvPatientInfo.setVisibility(View.GONE);
        }

        TreatmentLogInfo.DataBean.DiagnosisInfoBean diagnosisInfo
                = treatmentLogInfo.diagnosisInfo;
        // Each text is set first, and each line is then hidden on its own when its field is empty;
        // without diagnosisInfo all three keep their layout text.
        if (diagnosisInfo != null) {
            tvChiefComplaint.setText(String.format("主       诉：%s", diagnosisInfo.chiefComplaint));
            tvDoctorAdvice.setText(String.format("医        嘱：%s", diagnosisInfo.doctorAdvice));
            tvDiagnosis.setText(String.format("诊        断：%s", diagnosisInfo.diagnose));
            if (StringUtils.isEmpty(diagnosisInfo.chiefComplaint)) {
                tvChiefComplaint.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(diagnosisInfo.doctorAdvice)) {
                tvDoctorAdvice.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(diagnosisInfo.diagnose)) {
                tvDiagnosis.setVisibility(View.GONE);
            }
        }
        mOrderInfoView.setTreatmentOrderInfoBean(treatmentLogInfo.orderInfo);
        TreatmentLogInfo.DataBean.PrescriptionBean prescription = treatmentLogInfo.prescription;
        if (prescription != null) {
            // Without prescription data the count keeps its layout text and the list stays empty.
            tvPrescriptionCount.setText(String.format("已开处方：%s个", prescription.count));
            prescriptionAdapter.setNewData(prescription.list);
        }

        // The root is shown only after filling, and only for non-null data, because loadDetail
        // calls fillDetail only then.
        llTreatmentRecordDetailRoot.setVisibility(View.VISIBLE);

    }

    private void loadDetail(String orderId) {
        RetrofitClient.getInstance().getService()
                .treatmentLogInfo(orderId)
                .compose(RetrofitClient.applySchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<TreatmentLogInfo>() {
                    @Override
                    public void onSuccess(TreatmentLogInfo orderInfo) {
                        TreatmentLogInfo.DataBean data = orderInfo.data;
                        if (data != null) {
                            fillDetail(orderInfo.data);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The loading view shown in initViews is hidden once the request
                        // completes.
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(this::finish);
        // Shown once at setup; onCallStateEvent shows it again for state 1.
        callingTipView.show(this);
        rvTreatmentRecordDetailPrescription.setLayoutManager(new LinearLayoutManager(context));
        prescriptionAdapter = new TreatmentRecordDetailPrescriptionAdapter();
        rvTreatmentRecordDetailPrescription.setAdapter(prescriptionAdapter);
        loadingView.setVisibility(View.VISIBLE);
        loadDetail(orderId);
    }

    /**
     * Writes both extras that onCreate reads; orderType affects only the patient line in
     * fillDetail.
     */
    public static void start(Context context, int orderType, String orderId) {
        Intent starter = new Intent(context, TreatmentRecordDetailActivity.class);
        starter.putExtra("Oid", orderId);
        starter.putExtra("OrderType", orderType);
        context.startActivity(starter);
    }

    /**
     * Uses order type 0, so the patient line shows whenever the response has patient info.
     */
    public static void startForOrder(Context context, String orderId) {
        start(context, 0, orderId);
    }

    /**
     * 通话状态变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent event) {
        // A null event is ignored; only state 1 re-shows the tip, and other states leave it as it
        // is.
        if (event == null) return;
        if (event.state == 1) {
            callingTipView.show(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treatment_record_detail);
        ButterKnife.bind(this);
        orderId = getIntent().getStringExtra("Oid");
        orderType = getIntent().getIntExtra("OrderType", -1);
        // The empty-id check comes before registration, so an early finish skips both EventBus and
        // the network request.
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.showShort("订单ID为空");
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
