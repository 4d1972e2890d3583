/*
 * Shows a consultation notice as a dialog-styled activity and routes the doctor's choice to the
 * matching screen. start and startWithMessage pass a WSMessageBean.MsgContentBean in the intent.
 * handleIntent runs from onCreate and again from onNewIntent. It stores the bean and its data in
 * fields and chooses a two-button or one-button layout by scene. The three buttons go through
 * onViewClicked to handlers that read the same stored scene and data. Those handlers start the
 * next screen and close the dialog, and finish always closes it without an exit animation.
 */
package com.evvorix.xuanyuyi.feature.consultation.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.data.bean.consulation.WSMessageBean;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.feature.chat.DoctorAdviceDetailActivity;
import com.evvorix.xuanyuyi.feature.consultation.ConsulationTreatmentDetailActivity;
import com.evvorix.xuanyuyi.feature.consultation.GuidePrescriptionDetailActivity;
import com.evvorix.xuanyuyi.feature.consultation.TRTCConsultationLaunchActivity;
import com.evvorix.xuanyuyi.feature.consultation.TRTCLongRangeReceiveActivity;
import com.evvorix.xuanyuyi.feature.patient.PatientInfoRepository;
import com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentActivity;
import com.evvorix.xuanyuyi.notice.StringKeys;

public class ConsulationNoticeDialogActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.tvLeftBtn)
    TextView tvLeftBtn;
    @BindView(R.id.tvRightBtn)
    TextView tvRightBtn;
    @BindView(R.id.llTwoBtn)
    LinearLayout llTwoBtn;
    @BindView(R.id.tvOneBtn)
    TextView tvOneBtn;
    @BindView(R.id.llDialogRoot)
    LinearLayout llDialogRoot;

    /**
     * Set by handleIntent, which finishes the activity when either is missing; every click handler
     * reads both.
     */
    private WSMessageBean.MsgContentBean mgContentBean;
    private WSMessageBean.DataBean dataBean;


    public static void start(Context context, WSMessageBean.MsgContentBean messageBean) {

        Intent intent = new Intent(context, ConsulationNoticeDialogActivity.class);
        intent.putExtra("MsgContentBean", messageBean);
        // NEW_TASK lets callers start this from a Context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public static void startWithMessage(String msg) {
        WSMessageBean.MsgContentBean messageBean = new WSMessageBean.MsgContentBean();

        messageBean.scene = StringKeys.showIKnowDialogKey;
        WSMessageBean.DataBean dataBean = new WSMessageBean.DataBean();
        dataBean.message = msg;
        messageBean.data = dataBean;

        start(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), messageBean);
    }

    private void openAdviceDetail() {

        // Only the advised scene opens the advice detail. In the wait-join and wait-payed scenes
        // the left button is the ignore choice and just closes the dialog.
        if (mgContentBean.scene.equals("sponsorDoctorActConsultationDoctorAdviced")) {

            DoctorAdviceDetailActivity.launchWithPatient(context,
                    603, dataBean.oid, dataBean.patientId, dataBean.mid);

        }

        finish();
    }

    private void openPrescriptionDetail() {
        //查看指导处方
        if (mgContentBean.scene.equals("sponsorDoctorActConsultationDoctorPrescriptioned")) {
            GuidePrescriptionDetailActivity.startByOid(context,
                    dataBean.oid, dataBean.guidePrescriptionOid);
        }

        finish();
    }

    @Override
    public void finish() {
        super.finish();

        // Passing 0 for both animations removes the exit transition. Back press also routes here,
        // so every way out closes without animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consulation_notice_dialog);
        ButterKnife.bind(this);
        //禁用点击外部dismiss
        setFinishOnTouchOutside(false);
        // Outside touches are disabled, so the dialog closes only through a button or back press.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {

        mgContentBean = intent.getParcelableExtra("MsgContentBean");
        if (mgContentBean == null) {
            finish();
            return;
        }

        dataBean = mgContentBean.data;
        if (dataBean == null) {
            finish();
            return;
        }

        // Both button groups are hidden first, so a notice delivered through onNewIntent does not
        // keep the previous scene's buttons. A scene that matches no branch leaves all buttons
        // hidden, and only back press closes it.
        tvOneBtn.setVisibility(View.GONE);
        llTwoBtn.setVisibility(View.GONE);


        if (mgContentBean.scene.equals("sponsorDoctorActWaitJoin") ||
                mgContentBean.scene.equals("consultationDoctorActWaitJoin") ||
                mgContentBean.scene.equals("RemoteTreatmentActWaitPayed")) {

            tvTitle.setText(dataBean.message);
            tvRightBtn.setText("再次进入");
            tvLeftBtn.setText("暂时忽略");
            llTwoBtn.setVisibility(View.VISIBLE);

        } else if (mgContentBean.scene.equals("sponsorDoctorActConsultationDoctorAdviced")) {
            tvTitle.setText(String.format("会诊医生%s不再为您开具指导处方，请问您是否需要自己开具处方？", dataBean.consultationDoctorName));
            tvLeftBtn.setText("查看指导医嘱");
            tvRightBtn.setText("自己开方");
            llTwoBtn.setVisibility(View.VISIBLE);
        } else if (mgContentBean.scene.equals("sponsorDoctorActConsultationDoctorPrescriptioned")) {
            tvTitle.setText(String.format("%s医生已开完医嘱处方,请点击查看", dataBean.consultationDoctorName));
            tvOneBtn.setText("查看医嘱处方");
            tvOneBtn.setVisibility(View.VISIBLE);
        } else if (mgContentBean.scene.equals("sponsorDoctorActConsultationDoctorPrescripting")) {
            tvTitle.setText(String.format("会诊医生%s正在为您开具指导处方,请您稍等~", dataBean.consultationDoctorName));
            tvOneBtn.setText("我知道了");
            tvOneBtn.setVisibility(View.VISIBLE);
        } else if (StringKeys.showIKnowDialogKey.equals(mgContentBean.scene)) {
            //信息提醒
            tvTitle.setText(dataBean.message);
            tvOneBtn.setText("我知道了");
            tvOneBtn.setVisibility(View.VISIBLE);
        }


    }

    private void onRightButtonClick() {

        // The advised scene returns early because closing waits for the patient lookup in
        // openQuickTreatment. The other scenes start their screen and close at once.
        if (mgContentBean.scene.equals("sponsorDoctorActConsultationDoctorAdviced")) {
            //自己开方处理
            openQuickTreatment();
            return;
        }


        if (mgContentBean.scene.equals("sponsorDoctorActWaitJoin")) {
            TRTCConsultationLaunchActivity.startConsultationCallWithIncoming(
                    context, dataBean.consultationDoctorId,
                    dataBean.oid, dataBean.patientId, dataBean.mid, dataBean.roomId, false, dataBean.actionFlag);
        } else if (mgContentBean.scene.equals("consultationDoctorActWaitJoin")) {
            TRTCLongRangeReceiveActivity.start(context,
                    dataBean.sponsorDoctorId,
                    dataBean.oid,
                    dataBean.patientId,
                    dataBean.mid, dataBean.roomId, false, dataBean.actionFlag);
        } else if (mgContentBean.scene.equals("RemoteTreatmentActWaitPayed")) {
            ConsulationTreatmentDetailActivity.start(context, dataBean.oid);
        }

        finish();
    }

    /**
     * Looks up the patient by patientId and mid, then opens quick treatment with that record. The
     * dialog closes only in onSuccess, so it stays open if the lookup does not succeed.
     */
    private void openQuickTreatment() {
        // showLoading is paired with dismissLoading in onFinish.
        showLoading();
        //跳转
        PatientInfoRepository.getInstance().fetchPatientInfo(dataBean.patientId, dataBean.mid,
                new PatientInfoRepository.PatientInfoCallback() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(PatientInfo result) {
                        super.onSuccess(result);
                        QuickTreatmentActivity.launch(context, 603, dataBean.oid, result);

                        finish();
                    }
                });
    }


    /**
     * One handler serves all three buttons and picks the action by view id.
     */
    @OnClick({R.id.tvLeftBtn, R.id.tvRightBtn, R.id.tvOneBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tvLeftBtn:
                openAdviceDetail();
                break;
            case R.id.tvOneBtn:
                openPrescriptionDetail();
                break;

            case R.id.tvRightBtn:
                onRightButtonClick();
                break;
        }
    }
}
