/*
 * Shows the doctor's advice for one order and lets the doctor go on to prescribe, edit the advice,
 * or confirm that no medication is needed. onCreate binds the views with ButterKnife, then
 * loadIntentData reads the extras, closes the screen if the order id is empty, and fetches the
 * advice from the server. For order type 603 the response can also show a hint naming the advice's
 * creator and reveal the action menu. Actions that need a PatientInfo fetch it on first use, store
 * it in patientInfo and rerun the same action.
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

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.patient.DoctorAdviceInfoResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.MainFrameActivity;
import com.evvorix.xuanyuyi.feature.consultation.ConsulationRecordActivity;
import com.evvorix.xuanyuyi.feature.patient.PatientInfoRepository;
import com.evvorix.xuanyuyi.feature.quick_treatment.DoctorAdviceEditActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentActivity;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.StringUtils;

public class DoctorAdviceDetailActivity extends BaseActivity {

    /**
     * Read from the "Oid" extra. When it is empty, loadIntentData finishes the activity before any
     * view setup or request.
     */
    private String orderId = "";
    private int orderType;

    /**
     * patientId and medicalRecordId come from the "PatientId" and "Mid" extras. launch passes
     * empty strings for both. They are only used to fetch patientInfo when it is still null.
     */
    private String patientId = "";
    private String medicalRecordId = "";

    private PatientInfo patientInfo;

    @BindView(R.id.titleBar)
    TitleBarView titleBarView;

    @BindView(R.id.tv_doctor_advice_hint)
    TextView tvDoctorAdviceHint;

    @BindView(R.id.tv_doctor_advice)
    TextView tvDoctorAdvice;

    @BindView(R.id.tv_open_treatment)
    TextView tvOpenTreatment;

    @BindView(R.id.tv_edit_doctor_advice)
    TextView tvEditDoctorAdvice;

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    @BindView(R.id.ll_doctor_advice_menu)
    LinearLayout llDoctorAdviceMenu;

    private ConfirmDialog dialog;

    /**
     * Starts true and is set to false when the server turns on the action menu.
     */
    private boolean hintOnly = true;

    /**
     * Posts the advice text for orderId with a third argument of 0. The success handler is empty,
     * so the result is not used. This chain has no bindToLifecycle, so it is not tied to the
     * finish() that follows it in onNoMedicationConfirmClick.
     */
    private void saveAdvice(String doctorAdvice) {
        RetrofitClient.getInstance().getService()
                .addAdvice(orderId, doctorAdvice, 0)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {

                    }
                });
    }

    private void loadIntentData() {
        final Intent intent = getIntent();
        // A missing "OrderType" extra gives 0, which never matches the 603 branch in
        // loadMedicalInfo.
        orderType = intent.getIntExtra("OrderType", 0);
        orderId = intent.getStringExtra("Oid");
        patientId = intent.getStringExtra("PatientId");
        medicalRecordId = intent.getStringExtra("Mid");

        // Only the order id is checked here. Empty patient ids are handled later in
        // handleOpenAction, which then just finishes.
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.showShort("订单异常");
            finish();
            return;
        }

        initViews();

        // Runs after initViews, so the title bar and advice view are set up before the response
        // can arrive.
        loadMedicalInfo();
    }

    private void loadMedicalInfo() {
        // bindToLifecycle ties the request to this activity's lifecycle so the response does not
        // act on a screen that has been torn down.
        RetrofitClient.getInstance().getService()
                .getMedicalInfo(orderId)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<DoctorAdviceInfoResponse>() {
                    @Override
                    public void onSuccess(DoctorAdviceInfoResponse response) {
                        DoctorAdviceInfoResponse.DataBean data = response.data;
                        if (data != null) {
                            //医嘱内容
                            tvDoctorAdvice.setText(data.doctorAdvice);

                            // Only orders of type 603 get the creator hint and the possible menu.
                            // Other types show just the advice text.
                            if (orderType == 603) {
                                tvDoctorAdviceHint.setVisibility(View.VISIBLE);
                                tvDoctorAdviceHint.setText(String.format("本医嘱的指导医生为%s（会诊医生）", data.creatorName));

                                // A btn_usage of 1 reveals the menu. Any other value leaves the
                                // menu's visibility as the layout set it.
                                if (data.btn_usage == 1) {
                                    hintOnly = false;
                                    llDoctorAdviceMenu.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * The back arrow goes through onBackPressed, which only finishes. tvDoctorAdvice is looked up
     * again by the same id that ButterKnife already bound.
     */
    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(this::onBackPressed);
        tvDoctorAdvice = findView(R.id.tv_doctor_advice);
    }

    /**
     * Action 1 opens prescribing and action 2 opens the advice editor. Both need patientInfo. If
     * patientInfo is null and both ids are present, it is fetched, stored, and this method runs
     * again; the second pass finds it non-null, launches and finishes. If either id is empty, the
     * screen just finishes. For example, an activity started with launch() has empty ids, so a tap
     * closes it without opening anything.
     */
    private void handleOpenAction(int action) {
        if (patientInfo != null) {
            if (action == 1) {
                QuickTreatmentActivity.launch(context, orderType, orderId, patientInfo);
            } else if (action == 2) {
                // Passes the advice text currently shown, so the editor starts from what the
                // doctor sees, together with the constant 5.
                DoctorAdviceEditActivity.launchWithAdvice(context, orderType, 5, orderId, patientInfo, tvDoctorAdvice.getText().toString());
            }
            // Finishing after the launch means going back from the next screen does not return
            // here.
            finish();
        } else {
            if (StringUtils.isAnyEmpty(patientId, medicalRecordId)) {
                finish();
            } else {
                // The loading indicator is dismissed in onFinish. Only onSuccess stores the info
                // and retries, so a failed fetch just hides the indicator.
                showLoading();
                PatientInfoRepository.getInstance().fetchPatientInfo(patientId, medicalRecordId, new PatientInfoRepository.PatientInfoCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(PatientInfo patientInfo) {
                        super.onSuccess(patientInfo);
                        DoctorAdviceDetailActivity.this.patientInfo = patientInfo;
                        handleOpenAction(action);
                    }
                });
            }
        }
    }

    /**
     * The generated binding routes all three buttons here with debounced listeners. The confirm
     * button asks first instead of acting at once.
     */
    @OnClick({R.id.tv_open_treatment, R.id.tv_edit_doctor_advice, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_open_treatment:
                //开方开药
                handleOpenAction(1);
                break;
            case R.id.tv_edit_doctor_advice:
                //编辑医嘱
                handleOpenAction(2);
                break;
            case R.id.tv_confirm:
                //无需吃药治疗
                showConfirmDialog();
                break;
        }
    }

    /**
     * The dialog's "开方" button takes the same path as the prescribe button.
     */
    private void onOpenTreatmentClick(View view) {
        handleOpenAction(1);
    }

    /**
     * Saves the shown advice, then closes every activity above MainFrameActivity while keeping
     * that one. It then opens the consultation records and finishes this screen.
     */
    private void onNoMedicationConfirmClick(View view) {
        saveAdvice(tvDoctorAdvice.getText().toString());
        ActivityUtils.finishToActivity(MainFrameActivity.class, false);
        ConsulationRecordActivity.start(context);
        finish();
    }

    /**
     * Gives empty patient and record ids, so handleOpenAction can only work if patientInfo gets
     * set some other way. Otherwise it just finishes.
     */
    public static void launch(Context context, int orderType, String orderId) {
        launchWithPatient(context, orderType, orderId, "", "");
    }

    public static void launchWithPatient(Context context, int orderType, String orderId, String patientId, String mid) {
        Intent intent = new Intent(context, DoctorAdviceDetailActivity.class);
        intent.putExtra("OrderType", orderType);
        intent.putExtra("Oid", orderId);
        intent.putExtra("PatientId", patientId);
        intent.putExtra("Mid", mid);
        context.startActivity(intent);
    }

    /**
     * The dialog is built on first use and reused for later taps, so its listeners are set only
     * once.
     */
    private void showConfirmDialog() {
        if (dialog == null) {
            dialog = new ConfirmDialog(context)
                    .setMessage("您确定患者无需吃药治疗？")
                    .setNegativeButton("开方", this::onOpenTreatmentClick)
                    .setPositiveButton(R.string.confirm, this::onNoMedicationConfirmClick);
        }
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_advice_detail);

        ButterKnife.bind(this);

        loadIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the dialog, which is null if it was never shown, to ConfirmDialog.dismissAll as
        // the activity goes away.
        ConfirmDialog.dismissAll(dialog);
    }

}
