/*
 * Shows the screen reached after a prescription is submitted in a consultation order, and offers
 * three next steps: prescribe again, end or settle the consultation, or open the guide
 * prescription list. start writes the order type, order id, patient id and mid as intent extras,
 * and onCreate reads them once. orderType then decides the end button's label, the tip text and
 * which server call the end button makes. Ending or settling posts the order id to the server and,
 * on success, hangs up any current call session before moving back through the activity stack.
 * While the screen exists, it listens on EventBus for call state events to re-show the calling
 * tip.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.common.event.CallStateEvent;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.MainFrameActivity;
import com.evvorix.xuanyuyi.feature.chat.ChatManager;
import com.evvorix.xuanyuyi.feature.chat.CallSessionManager;
import com.evvorix.xuanyuyi.feature.patient.PatientInfoRepository;
import com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentActivity;
import com.evvorix.xuanyuyi.util.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsulationPrescribeSuccessActivity extends BaseActivity {
    @BindView(R.id.titleBarView)
    TitleBarView titleBarView;
    @BindView(R.id.tvPrescribeContinue)
    TextView tvPrescribeContinue;
    @BindView(R.id.tvConsulationEnd)
    TextView tvConsulationEnd;
    @BindView(R.id.callingTipView)
    CallingTipView callingTipView;
    @BindView(R.id.tvGuidePrescriptionList)
    TextView tvGuidePrescriptionList;
    @BindView(R.id.tvPrescribeSuccessTip)
    TextView tvPrescribeSuccessTip;



    // 订单类型
    private int orderType;
    /**
     * Order id sent with each server call here and passed on to the quick treatment and guide list
     * screens; it is null when the Oid extra is missing.
     */
    private String oid;
    private String patientId;
    private String mid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulation_prescribe_success);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Defaults to 603 when the extra is absent, which takes the non-601 branches: the
        // pending-review tip and the end-consultation dialog.
        orderType = intent.getIntExtra("OrderType", 603);
        oid = intent.getStringExtra("Oid");
        patientId = intent.getStringExtra("PatientId");
        mid = intent.getStringExtra("Mid");

        // Paired with the unregister in onDestroy; while registered, EventBus holds a reference to
        // this activity and delivers events to onCallStateEvent.
        EventBus.getDefault().register(this);
        initViews();
    }




    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(() -> finish());
        callingTipView.show(this);


        // Only order type 601 relabels the end button as settle and replaces the tip with the
        // sponsoring doctor's name once the remote lookup calls back; every other type gets the
        // fixed review-pending tip.
        if (orderType == 601) {
            tvConsulationEnd.setText("结算");

            RemoteTreatmentRepository.getInstance().requestRemoteDoctors(oid, this::showSentDoctor);
        } else {
            tvPrescribeSuccessTip.setText("处方提交成功,请耐心等待审核~");
        }

        // Only types 605 and 606 make the guide prescription list link visible; other types keep
        // the visibility the layout gives it.
        if (orderType == 606 || orderType == 605) {
            tvGuidePrescriptionList.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Callback for the remote doctor lookup; the doctor's name fills the %s slot of the tip, so a
     * name X yields the tip text with X before the sponsor label.
     */
    private void showSentDoctor(String sponsorDoctorName, String sponsorDoctorMid) {
        String tipContent = String.format("您的处方已发送给%s（发起医生）", sponsorDoctorName);
        tvPrescribeSuccessTip.setText(tipContent);
    }

    /**
     * Fetches the patient record by patientId and mid, then opens quick treatment with it; the
     * loading indicator is dismissed in onFinish rather than onSuccess.
     */
    private void openQuickTreatment() {
        showLoading();
        PatientInfoRepository.getInstance().fetchPatientInfo(patientId, mid, new PatientInfoRepository.PatientInfoCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onSuccess(PatientInfo patientInfo) {
                super.onSuccess(patientInfo);
                // Passes 601 through unchanged and maps every other type to 603, so 605 or 606
                // opens quick treatment as 603; finish() runs only on success, so a failed fetch
                // leaves this screen open.
                QuickTreatmentActivity.launch(context, orderType == 601 ? orderType : 603, oid, patientInfo);
                finish();
            }
        });
    }


    /**
     * Writes the four extras under the same keys onCreate reads; a key changed on only one side
     * reads back as null, or as 603 for the order type.
     */
    public static void start(Context context, int orderType,
                             String oid, String patientId,
                             String mid) {
        Intent starter = new Intent(context, ConsulationPrescribeSuccessActivity.class);
        starter.putExtra("OrderType", orderType);
        starter.putExtra("Oid", oid);
        starter.putExtra("PatientId", patientId);
        starter.putExtra("Mid", mid);
        context.startActivity(starter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @OnClick({R.id.tvPrescribeContinue, R.id.tvGuidePrescriptionList, R.id.tvConsulationEnd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvPrescribeContinue:
                openQuickTreatment();
                break;
            case R.id.tvConsulationEnd:
                // Type 601 asks to confirm a settlement; other types ask to confirm ending the
                // consultation, warning that no further prescriptions can be written and issued
                // ones go to the pharmacy.
                if (orderType == 601) {
                    showSettleConfirm();
                } else {
                    new ConfirmDialog(context)
                            .setMessage("结束问诊后，您将不能再开具处方，已开具的处方将提交至药房，您确认要结束问诊吗？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确认", this::onEndConfirmed)
                            .show();
                }

                break;
            case R.id.tvGuidePrescriptionList:
                // If a guide list is already in the stack, everything above it is finished and it
                // is kept (false excludes it), instead of opening a second copy; otherwise a new
                // one starts and this screen closes.
                if (ActivityUtils.isActivityExistsInStack(GuidePrescriptionListActivity.class)) { // 存在
                    ActivityUtils.finishToActivity(GuidePrescriptionListActivity.class, false);
                } else { // 新建
                    GuidePrescriptionListActivity.start(context, oid);
                    finish();
                }
                break;
        }
    }
    private void showSettleConfirm() {
        new ConfirmDialog(context)
                .setMessage("您确认要结算吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", this::onSettleConfirmed)
                .show();
    }

    private void onEndConfirmed(View view) {

        endConsultation();
    }

    /**
     * Posts the end request for oid; the session and navigation work runs only in onSuccess, while
     * the loading indicator is cleared in onComplete.
     */
    private void endConsultation() {
        showLoading();
        RetrofitClient.getInstance().getService().consulationEnd(oid)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse data) {

                        // A live call session is hung up, the other doctor gets the refuse notice,
                        // and the session is cleared last, so a later end or settle finds no
                        // session and sends nothing again.
                        if (CallSessionManager.getInstance().getCurrentSession() != null) {
                            ConsultationRequester.getInstance().initiateConsultation(oid, "hangup");
                            ChatManager.getInstance().sendCustomNotice("consultationDoctorActSponsorDoctorRefuse", oid, true);
                            CallSessionManager.getInstance().setCurrentSession(null);

                        }
                        // Returns to an existing consultation record screen rather than stacking a
                        // new one; when a new record screen is started, this screen is not
                        // finished.
                        if (ActivityUtils.isActivityExistsInStack(ConsulationRecordActivity.class)) {
                            ActivityUtils.finishToActivity(ConsulationRecordActivity.class, false);
                        } else {
                            ConsulationRecordActivity.start(context);

                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoading();
                    }
                });
    }
    private void onSettleConfirmed(View view) {
        settleConsultation();
    }

    /**
     * Same shape as endConsultation, but calls the settle endpoint, toasts that the consultation
     * ended, sends the opposite notice with false as its last argument, and unwinds to the main
     * frame.
     */
    private void settleConsultation() {
        showLoading();
        RetrofitClient.getInstance().getService().consulationSettle(oid)
                .compose(RetrofitClient.applySchedulers())
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver< BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse data) {
                        ToastUtils.showShort("本次会诊结束");

                        if (CallSessionManager.getInstance().getCurrentSession() != null) {
                            ConsultationRequester.getInstance().initiateConsultation(oid, "hangup");
                            ChatManager.getInstance().sendCustomNotice("sponsorDoctorActConsultationDoctorRefuse", oid, false);
                            CallSessionManager.getInstance().setCurrentSession(null);

                        }

                        // Finishes every activity above MainFrameActivity, this screen included,
                        // and keeps the main frame itself.
                        ActivityUtils.finishToActivity(MainFrameActivity.class, false);

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoading();
                    }
                });
    }


    // 呼叫状态监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent event) {
        // Only state 1 re-shows the calling tip; any other state is ignored here.
        if (event == null) return;
        switch (event.state) {
            case 1:
                callingTipView.show(this);
                break;
        }
    }
}
