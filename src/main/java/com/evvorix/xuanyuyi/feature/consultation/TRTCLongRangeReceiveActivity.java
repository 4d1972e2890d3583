/*
 * Drives one remote video consultation call through TRTC, on either the answering side or the
 * dialing side. The answering side shows an incoming fragment offering answer or refuse. The
 * dialing side shows a wait fragment while a 'dial' report goes out, and it enters the room only
 * after that report succeeds. onCreate registers with EventBus, routes TRTC callbacks to this
 * activity through a TRTCEventListener wrapper, and parses the extras that start packed into the
 * intent. Fragments call back through the listener interfaces to answer, refuse, cancel, end the
 * call or open treatment pages. The hangup, cancel and refuse paths report a status string through
 * ConsultationRequester and send a custom chat notice. Network, phone-state and chat-scene events
 * can offer an audio switch or tear the call down, and onDestroy releases the shared TRTC
 * instance.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.common.event.PhoneStateEvent;
import com.evvorix.xuanyuyi.notice.StringKeys;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.CustomScene;
import com.evvorix.xuanyuyi.data.bean.ReportStatusResponse;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsultationPrescriptionFlagBean;
import com.evvorix.xuanyuyi.data.bean.mine.PersonalInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.MainFrameActivity;
import com.evvorix.xuanyuyi.feature.chat.CallSessionManager;
import com.evvorix.xuanyuyi.feature.chat.ChatManager;
import com.evvorix.xuanyuyi.feature.chat.HistoryPrescriptionInvokeActivity;
import com.evvorix.xuanyuyi.feature.chat.trtc.TrtcEventListener;
import com.evvorix.xuanyuyi.feature.chat.TRTCEventListener;
import com.evvorix.xuanyuyi.feature.consultation.contract.ConsultationLoadingListener;
import com.evvorix.xuanyuyi.feature.consultation.contract.ConsultationStateListener;
import com.evvorix.xuanyuyi.feature.consultation.fragment.ConsulationIncomingFragment;
import com.evvorix.xuanyuyi.feature.consultation.fragment.ConsulationReceiverCallingFragment;
import com.evvorix.xuanyuyi.feature.consultation.fragment.ConsulationWaitFragment;
import com.evvorix.xuanyuyi.feature.consultation.view.ConsulationNoticeDialogActivity;
import com.evvorix.xuanyuyi.feature.patient.PatientInfoRepository;
import com.evvorix.xuanyuyi.feature.patient.PatientMedicalRecordActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.DoctorAdviceEditActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentActivity;
import com.evvorix.xuanyuyi.util.CircleCropTransform;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.dialog.PermissionDialogHelper;
import com.evvorix.xuanyuyi.base.LoadingDialog;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TRTCLongRangeReceiveActivity extends BaseActivity implements TrtcEventListener, ConsultationLoadingListener, ConsultationStateListener {
    @BindView(R.id.titleBarView)
    TitleBarView titleBarView;
    @BindView(R.id.ivDoctorIcon)
    ImageView ivDoctorIcon;
    @BindView(R.id.tvDoctorName)
    TextView tvDoctorName;
    @BindView(R.id.flFragmentContainer)
    FrameLayout flFragmentContainer;
    @BindView(R.id.llDoctorInfo)
    LinearLayout llDoctorInfo;
    @BindView(R.id.ivAudioDoctorIcon)
    ImageView ivAudioDoctorIcon;
    @BindView(R.id.tvAudioDoctorName)
    TextView tvAudioDoctorName;
    @BindView(R.id.llAudioCallRoot)
    LinearLayout llAudioCallRoot;
    @BindView(R.id.tvCallStatus)
    TextView tvCallStatus;

    /**
     * Kept apart from the showLoading/dismissLoading pair that the other requests in this class
     * use.
     */
    private LoadingDialog callLoadingDialog;
    private String consultationId;
    private String doctorId;
    private String patientId;
    private String roomId;
    /**
     * parseIntentExtras replaces this empty default with the Mid extra, which is null when that
     * extra is absent.
     */
    private String medicalRecordId = "";
    /**
     * True selects the answer/refuse flow and false selects the dialing flow. It defaults to true
     * when the extra is missing.
     */
    private boolean isIncoming;
    private PatientInfo patientInfo;
    private TRTCCloud trtcCloud;
    private Handler handler = new Handler();
    /**
     * Created when the call starts; later room entries reuse it and only restart its remote view.
     */
    private ConsulationReceiverCallingFragment receiverCallingFragment;
    /**
     * Nulled once the calling fragment replaces it, so onPhoneStateEvent only reports 'cancel'
     * while still waiting.
     */
    private ConsulationWaitFragment waitFragment;
    /**
     * Nulled in showCallingFragment, so the refuse notice in onPhoneStateEvent only goes out
     * before answering.
     */
    private ConsulationIncomingFragment incomingFragment;
    /**
     * Built once and reused, so the message passed on first use is the one shown every later time.
     */
    private ConfirmDialog audioSwitchDialog;
    private ConfirmDialog networkDialog;
    /**
     * Set by the chat-scene handler when the sponsor cancels or refuses. showRemoteExitNotice
     * reads it to choose between reporting 'suspend' and just saying the sponsor left.
     */
    private boolean sponsorCancelled;
    /**
     * Holds the id of the remote user currently shown, not a status word. onRemoteUserEnterRoom
     * skips an id equal to it, and onRemoteUserLeaveRoom clears it.
     */
    private String roomStatus;
    /**
     * Holds "video" or "audio"; only switchToAudioCall sets "audio", and nothing in this class
     * sets it back.
     */
    private String callMode = "video";
    /**
     * Keeps the pending disconnect-dialog runnable so that a reconnect or a repeated disconnect
     * can remove exactly that instance.
     */
    private Runnable networkTimeoutTask;
    /**
     * Passed unchanged to the wait and incoming fragments; it defaults to 1 when the extra is
     * missing.
     */
    private int actionNum = 1;

    /**
     * The extra keys here must match the keys read back in parseIntentExtras.
     */
    public static void start(Context context, String doctorId, String oid, String pid, String mid, String roomId, boolean isIncoming, int actionNum) {
        Intent intent = new Intent(context, TRTCLongRangeReceiveActivity.class);
        intent.putExtra("Oid", oid);
        intent.putExtra("DoctorId", doctorId);
        intent.putExtra("PatientId", pid);
        intent.putExtra("Mid", mid);
        intent.putExtra("RoomID", roomId);
        intent.putExtra("isIncoming", isIncoming);
        intent.putExtra("ActionNum", actionNum);
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_tcconsultation);
        this.getWindow().addFlags(128);
        ButterKnife.bind(this);
        // onDestroy unregisters; the Subscribe handlers below run on the main thread.
        EventBus.getDefault().register(this);
        // The permission answer arrives through callbacks, and the rest of onCreate runs without
        // waiting for it.
        requestCallPermissions();
        TRTCEventListener listener = new TRTCEventListener(this);
        this.trtcCloud = TRTCCloud.sharedInstance(this);
        // TRTC callbacks reach the TrtcEventListener methods below through this wrapper.
        this.trtcCloud.setListener(listener);
        this.parseIntentExtras();
        // Marks this class as the live call screen. exitCall and onPhoneStateEvent clear it early,
        // and onDestroy always clears it.
        CallSessionManager.getInstance().setActivityClass(TRTCLongRangeReceiveActivity.class);
    }

    private void parseIntentExtras() {
        Intent intent = this.getIntent();
        this.consultationId = intent.getStringExtra("Oid");
        this.doctorId = intent.getStringExtra("DoctorId");
        this.patientId = intent.getStringExtra("PatientId");
        this.medicalRecordId = intent.getStringExtra("Mid");
        this.roomId = intent.getStringExtra("RoomID");
        this.isIncoming = intent.getBooleanExtra("isIncoming", true);
        this.actionNum = intent.getIntExtra("ActionNum", 1);
        // An empty room id aborts before any UI or server call, because enterRoom later parses it
        // as an integer.
        if (StringUtils.isEmpty(this.roomId)) {
            ToastUtils.showLong("通话建立失败");
            this.finish();
            return;
        }
        this.initCallUi();
    }

    /**
     * The loading dialog opened here is only closed by dismissLoadingDialog, which runs from
     * showCallingFragment, onRemoteUserEnterRoom or onRefuseCall. Doctor info is loaded for both directions.
     */
    private void initCallUi() {
        this.showLoadingDialog();
        if (this.isIncoming) {
            // On an incoming call the room is not entered here; showCallingFragment joins it once
            // the call is answered.
            this.tvCallStatus.setVisibility(View.GONE);
            this.incomingFragment = ConsulationIncomingFragment.newInstance(this.actionNum, false);
            this.getSupportFragmentManager().beginTransaction().replace(R.id.flFragmentContainer, this.incomingFragment).commit();
        } else {
            this.waitFragment = ConsulationWaitFragment.newInstance(this.consultationId, this.actionNum, false);
            this.getSupportFragmentManager().beginTransaction().add(R.id.flFragmentContainer, this.waitFragment).commitAllowingStateLoss();
            // The room is joined only after the server accepts the 'dial' report, and a failed
            // report closes the screen.
            ConsultationRequester.getInstance().initiateConsultationWithCallback(this.consultationId, "dial", new ConsultationRequester.ConsultationCallback() {
                @Override
                public void onFailure() {
                    TRTCLongRangeReceiveActivity.this.finish();
                }

                @Override
                public void onSuccess(ReportStatusResponse response) {
                    // The welcome notice goes to the other doctor just before this side joins the
                    // room.
                    ChatManager.getInstance().sendCustomNotice("sponsorDoctorActOpenVideoWelcome", TRTCLongRangeReceiveActivity.this.consultationId, false);
                    TRTCLongRangeReceiveActivity.this.enterRoom();
                }
            });
        }
        this.loadDoctorInfo();
    }

    private void enterRoom() {
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        // The values come from SharedPreferences through SPUtils, whose getString returns "" when
        // a key is missing. Integer.parseInt throws NumberFormatException on "" or on non-digits;
        // for example, the room id "12345" becomes 12345.
        params.sdkAppId = Integer.parseInt(SPUtils.getInstance().getString("Sdk_AppId"));
        params.userId = SPUtils.getInstance().getString("TX_UserID");
        params.userSig = SPUtils.getInstance().getString("TX_UserSig");
        params.roomId = Integer.parseInt(roomId);
        this.trtcCloud.enterRoom(params, 0);
    }

    private void loadDoctorInfo() {
        LogUtils.e("mDoctorId "+this.doctorId);
        RetrofitClient.getInstance().getService().getOtherDocInfo(doctorId).compose(RetrofitClient.applySchedulers()).subscribe(new BaseObserver<PersonalInfo>() {
            @Override
            public void onSuccess(PersonalInfo personalInfo) {
                PersonalInfo.DataBean bean = personalInfo.data;
                // A null data bean leaves the default views untouched.
                if (bean != null) {
                    // The same photo and name are applied to the video header and to the audio
                    // panel, so either layout shows the doctor after a switch to audio.
                    TRTCLongRangeReceiveActivity.this.requestManager.load(bean.photo).apply((new com.bumptech.glide.request.RequestOptions()).transform(new CircleCropTransform())).placeholder(R.drawable.default_doctor).error(R.drawable.default_doctor).into(TRTCLongRangeReceiveActivity.this.ivDoctorIcon);
                    TRTCLongRangeReceiveActivity.this.tvDoctorName.setText(bean.name);
                    TRTCLongRangeReceiveActivity.this.requestManager.load(bean.photo).error(R.drawable.default_doctor).placeholder(R.drawable.default_doctor).circleCrop().into(TRTCLongRangeReceiveActivity.this.ivAudioDoctorIcon);
                    TRTCLongRangeReceiveActivity.this.tvAudioDoctorName.setText(bean.name);
                }

            }
        });
    }

    @Override
    public void onAnswerCall() {
        // The room is joined and the calling fragment shown before the 'answer' report returns. If
        // the report fails, finishing relies on onDestroy to leave the room.
        this.showCallingFragment();
        ConsultationRequester.getInstance().initiateConsultationWithCallback(this.consultationId, "answer", new ConsultationRequester.ConsultationCallback() {
            @Override
            public void onFailure() {
                TRTCLongRangeReceiveActivity.this.finish();
            }

            @Override
            public void onSuccess(ReportStatusResponse response) {
            }
        });
    }

    @Override
    public void onTreatmentClick() {
        // The action codes for openTreatmentPage are 1 for quick treatment, 2 for prescription
        // history and 3 for doctor advice. Passing false keeps the call running.
        this.openTreatmentPage(1, false);
    }

    @Override
    public void onPrescriptionClick() {
        this.openTreatmentPage(2, false);
    }

    @Override
    public void onMedicalRecordClick() {
        PatientMedicalRecordActivity.startWithPatientId(this.context, 601, this.consultationId, this.patientId, this.medicalRecordId);
    }

    @Override
    public void onRefuseCall() {
        // The call loading dialog is closed first, so only the generic loading indicator shows
        // during the 'hangup' report.
        this.dismissLoadingDialog();
        this.showLoading();
        ConsultationRequester.getInstance().initiateConsultationWithCallback(this.consultationId, "hangup", new ConsultationRequester.ConsultationCallback() {
            @Override
            public void onFailure() {
                // Even when the report fails, the refuse notice still goes out before the screen
                // closes.
                ChatManager.getInstance().sendCustomNotice("sponsorDoctorActConsultationDoctorRefuse", TRTCLongRangeReceiveActivity.this.consultationId, false);
                TRTCLongRangeReceiveActivity.this.finish();
            }

            @Override
            public void onSuccess(ReportStatusResponse response) {
                // The server's hangup field picks the notice: "first" sends the refund-fee notice,
                // and any other value sends the refuse notice.
                if ("first".equals(response.data.hangup)) {
                    ChatManager.getInstance().sendCustomNotice(StringKeys.refundFeeKey, TRTCLongRangeReceiveActivity.this.consultationId, false);
                } else {
                    ChatManager.getInstance().sendCustomNotice("sponsorDoctorActConsultationDoctorRefuse", TRTCLongRangeReceiveActivity.this.consultationId, false);
                }

                TRTCLongRangeReceiveActivity.this.finish();
            }
        });
    }

    @Override
    public void onEndCallClick() {
        // Ending is not immediate; checkPrescriptionFlag decides whether to prompt first or exit
        // at once.
        this.checkPrescriptionFlag();
    }

    @Override
    public void onCancelCallClick() {
        if (this.trtcCloud != null) {
            this.trtcCloud.exitRoom();
        }

        // 'cancel' is reported without waiting for a reply, and the closing notice pairs with the
        // welcome notice sent after a successful dial.
        ConsultationRequester.getInstance().initiateConsultation(this.consultationId, "cancel");
        ChatManager.getInstance().sendCustomNotice("sponsorDoctorActCloseVideoWelcome", this.consultationId, false);
        this.finish();
    }

    private void checkPrescriptionFlag() {
        this.showLoading();
        RetrofitClient.getInstance().getService().consultationEvaluationType(this.consultationId).compose(RetrofitClient.applySchedulers()).subscribe(new BaseObserver<ConsultationPrescriptionFlagBean>() {
            @Override
            public void onSuccess(ConsultationPrescriptionFlagBean consultationPrescriptionFlagBean) {
                ConsultationPrescriptionFlagBean.DataBean bean = consultationPrescriptionFlagBean.data;
                // The prompt appears only when guidePrescription and medicalInfo both equal
                // "failure". A missing bean, any other value or a request error ends the call
                // straight away. For example, "failure" with "success" exits without asking.
                if (bean == null || !"failure".equals(bean.guidePrescription) || !"failure".equals(consultationPrescriptionFlagBean.data.medicalInfo)) {
                    TRTCLongRangeReceiveActivity.this.exitCall();
                    return;
                }
                TRTCLongRangeReceiveActivity.this.dismissLoading();
                TRTCLongRangeReceiveActivity.this.showPrescriptionDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                TRTCLongRangeReceiveActivity.this.exitCall();
            }
        });
    }

    /**
     * Any non-empty userId leaves the room. Clearing roomStatus means a later onRemoteUserEnterRoom for the
     * same id is handled again instead of being skipped.
     */
    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        if (!StringUtils.isEmpty(userId)) {
            this.roomStatus = "";
            if (this.trtcCloud != null) {
                this.trtcCloud.exitRoom();
            }

            // The loading indicator covers the wait. The queued task is removed by onDestroy's
            // removeCallbacksAndMessages if the screen closes first.
            this.showLoading();
            // give the remote side ten seconds before closing the call
            this.handler.postDelayed(()->{
                showRemoteExitNotice();
            }, 10000L);
        }
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
        // Only the local quality is checked and the remote list is ignored. A value of exactly 4
        // offers the audio switch, subject to showSwitchAudioDialog's guards.
        if(trtcQuality.quality == 4){
            this.showSwitchAudioDialog("当前网络状态不稳定，是否尝试切换至语音通话？");
        }
    }

    @Override
    public void onExitRoom(int i) {

    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        // Any SDK error closes the screen without reporting a status to the server, and onDestroy
        // still leaves the room.
        this.finish();
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        this.dismissLoadingDialog();
        // Repeated entries by the same id are skipped. For example, when A enters, the fragment is
        // created for A; A entering again is ignored; when B enters, the existing fragment starts
        // B's view.
        if (!userId.equals(this.roomStatus)) {
            this.roomStatus = userId;
            this.llDoctorInfo.setVisibility(View.GONE);
            if (this.receiverCallingFragment == null) {
                // Dropping the wait fragment means a later phone-state event no longer reports
                // 'cancel'.
                this.waitFragment = null;
                this.receiverCallingFragment = ConsulationReceiverCallingFragment.newInstance(this.consultationId, this.roomStatus);
                this.getSupportFragmentManager().beginTransaction().replace(R.id.flFragmentContainer, this.receiverCallingFragment).commitAllowingStateLoss();
            } else {
                this.receiverCallingFragment.startRemoteView(this.roomStatus);
            }
        }
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean isAvailable) {
        if (this.receiverCallingFragment != null) {
            // In audio mode, remote video changes are ignored so the paused video stays off.
            if (this.callMode.equals("video")) {
                if (isAvailable) {
                    this.receiverCallingFragment.startRemoteView(userId);
                } else {
                    this.receiverCallingFragment.stopRemoteView(userId);
                }
            }
        }
    }

    private void showCallingFragment() {
        this.dismissLoadingDialog();
        // On the answering side, this is where the room is joined.
        this.enterRoom();
        this.llDoctorInfo.setVisibility(View.GONE);
        if (this.receiverCallingFragment == null) {
            // roomStatus may still be null here, since no remote user has entered yet;
            // onRemoteUserEnterRoom later starts the remote view on this fragment.
            this.receiverCallingFragment = ConsulationReceiverCallingFragment.newInstance(this.consultationId, this.roomStatus);
            this.getSupportFragmentManager().beginTransaction().replace(R.id.flFragmentContainer, this.receiverCallingFragment).commit();
        }
        this.incomingFragment = null;
    }

    /**
     * The back key does nothing, so the call is left only through the end, cancel or refuse
     * actions or through the event handlers.
     */
    @Override
    public void onBackPressed() {
    }

    private void exitCall() {
        // Clears the call registration, reports 'hangup' without waiting, and sends the refuse
        // notice. It then closes the activities stacked above MainFrameActivity, keeping
        // MainFrameActivity itself.
        CallSessionManager.getInstance().setActivityClass(null);
        if (this.trtcCloud != null) {
            this.trtcCloud.exitRoom();
        }

        ConsultationRequester.getInstance().initiateConsultation(this.consultationId, "hangup");
        ChatManager.getInstance().sendCustomNotice("sponsorDoctorActConsultationDoctorRefuse", this.consultationId, false);
        com.blankj.utilcode.util.ActivityUtils.finishToActivity(MainFrameActivity.class, false);
        this.finish();
    }

    /**
     * Opens the page for action 1, 2 or 3 once patient info is cached, fetching it first when
     * needed. With exit true, the call ends right after the page is launched, and an unknown
     * action opens nothing but still ends the call.
     */
    private void openTreatmentPage(int action, boolean exit) {
        if (this.patientInfo != null) {
            if (action == 1) {
                QuickTreatmentActivity.launch(this.context, 601, this.consultationId, this.patientInfo);
            } else if (action == 2) {
                HistoryPrescriptionInvokeActivity.start(this.context, 601, this.patientId, this.consultationId, this.patientInfo);
            } else if (action == 3) {
                DoctorAdviceEditActivity.launch(this.context, 601, 6, this.consultationId, this.patientInfo);
            }

            if (exit) {
                this.exitCall();
            }
        } else {
            // loadPatientInfo calls back here on success with patientInfo set, so the next pass
            // takes the launching branch.
            this.loadPatientInfo(action, exit);
        }
    }

    private void loadPatientInfo(int action, boolean exit) {
        this.showLoading();
        PatientInfoRepository.getInstance().fetchPatientInfo(this.patientId, this.medicalRecordId, new PatientInfoRepository.PatientInfoCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                TRTCLongRangeReceiveActivity.this.dismissLoading();
            }

            @Override
            public void onSuccess(PatientInfo info) {
                super.onSuccess(info);
                TRTCLongRangeReceiveActivity.this.patientInfo = info;
                TRTCLongRangeReceiveActivity.this.openTreatmentPage(action, exit);
            }

            @Override
            public void onFailure() {
                super.onFailure();
                // On failure nothing opens, but when exit was requested the call still ends.
                if (exit) {
                    TRTCLongRangeReceiveActivity.this.exitCall();
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code handed to openAppSettings after an audio denial, so returning
        // from settings asks for the permissions again.
        if (requestCode == 100) {
            this.requestCallPermissions();
        }
    }

    @Override
    protected void onDestroy() {

        // Event sources and queued handler tasks are removed first, then the dialogs close, then
        // the room is left and the listener detached.
        CallSessionManager.getInstance().setActivityClass(null);
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        ConfirmDialog.dismissAll(this.audioSwitchDialog, this.networkDialog);
        this.dismissLoadingDialog();
        if (this.trtcCloud != null) {
            this.trtcCloud.exitRoom();
            this.trtcCloud.setListener(null);
            this.trtcCloud = null;
        }
        // The shared instance is destroyed even when trtcCloud was already null.
        TRTCCloud.destroySharedInstance();
        super.onDestroy();
    }

    /**
     * Pairs with dismissLoadingDialog, which nulls the field so repeated dismissals are harmless.
     */
    private void showLoadingDialog() {
        this.callLoadingDialog = new LoadingDialog(this.context);
        this.callLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (this.callLoadingDialog != null) {
            this.callLoadingDialog.dismiss();
            this.callLoadingDialog = null;
        }
    }

    private void requestCallPermissions() {
        com.yanzhenjie.permission.AndPermission.with(this).runtime().permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_PHONE_STATE).onGranted((list) -> {}).onDenied((list) -> handlePermissionResult(list)).start();
    }

    /**
     * Only a denied RECORD_AUDIO shows the dialog; camera or phone-state denials alone are
     * accepted silently. The loop returns on the first audio match, so at most one dialog appears
     * per result.
     */
    private void handlePermissionResult(List<String> pers) {
        if(pers != null && pers.size() > 0) {
            for(int i=0;i<pers.size();i++) {
                if(Manifest.permission.RECORD_AUDIO.equals(pers.get(i))) {
                    PermissionDialogHelper.showPermissionDialog(this.context, "请允许使用语音权限", (dialog, witch) -> {
                        onCameraPermissionConfirmed(dialog, witch);
                    }, (dialog, witch) -> {
                        onPermissionDenied(dialog, witch);
                    });
                    return;
                }
            }
        }

    }

    /**
     * Opens app settings with request code 100, which onActivityResult watches for.
     */
    private void onCameraPermissionConfirmed(DialogInterface dialog, int which) {
        PermissionDialogHelper.openAppSettings(this, 100);
    }

    /**
     * Refusing the settings dialog closes the call screen.
     */
    private void onPermissionDenied(DialogInterface dialog, int which) {
        ToastUtils.showShort("获取权限失败");
        this.finish();
    }

    /**
     * Confirming the disconnect dialog only finishes; onDestroy leaves the room, but no hangup is
     * reported.
     */
    private void onNetworkDialogExit(View view) {
        this.finish();
    }

    /**
     * With no prescription needed, the doctor-advice page (action 3) opens and then the call ends.
     */
    private void onNoPrescriptionNeeded(View view) {
        this.openTreatmentPage(3, true);
    }

    /**
     * With a prescription needed, quick treatment (action 1) opens and then the call ends.
     */
    private void onPrescriptionNeeded(View view) {
        this.openTreatmentPage(1, true);
    }

    private void showSwitchAudioDialog(String message) {
        // The offer is made only once a calling fragment exists and while the call is still in
        // video mode.
        if(this.receiverCallingFragment == null) return;
        if(this.callMode.equals("audio")) {
            return;
        }
        if (this.audioSwitchDialog == null) {
            this.audioSwitchDialog = (new ConfirmDialog(this.context)).setMessage(message).setNegativeButton("取消", null).setPositiveButton("切至语音通话", (view) -> {
                this.switchToAudioCall(view);
            });
        }
        this.audioSwitchDialog.show();
    }

    private void showNetworkDisconnectDialog() {
        // Built on first use and reused; a reconnect event closes it through
        // ConfirmDialog.dismissAll.
        if (this.networkDialog == null) {
            this.networkDialog = (new ConfirmDialog(this.context)).setMessage("网络已断开，是否要退出通话？").setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.confirm, (view) -> {
                this.onNetworkDialogExit(view);
            });
        }
        this.networkDialog.show();
    }

    /**
     * Builds a new dialog each time that cannot be cancelled or dismissed by touch, so one of the
     * two buttons must be chosen, and both buttons end the call after opening a page.
     */
    private void showPrescriptionDialog() {
        (new ConfirmDialog(this.context)).setMessage("您尚未开具处方，请问是否需要开方?").setTitleVisible(true).setNegativeButton("不需要", (view) -> {
            this.onNoPrescriptionNeeded(view);
        }).setPositiveButton("需要", (view) -> {
            this.onPrescriptionNeeded(view);
        }).setCancelable(false).setCanceledOnTouchOutside(false).show();
    }

    private Runnable createNetworkTimeoutTask() {
        // A fresh runnable is made each time so that removeCallbacks targets exactly the instance
        // stored in networkTimeoutTask.
        return () -> {
            this.showNetworkDisconnectDialog();
        };
    }


    private void showRemoteExitNotice() {
        String message;
        // Unless the sponsor already cancelled or refused, the leave is treated as a dropped
        // connection and 'suspend' is reported. Either way, a notice activity shows the message
        // and this screen finishes.
        if (!this.sponsorCancelled) {
            ConsultationRequester.getInstance().initiateConsultation(this.consultationId, "suspend");
            message = "对方网络信号不佳，正在努力重新连接中，请稍候";
        } else {
            message = "发起医生已退出视频通话";
        }
        ConsulationNoticeDialogActivity.startWithMessage(message);
        this.finish();
    }

    private void switchToAudioCall(View view) {
        if (this.receiverCallingFragment != null) {
            // Switches to audio mode, shows the audio panel that loadDoctorInfo filled, pauses
            // video through the fragment and notifies the other side with the video-to-audio
            // notice.
            this.callMode = "audio";
            this.llAudioCallRoot.setVisibility(View.VISIBLE);
            this.receiverCallingFragment.setVideoPaused(true);
            ChatManager.getInstance().sendCustomNotice(StringKeys.videoToAudioKey, this.consultationId, false);
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onNetworkStatusChangedEvent(NetworkUtils.NetworkType event) {
        // The event's value is not used beyond this null check; connectivity is read again from
        // NetworkUtils.
        if (event == null) {
            return;
        }

        // When NetworkUtils.isConnected() is false, the disconnect dialog is scheduled five seconds later.
        // An event with it true inside that window cancels the task and closes any open dialog.
        if (!NetworkUtils.isConnected()) {
            // A repeated disconnect restarts the five-second window instead of stacking tasks.
            if (this.networkTimeoutTask != null) {
                this.handler.removeCallbacks(this.networkTimeoutTask);
            }
            this.networkTimeoutTask = this.createNetworkTimeoutTask();
            this.handler.postDelayed(this.networkTimeoutTask, 5000L);
        } else {
            if (this.networkTimeoutTask != null) {
                this.handler.removeCallbacks(this.networkTimeoutTask);
                this.networkTimeoutTask = null;
            }
            ConfirmDialog.dismissAll(this.networkDialog);

            // A reconnect over mobile data offers the audio switch, still subject to
            // showSwitchAudioDialog's guards.
            if(NetworkUtils.isMobileData()) {
                this.showSwitchAudioDialog("当前正在使用流量，是否尝试切换至语音通话？");
            }
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onPhoneStateEvent(PhoneStateEvent event) {
        if (event == null) {
            return;
        }
        // Any phone-state event ends the call, and the fragment that is still referenced picks the
        // notice. The wait fragment means an unanswered dial, so 'cancel' and the closing notice
        // are sent. The incoming fragment means an unanswered incoming call, so the refuse notice
        // is sent.
        CallSessionManager.getInstance().setActivityClass(null);
        if (trtcCloud != null) {
            trtcCloud.exitRoom();
        }
        if(this.waitFragment != null) {
            ConsultationRequester.getInstance().initiateConsultation(this.consultationId, "cancel");
            ChatManager.getInstance().sendCustomNotice("sponsorDoctorActCloseVideoWelcome", this.consultationId, false);
        }
        if(this.incomingFragment != null) {
            ChatManager.getInstance().sendCustomNotice("sponsorDoctorActConsultationDoctorRefuse", this.consultationId, false);
        }
        this.finish();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onWsMessage(CustomScene event) {
        if (event == null) {
            return;
        }

        // The sponsor's close-welcome scene marks a cancel, shows a toast and finishes. The
        // sponsor's refuse scene marks a cancel, opens the notice, leaves the room and finishes.
        // All other scenes return without finishing.
        if (event.scene.equals("consultationDoctorActCloseVideoWelcome")) {
            this.sponsorCancelled = true;
            ToastUtils.showShort("发起医生已取消本次通话");
        } else {
            if (!event.scene.equals("consultationDoctorActSponsorDoctorRefuse")) {
                // The video-to-audio scene pauses video and shows the audio panel only in video
                // mode with a calling fragment, and this path leaves callMode at "video".
                if (event.scene.equals(StringKeys.videoToAudioKey)) {
                    if (this.callMode.equals("audio")) {
                        return;
                    }

                    if (this.receiverCallingFragment != null) {
                        this.receiverCallingFragment.setVideoPaused(true);
                        this.llAudioCallRoot.setVisibility(View.VISIBLE);
                        return;
                    }
                }

                return;
            }

            this.sponsorCancelled = true;
            ConsulationNoticeDialogActivity.startWithMessage("发起医生已退出视频通话");
            if (this.trtcCloud != null) {
                this.trtcCloud.exitRoom();
            }
        }

        // Only the two sponsor scenes reach this line; every other branch returns earlier.
        this.finish();
    }

}
