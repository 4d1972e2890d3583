/*
 * Shows one past prescription fetched by its id and lets the user reuse it for the current order.
 * onCreate reads the order type, order id, prescription id, reuse id and optional patient info
 * from the intent. initView then shows the reuse controls that fit the order type and starts the
 * request, and showPrescription fills the card when data arrives. Reuse either opens
 * QuickTreatmentActivity, with or without editing, or calls InvokePrescriptionUtils directly. On
 * success that second path posts an InvokeResultEvent and goes back to QuickTreatmentActivity,
 * while a CallStateEvent subscription re-shows the calling tip as long as the screen is
 * registered.
 */
package com.evvorix.xuanyuyi.feature.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.common.event.CallStateEvent;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.HistoryPrescriptionDetail;
import com.evvorix.xuanyuyi.data.bean.prescription.InvokePrescriptionUtils;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.quick_treatment.MedicineListLayout;
import com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentActivity;
import com.evvorix.xuanyuyi.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryPrescriptionDetailActivity extends BaseActivity {

    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.tv_prescription_no)
    TextView tvPrescriptionNo;
    @BindView(R.id.tv_prescription_time)
    TextView tvPrescriptionTime;
    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.tv_medicine_plan)
    TextView tvMedicinePlan;
    @BindView(R.id.tv_self_complain)
    TextView tvSelfComplain;
    @BindView(R.id.tv_diagnosis)
    TextView tvDiagnosis;
    @BindView(R.id.medicine_list_layout)
    MedicineListLayout medicineListLayout;
    @BindView(R.id.tv_invoke)
    TextView tvInvoke;
    @BindView(R.id.ll_history_prescription_detail_container)
    LinearLayout llHistoryPrescriptionDetailContainer;
    @BindView(R.id.tv_edit_invoke)
    TextView tvEditInvoke;
    @BindView(R.id.tv_direct_invoke)
    TextView tvDirectInvoke;
    @BindView(R.id.ll_invoke_container)
    LinearLayout llInvokeContainer;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.calling_tip_view)
    CallingTipView callingTipView;

    /**
     * Order id the prescription would be reused for; onCreate overwrites the empty default with
     * the intent extra, which is null when the extra is absent.
     */
    private String oid = "";
    /**
     * Id sent to historicalPrescriptionContent to fetch the card; the list screen passes each
     * row's oid here.
     */
    private String prescriptionId = "";
    /**
     * Id handed to both reuse paths, InvokePrescriptionUtils and
     * QuickTreatmentActivity.startInvoke; the list screen passes each row's id here.
     */
    private String invokeId = "";

    /**
     * Null when the screen is opened through start; it is only forwarded to
     * QuickTreatmentActivity.
     */
    private PatientInfo patientInfo;
    /**
     * Chooses which reuse controls initView shows and which branch tv_invoke takes; 0 when the
     * intent carries no OrderType.
     */
    private int orderType;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_prescription_detail);
        ButterKnife.bind(this);
        // Registered before the id check, so the early finish below still reaches the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        orderType = getIntent().getIntExtra("OrderType", 0);
        oid = getIntent().getStringExtra("Oid");
        prescriptionId = getIntent().getStringExtra("PrescriptionId");
        invokeId = getIntent().getStringExtra("InvokeId");
        patientInfo = getIntent().getParcelableExtra("PatientInfo");
        // If the check rejects the three ids, the screen shows a toast and closes before initView,
        // so no request is sent.
        if (StringUtils.isEmpty(oid, prescriptionId, invokeId)) {
            ToastUtils.showShort("该处方不存在");
            finish();
            return;
        }
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the loading view, then renders the result only when its code equals
     * BaseResponse.SUCCESS and data is non-null. The loading view is hidden in onComplete, and any
     * other reply leaves the detail container as the layout set it.
     */
    private void loadPrescription(String prescriptionId) {
        loadingView.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService()
                .historicalPrescriptionContent(prescriptionId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<HistoryPrescriptionDetail>() {
                    @Override
                    public void onSuccess( HistoryPrescriptionDetail historyPrescriptionDetail) {
                        if (historyPrescriptionDetail.code == BaseResponse.SUCCESS) {
                            HistoryPrescriptionDetail.DataBean dataBeans = historyPrescriptionDetail.data;
                            if (dataBeans != null) {
                                showPrescription(dataBeans);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 显示处方
     */
    private void showPrescription(HistoryPrescriptionDetail.DataBean dataBeans) {
        // The container is made visible only here, so it appears only after a successful load.
        llHistoryPrescriptionDetailContainer.setVisibility(View.VISIBLE);
        tvPrescriptionNo.setText(String.format("处方单号：%s", dataBeans.orderNo));
        tvPrescriptionTime.setText(String.format("开方时间：%s", dataBeans.created_at));
        HistoryPrescriptionDetail.DoctorBean doctor = dataBeans.doctor;
        // When doctor or medicalInfo is null, their rows keep the layout's text. A null field
        // inside a present bean is still formatted into the label.
        if (doctor != null) {
            tvDoctorName.setText(String.format("医生姓名：%s", doctor.name));
        }
        tvMedicinePlan.setText(String.format("药品类型：%s", dataBeans.medicinePlan));
        HistoryPrescriptionDetail.MedicalInfoBean medicalRecord = dataBeans.medicalInfo;
        if (medicalRecord != null) {
            tvSelfComplain.setText(String.format("主诉：%s", medicalRecord.chiefComplaint));
            tvDiagnosis.setText(String.format("诊断：%s", dataBeans.medicalInfo.diagnose));
        }
        medicineListLayout.setNewData(dataBeans.medicine);

    }

    private void initView() {
        titleBarView.setOnLeftBtnClickListener(this::finish);
        // Shown at start as well as on each matching call-state event, so the tip is set up even
        // if no event arrives while the screen is open.
        callingTipView.show(this);

        // Types 2 and 3 get the single reuse button and type 601 gets the edit/direct pair; for
        // any other type this code makes neither visible.
        if (orderType == 2 || orderType == 3) {
            tvInvoke.setVisibility(View.VISIBLE);
        }
        if (orderType == 601) {
            llInvokeContainer.setVisibility(View.VISIBLE);
        }
        loadPrescription(prescriptionId);

    }

    /**
     * 调用处方
     */
    private void invokeHistoryPrescription() {
        // The loading view stays up until either callback of InvokePrescriptionUtils runs, and
        // both callbacks hide it.
        loadingView.setVisibility(View.VISIBLE);
        InvokePrescriptionUtils.invokePrescription(oid, invokeId, new InvokePrescriptionUtils.InvokePrescriptionListener() {
            @Override
            public void onError(String msg) {
                ToastUtils.showShort(msg);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {
                loadingView.setVisibility(View.GONE);

                // The event, tagged history, is posted before finishing back. finishToActivity
                // with false keeps QuickTreatmentActivity itself, closes the activities above it,
                // and plays the exit animation.
                InvokePrescriptionUtils.InvokeResultEvent event = new InvokePrescriptionUtils.InvokeResultEvent("history");
                EventBus.getDefault().post(event);
                ActivityUtils.finishToActivity(QuickTreatmentActivity.class, false, true);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent event) {
        if (event == null) return;
        // Only state 1 re-shows the tip; other states are ignored here.
        if (event.state == 1) {
            callingTipView.show(this);
        }
    }



    @OnClick({R.id.tv_invoke, R.id.tv_edit_invoke, R.id.tv_direct_invoke})
    public void onViewClicked(View view) {
        // tv_invoke has two routes: type 2 opens QuickTreatmentActivity for direct reuse, and any
        // other type reuses through the network, which under initView's visibility rule is type 3.
        // The 601 pair always opens QuickTreatmentActivity, and the two buttons differ only in the
        // edit flag.
        switch (view.getId()) {
            case R.id.tv_invoke:
                if (orderType == 2) {
                    QuickTreatmentActivity.startInvoke(context, orderType, oid, patientInfo, invokeId, false);
                } else {
                    invokeHistoryPrescription();
                }

                break;
            case R.id.tv_edit_invoke:
                QuickTreatmentActivity.startInvoke(context, orderType, oid, patientInfo, invokeId, true);
                break;
            case R.id.tv_direct_invoke:
                QuickTreatmentActivity.startInvoke(context, orderType, oid, patientInfo, invokeId, false);
                break;
        }
    }

    /**
     * Opens the screen without patient info, so QuickTreatmentActivity later receives null for it.
     */
    public static void start(Context context, int orderType, String oid, String prescriptionId, String invokeId) {
        startWithPatientInfo(context, orderType, oid, prescriptionId, invokeId, null);
    }

    /**
     * The extra keys must match those read in onCreate. patientInfo travels as a Parcelable and
     * may be null.
     */
    public static void startWithPatientInfo(Context context, int orderType, String oid, String prescriptionId, String invokeId,PatientInfo patientInfo) {
        Intent intent = new Intent(context, HistoryPrescriptionDetailActivity.class);
        intent.putExtra("OrderType", orderType);
        intent.putExtra("Oid", oid);
        intent.putExtra("PrescriptionId", prescriptionId);
        intent.putExtra("InvokeId", invokeId);
        intent.putExtra("PatientInfo", patientInfo);
        context.startActivity(intent);
    }

}
