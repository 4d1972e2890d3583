/*
 * Runs the doctor's side of a consultation call. It reads the call parameters from the launch
 * intent and asks for camera, microphone and phone-state permissions. It then registers the shared
 * TRTC instance with a listener that is handed this activity, and swaps fragments in one container
 * as the call moves from waiting or ringing to talking. Call states are reported to the server
 * through ConsultationRequester ("dial", "answer", "cancel", "hangup", "suspend"), and the other
 * side is told through ChatManager notices. EventBus events for network changes, phone state and
 * chat scenes can prompt a switch to audio or end the call. A single Handler delays the network
 * and remote-left dialogs, and onDestroy clears its queue.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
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
import com.bumptech.glide.request.RequestOptions;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.CustomScene;
import com.evvorix.xuanyuyi.data.bean.ReportStatusResponse;
import com.evvorix.xuanyuyi.data.bean.consulation.DoctorInfo;
import com.evvorix.xuanyuyi.data.bean.consulation.DoctorStudio;
import com.evvorix.xuanyuyi.data.bean.consulation.InitMediaBean;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.common.event.PhoneStateEvent;
import com.evvorix.xuanyuyi.feature.chat.trtc.TrtcEventListener;
import com.evvorix.xuanyuyi.feature.chat.CallSessionManager;
import com.evvorix.xuanyuyi.feature.chat.ChatManager;
import com.evvorix.xuanyuyi.feature.chat.TRTCEventListener;
import com.evvorix.xuanyuyi.feature.consultation.contract.ConsultationLoadingListener;
import com.evvorix.xuanyuyi.feature.consultation.contract.ConsultationStateListener;
import com.evvorix.xuanyuyi.feature.consultation.fragment.ConsulationIncomingFragment;
import com.evvorix.xuanyuyi.feature.consultation.fragment.ConsulationLaunchCallingFragment;
import com.evvorix.xuanyuyi.feature.consultation.fragment.ConsulationWaitFragment;
import com.evvorix.xuanyuyi.feature.consultation.view.ConsulationNoticeDialogActivity;
import com.evvorix.xuanyuyi.feature.patient.PatientInfoRepository;
import com.evvorix.xuanyuyi.feature.patient.PatientMedicalRecordActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentActivity;
import com.evvorix.xuanyuyi.notice.StringKeys;
import com.evvorix.xuanyuyi.util.CircleCropTransform;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.dialog.PermissionDialogHelper;
import com.evvorix.xuanyuyi.base.LoadingDialog;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Doctor-side consultation call screen. When isIncoming is false it shows the wait fragment,
 * reports "dial" and then enters the room. When isIncoming is true it shows the incoming fragment
 * and enters the room only on answer (onAnswerCall). Once the remote user is in, the calling
 * fragment replaces either one. Every exit path ends in finish(), and onDestroy releases the
 * shared TRTC instance.
 */
public class TRTCConsultationLaunchActivity extends BaseActivity implements TrtcEventListener, ConsultationStateListener, ConsultationLoadingListener {
    /**
     * ButterKnife.bind in onCreate fills these views, and they are null before that call. This is
     * why readIntentExtras, which reaches tvCallStatus through startCallFlow, runs only after
     * bind.
     */
    @BindView(R.id.titleBarView)
    TitleBarView titleBarView;
    @BindView(R.id.iv_doctor_icon)
    ImageView ivDoctorIcon;
    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.ll_doctor_info)
    LinearLayout llDoctorInfo;
    @BindView(R.id.ivAudioDoctorIcon)
    ImageView ivAudioDoctorIcon;
    @BindView(R.id.tvAudioDoctorName)
    TextView tvAudioDoctorName;
    @BindView(R.id.llAudioCallRoot)
    LinearLayout llAudioCallRoot;
    @BindView(R.id.flFragmentContainer)
    FrameLayout flFragmentContainer;
    @BindView(R.id.tv_call_status)
    TextView tvCallStatus;

    /**
     * This holds the process-wide shared SDK object. onDestroy sets it to null, so each exitRoom
     * call site checks for null first.
     */
    private TRTCCloud trtcCloud;
    /**
     * It starts as "video" and only switchToAudioCall sets it to "audio", with no way back. Once
     * it is "audio", promptSwitchToAudio, the videoToAudio scene and onUserVideoAvailable all stop
     * acting.
     */
    private String callType = "video";
    private String  orderId;
    private String doctorId;
    private String patientId;
    private String medicalRecordId;
    private DoctorInfo doctorInfo;
    private String doctorName="";
    /**
     * It is filled from the intent. On an outgoing call an empty value makes the flow ask the
     * server for a room through initMediaAndEnterRoom, and the id that returns is not stored here.
     * onAnswerCall uses this field as is.
     */
    private String roomId="";
    private boolean isIncoming;
    /**
     * readIntentExtras always overwrites this, falling back to 2 when the extra is missing. The
     * value is only passed through to the wait and incoming fragments.
     */
    private int actionNum=1;
    private LoadingDialog callLoadingDialog;
    private ConsulationIncomingFragment incomingFragment;
    /**
     * Id of the remote user now in the room. It is reset to "" when they leave, so the same id
     * joining again counts as a new arrival in onRemoteUserEnterRoom.
     */
    private String remoteUserId;
    private ConsulationWaitFragment waitFragment;
    private ConsulationLaunchCallingFragment callingFragment;
    private ConfirmDialog audioSwitchDialog;
    private PatientInfo patientInfo;
    /**
     * The Handler is created while the activity is constructed on the main thread, so the delayed
     * disconnect dialog and remote-left notice both run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * This is the pending delayed disconnect-dialog task. It is kept so that a later network event
     * can cancel exactly this post.
     */
    private Runnable networkRetryRunnable;

    /**
     * It is set to true only by onWsMessage, for the cancel, refuse and refund scenes from the
     * consultation doctor. showRemoteLeftNotice reads it to pick its message and to decide whether
     * to report "suspend".
     */
    private boolean doctorLeft;
    private ConfirmDialog networkDisconnectDialog;
    private ConfirmDialog doctorUnavailableDialog;

    /**
     * The stored SDK app id and the room id must be decimal strings, because Integer.parseInt
     * throws NumberFormatException on empty or non-numeric text. For example, roomId "10086"
     * enters room 10086. Whether the entry succeeds is reported later through the SDK listener set
     * in onCreate.
     */
    private void enterTrtcRoom(String roomId){
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = Integer.parseInt(SPUtils.getInstance().getString("Sdk_AppId"));
        params.userId = SPUtils.getInstance().getString("TX_UserID");
        params.userSig = SPUtils.getInstance().getString("TX_UserSig");
        params.roomId = Integer.parseInt(roomId);
        trtcCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
    }

    /**
     * It fetches the doctor's profile and, when data is present, caches the name and fills both
     * the video header and the audio-mode header. bindToLifecycle drops the response once the
     * activity's lifecycle ends.
     */
    private void loadDoctorStudio(String doctorId) {
        RetrofitClient.getInstance()
                .getService()
                .doctorStudio(doctorId)
                .compose(RetrofitClient.applySchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<DoctorStudio>() {

                    @Override
                    public void onSuccess(DoctorStudio doctorStudio) {
                        DoctorInfo doctorInfo = doctorStudio.data;
                        // With no data, doctorName keeps its initial "", and the remote-left and
                        // refund dialogs then format that empty name into their text.
                        if (doctorInfo != null) {
                            TRTCConsultationLaunchActivity.this.doctorInfo = doctorInfo;
                            TRTCConsultationLaunchActivity.this.doctorName = doctorInfo.doctorName;
                            // The same avatar is loaded twice: once circle-cropped into the video
                            // header, and once into ivAudioDoctorIcon, which becomes visible when
                            // the call switches to audio.
                            requestManager.load(doctorInfo.headUrl).apply(new RequestOptions().transform(new CircleCropTransform())).placeholder(2131165579).error(2131165579).into(ivDoctorIcon);
                            tvDoctorName.setText(doctorInfo.doctorName);
                            requestManager.load(doctorInfo.headUrl).error(2131165579).placeholder(2131165579).circleCrop().into(ivAudioDoctorIcon);
                            tvAudioDoctorName.setText(doctorInfo.doctorName);
                            // waitFragment exists only on an outgoing call before the remote user
                            // joins. Otherwise only the header views are updated.
                            if (waitFragment != null) {
                                waitFragment.showDoctorInfo(doctorInfo);
                            }
                        }
                    }
                });
    }

    /**
     * The keys must match those written by startConsultationCallWithIncoming. The method ends by
     * starting the call flow, so trtcCloud must already be set.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        orderId=intent.getStringExtra("Oid");
        doctorId=intent.getStringExtra("DoctorId");
        patientId=intent.getStringExtra("PatientId");
        medicalRecordId=intent.getStringExtra("Mid");
        roomId=intent.getStringExtra("RoomID");
        isIncoming=intent.getBooleanExtra("isIncoming",false);
        actionNum=intent.getIntExtra("ActionNum",2);
        startCallFlow();
    }

    /**
     * A new Runnable is made on each call so that the stored reference always names the latest
     * post, which removeCallbacks can then cancel.
     */
    private Runnable createNetworkRetryRunnable(){
        return () -> showNetworkDisconnectDialog();
    }


    /**
     * Caches the result in patientInfo so later onTreatmentClick calls skip the request. The two flags
     * choose whether to open treatment and whether to finish on success.
     */
    private void fetchPatientInfo(boolean navigateToTracture,boolean finishWhenSuccess) {
        // showLoading here pairs with dismissLoading in onFinish. This is separate from
        // callLoadingDialog, which startCallFlow manages.
        showLoading();
        PatientInfoRepository.getInstance()
                .fetchPatientInfo(patientId,medicalRecordId, new PatientInfoRepository.PatientInfoCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(PatientInfo data) {
                        super.onSuccess(data);
                        patientInfo=data;
                        if (navigateToTracture){
                            // The treatment screen opens with request code 603. onActivityResult
                            // handles only 100, so results from this screen are ignored here.
                            QuickTreatmentActivity.launch(context, 603,orderId,patientInfo);
                        }
                        if (finishWhenSuccess){
                            finish();
                        }
                    }
                });
    }

    /**
     * It asks the server to set up media for the order. Only a non-empty room.roomId leads to
     * entering the room and sending the welcome notice. Null data, a null room, an empty id or a
     * request error each show a toast and finish.
     */
    private void initMediaAndEnterRoom() {
        RetrofitClient.getInstance().getService().initMedia(orderId)
                .compose(RetrofitClient.applySchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<InitMediaBean>() {
                    @Override
                    public void onSuccess(InitMediaBean initMediaBean) {
                        InitMediaBean.DataBean data = initMediaBean.data;
                        if (data!=null) {
                            InitMediaBean.DataBean.RoomBean room = data.room;
                            if (room!=null && StringUtils.isNotEmpty(room.roomId)){
                                enterTrtcRoom(data.room.roomId);
                                // The welcome notice goes out only after enterRoom has been
                                // issued, the same order as the branch in startCallFlow that
                                // already has a room id.
                                ChatManager.getInstance().sendCustomNotice("consultationDoctorActOpenVideoWelcome",orderId,true);
                                return;
                            }
                        }
                        ToastUtils.showShort("音视频房间初始化失败，请退出登录重试");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showShort("音视频房间初始化失败，请退出登录重试");
                        finish();
                    }
                });
    }

    /**
     * The loading dialog stays up until the remote user enters (onRemoteUserEnterRoom), the call is answered
     * (onAnswerCall) or the activity is destroyed. The doctor studio is loaded on both branches.
     */
    private void startCallFlow() {
        showLoadingDialog();
        // On an incoming call nothing is reported and no room is entered until onAnswerCall runs.
        if (isIncoming){
            tvCallStatus.setVisibility(View.GONE);
            incomingFragment = ConsulationIncomingFragment.newInstance(actionNum,true);
            // commitAllowingStateLoss lets the add go through even if the state has already been
            // saved, at the cost of the fragment being lost on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.flFragmentContainer, incomingFragment).commitAllowingStateLoss();
        }else{
            waitFragment = ConsulationWaitFragment.newInstance(orderId,actionNum,true);
            getSupportFragmentManager().beginTransaction().add(R.id.flFragmentContainer, waitFragment).commitAllowingStateLoss();
            // On an outgoing call the "dial" report must succeed before the room is entered, and a
            // failed report closes the screen.
            ConsultationRequester.getInstance().initiateConsultationWithCallback(orderId, "dial", new ConsultationRequester.ConsultationCallback() {
                @Override
                public void onFailure() {
                    finish();
                }

                @Override
                public void onSuccess(ReportStatusResponse data) {
                    // An empty roomId from the intent means the server must create a room first.
                    if (StringUtils.isEmpty(roomId)){
                        initMediaAndEnterRoom();
                    }else{
                        enterTrtcRoom(roomId);
                        ChatManager.getInstance().sendCustomNotice("consultationDoctorActOpenVideoWelcome",orderId,true);
                    }
                }
            });
        }
        loadDoctorStudio(doctorId);
    }

    /**
     * 显示网络断开对话框
     */
    private void showNetworkDisconnectDialog() {
        // The dialog is built once and reused, so repeated disconnects only show it again and
        // never stack several copies.
        if (networkDisconnectDialog==null){
            networkDisconnectDialog = new ConfirmDialog(context)
                    .setMessage("网络已断开，是否要退出通话？")
                    .setNegativeButton(2131755075, null)
                    .setPositiveButton(2131755078, view -> exitOnNetworkDialog(view));
        }
        networkDisconnectDialog.show();
    }



    /**
     * Request code 100 sends the user back through onActivityResult, which asks for the
     * permissions again.
     */
    private void openAppSettingsForPermission(DialogInterface dialog, int which) {
        PermissionDialogHelper.openAppSettings(this, 100);
    }

    /**
     * This is the negative button of the microphone permission dialog, and a refusal ends the call
     * screen.
     */
    private void onPermissionDenied(DialogInterface dialog, int which) {
        ToastUtils.showShort("获取权限失败");
        finish();
    }

    private void exitOnNetworkDialog(View view){
        finish();
    }

    /**
     * This is the positive button of the end-call confirmation. The order is: leave the room,
     * report "hangup", notify the peer, open the consultation records, then finish.
     */
    private void hangUpCall(View view){
        if (trtcCloud!=null){
            trtcCloud.exitRoom();
        }
        ConsultationRequester.getInstance().initiateConsultation(orderId, "hangup");
        ChatManager.getInstance().sendCustomNotice("consultationDoctorActSponsorDoctorRefuse",orderId,true);
        ConsulationRecordActivity.start(context);
        finish();
    }

    /**
     * Runs 10000 ms after the remote user leaves. It reads doctorName when doctorLeft is false,
     * which stays "" if loadDoctorStudio returned no data.
     */
    private void showRemoteLeftNotice(){
        String message ="";
        // doctorLeft is false when the remote user dropped without a leave scene. In that case the
        // call is reported as "suspended" and the message names the doctor.
        if (!doctorLeft){
            ConsultationRequester.getInstance().initiateConsultation(orderId, "suspend");
            message =String.format("对方网络信号不佳，稍后%s医生会马上联系您",doctorName);
        }else{
            message  = "会诊医生已退出视频通话";
        }
        // The notice is opened before finish, so the message outlives this activity.
        ConsulationNoticeDialogActivity.startWithMessage(message);
        finish();
    }

    /**
     * Called when the activity has detected the user's press of the back
     * key.  The default implementation simply finishes the current activity,
     * but you can override this to do whatever you want.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Only code 100, the return from app settings, is handled. Results for code 603 from the
     * record and treatment screens pass through unused.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==100){
            requestCallPermissions();
        }
    }

    /**
     * The order matters here. Views are bound before readIntentExtras touches them, and the SDK
     * listener is registered before any enterRoom call. The permission request is asynchronous and
     * does not hold back the call flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427454);
        // FLAG_KEEP_SCREEN_ON keeps the display awake for as long as this window is shown during
        // the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        requestCallPermissions();
        trtcCloud = TRTCCloud.sharedInstance(this);
        // This activity is handed to the TRTCEventListener registered with the SDK, and the
        // TrtcEventListener methods below receive the room events.
        trtcCloud.setListener(new TRTCEventListener(this));
        // This records this screen as the active call activity. onDestroy and onPhoneStateEvent
        // reset it to null.
        CallSessionManager.getInstance().setActivityClass(TRTCConsultationLaunchActivity.class);
        readIntentExtras();
    }

    /**
     * Only a denied RECORD_AUDIO opens the dialog, so losing the camera or phone state alone is
     * ignored. The loop breaks after the first match, so at most one dialog appears per result,
     * and a null or empty list returns at once.
     */
    private void checkRecordAudioPermission(List<String> deniedPermissions) {
        if (deniedPermissions == null || deniedPermissions.size() <= 0) return;
        for (int x = 0; x < deniedPermissions.size(); x++) {
            if (Manifest.permission.RECORD_AUDIO.equals(deniedPermissions.get(x))) {
                PermissionDialogHelper.showPermissionDialog(context,
                        "请允许使用语音权限",
                        (dialog, which) -> openAppSettingsForPermission(dialog, which),
                        (dialog, which) -> onPermissionDenied(dialog, which));
                break;
            }
        }
    }

    /**
     * Perform any final cleanup before an activity is destroyed.  This can
     * happen either because the activity is finishing (someone called
     * {@link #finish} on it, or because the system is temporarily destroying
     * this instance of the activity to save space.  You can distinguish
     * between these two scenarios with the {@link #isFinishing} method.
     * <p>
     * <p><em>Note: do not count on this method being called as a place for
     * saving data! For example, if an activity is editing data in a content
     * provider, those edits should be committed in either {@link #onPause} or
     * {@link #onSaveInstanceState}, not here.</em> This method is usually implemented to
     * free resources like threads that are associated with an activity, so
     * that a destroyed activity does not leave such things around while the
     * rest of its application is still running.  There are situations where
     * the system will simply kill the activity's hosting process without
     * calling this method (or any others) in it, so it should not be used to
     * do things that are intended to remain around after the process goes
     * away.
     * <p>
     * <p><em>Derived classes must call through to the super class's
     * implementation of this method.  If they do not, an exception will be
     * thrown.</em></p>
     *
     * @see #onPause
     * @see #onStop
     * @see #finish
     * @see #isFinishing
     */
    @Override
    protected void onDestroy() {
        // The three cached dialogs may still be showing, so they are dismissed before the window
        // goes away.
        ConfirmDialog.dismissAll(doctorUnavailableDialog,audioSwitchDialog,networkDisconnectDialog);
        EventBus.getDefault().unregister(this);
        // This removes the pending disconnect dialog and the 10-second remote-left notice, so
        // neither can run after destruction.
        handler.removeCallbacksAndMessages(null);
        CallSessionManager.getInstance().setActivityClass(null);
        dismissLoadingDialog();
        if (trtcCloud!=null){
            trtcCloud.exitRoom();
            trtcCloud.setListener(null);
            trtcCloud = null;
        }
        // The shared SDK object is released only after this activity has left the room and
        // detached its listener.
        TRTCCloud.destroySharedInstance();
        super.onDestroy();
    }

    /**
     * This works only in the calling state. It sets callType, shows the audio header, asks the
     * calling fragment to toggle its video view, and sends videoToAudioKey so the peer can switch
     * too.
     */
    private void switchToAudioCall(View v){
        if (callingFragment!=null){
            callType="audio";
            llAudioCallRoot.setVisibility(View.VISIBLE);
            callingFragment.toggleVideoView(true);
            ChatManager.getInstance().sendCustomNotice(StringKeys.videoToAudioKey,orderId,true);
        }
    }

    /**
     * This is the single button of the refund dialog. It opens the consultation records and then
     * closes the call.
     */
    private void onDoctorUnavailableConfirm(View view){
        ConsulationRecordActivity.start(context);
        finish();
    }

    /**
     * 启动会诊呼叫
     *
     * @param context   上下文
     * @param doctorId  医生ID
     * @param oid       订单ID
     * @param patientId 患者ID
     * @param roomId    房间ID
     */
    public static void startConsultationCall(Context context, String doctorId, String oid, String patientId, String medicalRecordId,String roomId, int actionNum) {
        // An outgoing call is the same launch with isIncoming set to false.
        startConsultationCallWithIncoming(context, doctorId, oid, patientId,medicalRecordId, roomId, false, actionNum);
    }

    /**
     * 启动会诊呼叫 并且可以控制是否是来电
     *
     * @param context    上下文
     * @param doctorId   医生ID
     * @param oid        订单ID
     * @param patientId  患者ID
     * @param roomId     房间ID
     * @param isIncoming 是否来电
     */
    public static void startConsultationCallWithIncoming(Context context, String doctorId, String oid, String patientId,String medicalRecordId, String roomId, boolean isIncoming, int actionNum) {
        // The extra keys here must match exactly those read in readIntentExtras.
        Intent intent = new Intent(context, TRTCConsultationLaunchActivity.class);
        intent.putExtra("Oid", oid);
        intent.putExtra("DoctorId", doctorId);
        intent.putExtra("PatientId", patientId);
        intent.putExtra("Mid", medicalRecordId);
        intent.putExtra("RoomID", roomId);
        intent.putExtra("isIncoming", isIncoming);
        intent.putExtra("ActionNum", actionNum);
        // FLAG_ACTIVITY_NEW_TASK lets callers start the screen from a Context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The prompt shows only once the calling fragment exists, so before that the end-call button
     * does nothing. Unlike the other dialogs, a new one is built on every tap.
     */
    private void confirmEndCall() {
        if (callingFragment != null){
            new ConfirmDialog(context)
                    .setMessage("您确认要结束通话吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", this::hangUpCall).show();
        }
    }

    /**
     * 请求通话所需权限
     */
    private void requestCallPermissions() {
        // The granted callback is empty, so the call proceeds whatever the result. Only a denied
        // microphone, handled in checkRecordAudioPermission, can stop it.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
                .onGranted(permissions -> {
                })
                .onDenied(deniedPermissions -> checkRecordAudioPermission(deniedPermissions))
                .start();
    }


    /**
     * There is no prompt before the call connects or once audio is active.
     */
    private void promptSwitchToAudio(String message) {
        if (callingFragment == null) return;
        if (callType.equals("audio")) {
            return;
        }
        // The dialog is built once with the first message it gets. For example, if bad network
        // prompts first, a later mobile-data prompt reuses the network text.
        if (audioSwitchDialog==null){
            audioSwitchDialog = new ConfirmDialog(context)
                    .setMessage(message)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("切至语音通话", this::switchToAudioCall);
        }
        audioSwitchDialog.show();
    }

    private void showDoctorUnavailableDialog() {
        if (doctorUnavailableDialog==null){
            // doctorName is captured the first time the dialog is built, so a name loaded after
            // that does not appear in it.
            doctorUnavailableDialog = new ConfirmDialog(context)
                    .setMessage(String.format("非常抱歉，%s医生此时不方便处理，您支付的费用将由原路退回。",doctorName))
                    .setSingleButton(2131755085, this::onDoctorUnavailableConfirm);
        }
        doctorUnavailableDialog.show();
    }

    /**
     * Only startCallFlow calls this, once per activity.
     */
    private void showLoadingDialog() {
        callLoadingDialog = new LoadingDialog(context);
        callLoadingDialog.show();
    }

    /**
     * 取消加载对话狂
     */
    private void dismissLoadingDialog() {
        // The null check and reset let the many callers (remote enter, answer, refuse, destroy)
        // call this more than once without harm.
        if (callLoadingDialog != null) {
            callLoadingDialog.dismiss();
            callLoadingDialog = null;
        }
    }

    /**
     * This is the doctor cancelling an outgoing call before an answer. It reports "cancel", sends
     * the close notice and then opens the consultation records.
     */
    @Override
    public void onCancelCallClick() {//医生主动退出
        if (trtcCloud!=null){
            trtcCloud.exitRoom();
        }
        ConsultationRequester.getInstance().initiateConsultation(orderId, "cancel");
        ChatManager.getInstance().sendCustomNotice("consultationDoctorActCloseVideoWelcome",orderId,true);
        ConsulationRecordActivity.start(context);
        finish();
    }

    /**
     * Refusing an incoming call happens before any room entry, so there is no exitRoom here.
     */
    @Override
    public void onRefuseCall() {
        dismissLoadingDialog();
        ConsultationRequester.getInstance().initiateConsultation(orderId, "hangup");
        ChatManager.getInstance().sendCustomNotice("consultationDoctorActSponsorDoctorRefuse",orderId,true);
        finish();
    }

    @Override
    public void onEndCallClick() {//主动拒绝
        confirmEndCall();
    }

    @Override
    public void onMedicalRecordClick() {//编写病历
        // Request code 603 is the same code used for the treatment screen.
        PatientMedicalRecordActivity.startWithPatientId(context,603,orderId, patientId,medicalRecordId);
    }

    @Override
    public void onTreatmentClick() {//患者诊治
        // The first tap fetches the patient info, and that fetch itself opens the treatment
        // screen. Later taps reuse the cached patientInfo.
        if (patientInfo==null){
            fetchPatientInfo(true,false);
        }else{
            QuickTreatmentActivity.launch(context, 603,orderId,patientInfo);
        }
    }

    /**
     * The room is entered with the intent's roomId, with no server room setup on this path. The
     * calling fragment is created right away, and remoteUserId may still be null if the peer has
     * not joined. In that case onRemoteUserEnterRoom later calls startRemoteVideo.
     */
    @Override
    public void onAnswerCall() {//医生进入房间
        llDoctorInfo.setVisibility(View.GONE);
        dismissLoadingDialog();
        enterTrtcRoom(roomId);
        if (callingFragment==null){
            incomingFragment=null;
            callingFragment = ConsulationLaunchCallingFragment.newInstance(orderId, remoteUserId);
            getSupportFragmentManager().beginTransaction().replace(R.id.flFragmentContainer, callingFragment).commitAllowingStateLoss();
        }
        // "answer" is reported after the room entry has started. A failed report closes the
        // screen, and success needs no action.
        ConsultationRequester.getInstance().initiateConsultationWithCallback(orderId, "answer", new ConsultationRequester.ConsultationCallback() {
            @Override
            public void onFailure() {
                finish();
            }

            @Override
            public void onSuccess(ReportStatusResponse data) {

            }
        });
    }

    @Override
    public void onPrescriptionClick() {//已转方，引导处方
       GuidePrescriptionListActivity.start(context,orderId);
    }

    ///这里下面的所有回调指的都是医生与会员
    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        // SDK errors are only logged and do not change the call state.
        LogUtils.e("回调 onError "+errCode+ "  errMsg " + errMsg);
    }
    @Override
    public void onExitRoom(int err) {
        LogUtils.d("用户退出房间"+err);
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        // Only this device's link quality is checked, and reports on remote quality are ignored.
        if (localQuality.quality == TRTCCloudDef.TRTC_QUALITY_Bad) {
            promptSwitchToAudio("当前网络状态不稳定，是否尝试切换至语音通话？");
        }
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        // Remote video is started or stopped only while calling in video mode, so after the switch
        // to audio these callbacks do nothing.
        if (callingFragment!=null){
            if (callType.equals("video")){
                if (available){
                    callingFragment.startRemoteVideo(userId);
                }else{
                    callingFragment.stopRemoteVideo(userId);
                }
            }
        }
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        LogUtils.d("用户离开房间"+userId+"reason:"+reason+"remoteUserId"+remoteUserId);
        // An empty userId is ignored, so no timer is started.
        if (StringUtils.isEmpty(userId)){//此处判断如果为空不往下执行
            return;
        }
        remoteUserId="";
        if (trtcCloud!=null){
            // This side also leaves the room, so the call cannot resume in this activity. It ends
            // through the delayed notice instead.
            trtcCloud.exitRoom();
        }
        showLoading();
        // For example, if the peer leaves at 0 s, the notice runs at 10 s. If a leave scene
        // arrives first, onWsMessage finishes, and onDestroy removes this runnable.
        handler.postDelayed(() -> showRemoteLeftNotice(), 10000);
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        // The loading dialog is dismissed on every enter, repeated ones included.
        dismissLoadingDialog();
        LogUtils.e("onRemoteUserEnterRoom  " + userId);
        // Only a change of user counts, so a duplicate callback for the current remote user does
        // nothing.
        if (!userId.equals(remoteUserId)){
            remoteUserId = userId;
            if (StringUtils.isEmpty(remoteUserId)) {
                return;
            }
            llDoctorInfo.setVisibility(View.GONE);
            // The first arrival replaces the wait or incoming fragment. waitFragment is then
            // cleared so that onPhoneStateEvent no longer reports "cancel".
            if (callingFragment==null){//第一次进入
                callingFragment = ConsulationLaunchCallingFragment.newInstance(orderId,remoteUserId);
                getSupportFragmentManager().beginTransaction().replace(R.id.flFragmentContainer, callingFragment)
                        .commitAllowingStateLoss();
                waitFragment=null;
            }else{//不是第一次
                // A user who joins again gets their video restarted in the existing calling
                // fragment.
                callingFragment.startRemoteVideo(remoteUserId);
            }
        }
    }
    ///这里上面的所有回调指的都是医生与会员

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStatusChangedEvent(NetworkUtils.NetworkType event) {
        if (event == null) return;
        if (!NetworkUtils.isConnected()) {
            // 网络断开后延迟弹窗，避免短暂闪断直接弹出
            if (networkRetryRunnable != null) {
                handler.removeCallbacks(networkRetryRunnable);
            }
            networkRetryRunnable = createNetworkRetryRunnable();
            handler.postDelayed(networkRetryRunnable, 5000);
            return;
        }

        // 网络恢复或已连接：取消可能的延迟任务并关闭旧的断开对话框
        if (networkRetryRunnable != null) {
            handler.removeCallbacks(networkRetryRunnable);
            networkRetryRunnable = null;
        }
        // On reconnect, a disconnect dialog that is already showing is closed.
        ConfirmDialog.dismissAll(networkDisconnectDialog);
        // Mobile data while connected offers the audio switch, which promptSwitchToAudio limits to
        // video calls in progress.
        if (NetworkUtils.isMobileData()){
            promptSwitchToAudio("当前正在使用流量，是否尝试切换至语音通话？");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneStateEvent(PhoneStateEvent event) {
        // Any phone-state event ends the call. waitFragment is non-null only before the remote
        // user joins an outgoing call, and incomingFragment only until answered. So the report is
        // "cancel", "hangup" or nothing once talking.
        if (event == null) return;
        CallSessionManager.getInstance().setActivityClass(null);
        if (trtcCloud!=null){
            trtcCloud.exitRoom();
        }
        if (waitFragment != null) {//等待对方，主动挂断
            ConsultationRequester.getInstance().initiateConsultation(orderId, "cancel");
            ChatManager.getInstance().sendCustomNotice("consultationDoctorActCloseVideoWelcome",orderId,true);
        }
        if (incomingFragment != null) {//来电后等待，主动拒绝
            ConsultationRequester.getInstance().initiateConsultation(orderId, "hangup");
            ChatManager.getInstance().sendCustomNotice("consultationDoctorActSponsorDoctorRefuse",orderId,true);
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWsMessage(CustomScene event) {
        if (event == null) return;
        if ("sponsorDoctorActCloseVideoWelcome".equals(event.scene)){
            // doctorLeft is set before finish for consistency with the refund branch, where the
            // screen stays open.
            doctorLeft=true;
            ToastUtils.showShort("会诊医生已取消本次通话");
            finish();
        }else if ("sponsorDoctorActConsultationDoctorRefuse".equals(event.scene)){
            doctorLeft=true;
            ConsulationNoticeDialogActivity.startWithMessage("会诊医生已退出视频通话");
            finish();
        }else if (StringKeys.refundFeeKey.equals(event.scene)){
            // This screen stays open until the dialog is confirmed. If the remote-left runnable
            // fires first, doctorLeft makes it show the "exited" message and skip the "suspend"
            // report.
            doctorLeft=true;
            showDoctorUnavailableDialog();
        }else if (StringKeys.videoToAudioKey.equals(event.scene)){//医生切换到音频模式
            if (callType.equals("audio")){
                return;
            }
            // Unlike switchToAudioCall, this sends no notice back and leaves callType unchanged.
            if (callingFragment!=null){
                callingFragment.toggleVideoView(true);
                llAudioCallRoot.setVisibility(View.VISIBLE);
            }
        }
    }
}
