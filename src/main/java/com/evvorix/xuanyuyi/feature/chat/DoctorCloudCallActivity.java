/*
 * Runs the doctor's side of a TRTC audio or video consultation for one order. onCreate reads the
 * order and a required PatientInfo, whose roomId serves as both the numeric TRTC room and the IM
 * group id. It then registers for TRTC callbacks and EventBus messages, and initViews builds the
 * screen before entering the room. Remote users are sorted by whether their id contains "member"
 * or "assistant". The first arrival of any remote user starts local preview and audio. Mode
 * switches and exits are announced to the group as roomId plus a suffix. onDestroy stops the
 * views, leaves the room and releases the shared TRTCCloud.
 */
package com.evvorix.xuanyuyi.feature.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.request.RequestOptions;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.feature.MainFrameActivity;
import com.evvorix.xuanyuyi.feature.chat.trtc.TrtcEventListener;
import com.evvorix.xuanyuyi.feature.chat.trtc.TrtcUtils;
import com.evvorix.xuanyuyi.feature.quick_treatment.DoctorAdviceEditActivity;
import com.evvorix.xuanyuyi.util.CircleCropTransform;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoctorCloudCallActivity extends BaseActivity implements View.OnClickListener, TrtcEventListener {
    private TXCloudVideoView memberVideoView;
    private TXCloudVideoView localVideoView;
    private TXCloudVideoView assistantVideoView;
    private RelativeLayout videoLayout;
    private RelativeLayout waitingLayout;
    private LinearLayout audioLayout;
    private LinearLayout assistantLayout;
    private LinearLayout memberLayout;
    private TextView hintText;
    private TextView subHintText;
    private TextView switchCallTypeButton;
    private TextView endCallButton;
    /**
     * The shared SDK instance is fetched in onCreate and destroyed in onDestroy; the fields are
     * only valid between the two.
     */
    private TRTCCloud trtcCloud;
    /**
     * Makes sure local preview and audio start only once, however many remote users join.
     */
    private boolean localPreviewStarted;
    /**
     * Set when a "member" user enters. While false, the end button just leaves instead of showing
     * the end-consultation dialog.
     */
    private boolean memberJoined;
    /**
     * Remembered at entry so leave events can be matched and onDestroy can stop those remote
     * views.
     */
    private String memberUserId;
    private String assistantUserId;
    private String orderId; //订单ID
    private PatientInfo patientInfo;
    /**
     * Compared against "video" and "audio". It is seeded from patientInfo.callType and flipped by
     * toggleCallType.
     */
    private String callType;    //视频 & 语音
    private int orderType;

    /**
     * Needs patientInfo to be non-null, which onCreate enforces. The assistant's audio card is
     * filled from the patient's photo and name, with the role text "(客服)".
     */
    private void initViews() {
        TitleBarView titleBarView = findView(R.id.titleBar);
        titleBarView.setOnLeftBtnClickListener(this::onBackPressed);
        titleBarView.setTitle("" + patientInfo.name);

        waitingLayout = findView(R.id.adc_call_room_invite_hint);
        ImageView avatarImageView = findView(R.id.adc_doctor_photo);
        TextView nameText = findView(R.id.adc_patient_name);
        nameText.setText("" + patientInfo.name);
        requestManager.load(patientInfo.photo)
                .error(R.drawable.default_head_doctor)
                .apply(new RequestOptions().transform(new CircleCropTransform(8)))
                .into(avatarImageView);

        videoLayout = findView(R.id.adc_call_room_video_layout);
        memberVideoView = findView(R.id.adc_call_room_video_container_1);
        localVideoView = findView(R.id.adc_call_room_video_container_2);
        assistantVideoView = findView(R.id.adc_call_room_video_container_3);
        audioLayout = findView(R.id.adc_call_room_audio_layout);
        assistantLayout = findView(R.id.adc_call_room_audio_3_layout);
        memberLayout = findView(R.id.adc_call_room_audio_1_layout);

        ImageView assistantPhotoImageView = findView(R.id.adc_call_room_audio_3_photo);
        TextView assistantNameText = findView(R.id.adc_call_room_audio_3_name);
        ImageView audioImageView = findView(R.id.adc_call_room_audio_3_small_view);
        TextView assistantRoleText=findView(R.id.adc_call_room_audio_3_role);
        requestManager.load(patientInfo.photo)
                .error(R.drawable.default_head_doctor)
                .apply(new RequestOptions().transform(new CircleCropTransform(8)))
                .into(assistantPhotoImageView);
        assistantNameText.setText(""+patientInfo.name);
        assistantRoleText.setText("(客服)");

        hintText = findView(R.id.adc_call_room_hint);
        subHintText = findView(R.id.adc_call_room_sub_hint);

        switchCallTypeButton = findView(R.id.adc_call_room_switch_call_type);
        switchCallTypeButton.setOnClickListener(this);
        // The label offers the mode the call is not in: an audio call shows "switch to video".
        switchCallTypeButton.setText("audio".equals(callType) ? "切到视频通话" : "切到语音通话");

        endCallButton = findView(R.id.adc_call_room_end);
        endCallButton.setOnClickListener(this);

        findView(R.id.tv_doctor_advice).setOnClickListener(this);

        // Entering the room last means every view field is assigned before TRTC callbacks can use
        // it.
        enterRtcRoom();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    public static void launch(Context context, int orderType, String orderId, PatientInfo patientInfo) {
        Intent intent = new Intent(context, DoctorCloudCallActivity.class);
        intent.putExtra("PatientInfo", patientInfo);
        intent.putExtra("Oid", orderId);
        intent.putExtra("OrderType", orderType);
        context.startActivity(intent);
    }

    /**
     * Flips callType, announces roomId+"_audio" or roomId+"_video" to the group, and mutes or
     * unmutes the camera stream to match. In audio mode the assistant card is shown only if an
     * assistant has entered, judged by whether assistantUserId is non-empty.
     */
    private void toggleCallType() {
        if ("video".equals(callType)) {
            callType = "audio";
            //发送切换音频
            ChatManager.getInstance().sendGroupMessage(patientInfo.roomId, patientInfo.roomId + "_audio", "");

            switchCallTypeButton.setText("切到视频通话");
            // muteLocalVideo stops sending local video without leaving the room, so audio keeps
            // flowing.
            trtcCloud.muteLocalVideo(true);
            audioLayout.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(assistantUserId)) {
                assistantLayout.setVisibility(View.VISIBLE);
            } else {
                assistantLayout.setVisibility(View.GONE);
            }
        } else {
            callType = "video";
            //发送切换视频
            ChatManager.getInstance().sendGroupMessage(patientInfo.roomId, patientInfo.roomId + "_video", "");

            switchCallTypeButton.setText("切到语音通话");
            trtcCloud.muteLocalVideo(false);
            audioLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
        }
    }

    private void enterRtcRoom() {
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        // Both Integer.parseInt calls throw NumberFormatException if the stored app id or
        // patientInfo.roomId is missing or not numeric, which stops initViews.
        params.sdkAppId = Integer.parseInt(SPUtils.getInstance().getString("Sdk_AppId"));
        params.userId = SPUtils.getInstance().getString("TX_UserID");
        params.userSig = SPUtils.getInstance().getString("TX_UserSig");
        params.roomId = Integer.parseInt(patientInfo.roomId);

        trtcCloud.enterRoom(params, 0);
    }

    /**
     * Reached only after the patient has joined. Cancelling the dialog announces "_im" and closes
     * just this screen. Success announces "_end" and finishes everything above MainFrameActivity,
     * keeping that activity.
     */
    private void endCall() {
        ConsultationManager.getInstance().showEndDialog(context, orderId, new ConsultationManager.CallEndCallback() {
            @Override
            public void onCancel() {
                super.onCancel();
                ChatManager.getInstance().sendGroupMessage(patientInfo.roomId, patientInfo.roomId + "_im", null);
                finish();
            }

            @Override
            public void onSuccess() {
                ChatManager.getInstance().sendGroupMessage(patientInfo.roomId, patientInfo.roomId + "_end", null);
                ActivityUtils.finishToActivity(MainFrameActivity.class, false, true);
            }
        });
    }

    /**
     * Any TRTC error leaves through onBackPressed, so the group still gets the "_im" notice.
     */
    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        onBackPressed();
    }

    @Override
    public void onExitRoom(int reason) {

    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {

    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        TrtcUtils.dispatch(this, userId, available);
    }

    /**
     * Any remote entry hides the waiting panel and shows the layout for the current callType.
     * Example: "member_7" fills the main video view; an id containing neither word gets no view
     * but still starts local preview.
     */
    @Override
    public void onRemoteUserEnterRoom(String userId) {
        waitingLayout.setVisibility(View.GONE);
        if ("audio".equals(callType)) {
            audioLayout.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
        } else {
            videoLayout.setVisibility(View.VISIBLE);
            audioLayout.setVisibility(View.GONE);
        }
        endCallButton.setText("结束通话");
        LogUtils.e("onUserEnter  " + userId);
        // The checks run in order, so an id containing both "member" and "assistant" is treated as
        // the member.
        if (userId.contains("member")) {
            memberJoined = true;
            memberUserId = userId;
            trtcCloud.setRemoteViewFillMode(userId, 0);
            trtcCloud.startRemoteView(userId, memberVideoView);
            memberLayout.setVisibility(View.VISIBLE);
        } else if (userId.contains("assistant")) {
            assistantUserId = userId;
            trtcCloud.setRemoteViewFillMode(userId, 0);
            trtcCloud.startRemoteView(userId, assistantVideoView);
            assistantLayout.setVisibility(View.VISIBLE);
        }
        // the local preview and audio are started once, on the first remote user
        if (!localPreviewStarted) {
            localPreviewStarted = true;
            trtcCloud.setLocalViewFillMode(0);
            trtcCloud.startLocalPreview(true, localVideoView);
            trtcCloud.startLocalAudio();
        }
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        // An empty id is ignored. The assistant leaving only toasts. The patient leaving shows a
        // dialog that cannot be dismissed any other way; its one button leaves through
        // onBackClick.
        if (StringUtils.isEmpty(userId)) return;
        if (userId.equals(assistantUserId)) {
            assistantLayout.setVisibility(View.GONE);
            ToastUtils.showShort("客服已退出当前通话");
        }

        if (userId.equals(memberUserId)) {
            memberLayout.setVisibility(View.GONE);
            new ConfirmDialog(context)
                    .setMessage("患者已退出通话")
                    .setSingleButton("我知道了", this::onBackClick)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .show();
        }
    }

    /**
     * The shared exit path for the back arrow, TRTC errors, and ending before the patient joins.
     * It tells the group "_im" and then finishes.
     */
    @Override
    public void onBackPressed() {
        showLoading();
        ChatManager.getInstance().sendGroupMessage(patientInfo.roomId, patientInfo.roomId + "_im", "");
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adc_call_room_switch_call_type:
                toggleCallType();
                break;
            case R.id.adc_call_room_end:
                // Before the patient joins there is no consultation to end, so the screen just
                // leaves without the dialog.
                if (!memberJoined) {
                    onBackPressed();
                    return;
                }
                endCall();
                break;
            case R.id.tv_doctor_advice:
                // Passes 3 for a video call and 4 for any other call type, along with the order
                // and patient.
                DoctorAdviceEditActivity.launch(context, orderType, "video".equals(callType) ? 3 : 4, orderId, patientInfo);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // Keeps the display awake for as long as the call screen is in front.
         getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_doctor_cloud_call);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("Oid");
        orderType = getIntent().getIntExtra("OrderType", 0);

        patientInfo = intent.getParcelableExtra("PatientInfo");
        // A missing extra fails here with a clear message, before any TRTC or EventBus
        // registration happens.
        Objects.requireNonNull(patientInfo, "PatientInfo == Null");
        callType = patientInfo.callType;

        trtcCloud = TRTCCloud.sharedInstance(this);
        // Callbacks reach this activity through a listener built around it; onDestroy sets the
        // listener back to null.
        trtcCloud.setListener(new TRTCEventListener(this));

        EventBus.getDefault().register(this);

        // Records this class as the active call screen; onDestroy clears it before anything else.
        CallSessionManager.getInstance().setActivityClass(DoctorCloudCallActivity.class);

        initViews();
    }

    @Override
    protected void onDestroy() {
        CallSessionManager.getInstance().setActivityClass(null);
        if (trtcCloud != null) {
            // Only users that actually entered had a remote view started, so empty ids are
            // skipped.
            if(StringUtils.isNotEmpty(memberUserId)) {
                trtcCloud.stopRemoteView(memberUserId);
            }
            if(StringUtils.isNotEmpty(assistantUserId)) {
                trtcCloud.stopRemoteView(assistantUserId);
            }
            trtcCloud.stopLocalPreview();
            trtcCloud.stopLocalAudio();
            trtcCloud.exitRoom();
            trtcCloud.setListener(null);
        }
        // The shared instance is released even if trtcCloud was never assigned. The field is then
        // nulled so later code does not reuse the destroyed object.
        TRTCCloud.destroySharedInstance();
        trtcCloud = null;
        // Matches the register call in onCreate; without it EventBus would keep delivering
        // messages to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives IM messages on the main thread and ignores any not addressed to this room's group.
     * When a text element contains "_assistantEnter", it replies with the current mode so a newly
     * arrived assistant learns whether the call is video or audio. It returns after the first
     * reply, so one message triggers at most one reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedNewMessage(TIMMessage message) {
        if (message == null) return;
        if (message.getConversation() == null) return;

        if (patientInfo.roomId.equals(message.getConversation().getPeer())) {
            for (int i = 0; i < message.getElementCount(); ++i) {
                TIMElem elem = message.getElement(i);

                if (elem instanceof TIMTextElem) {
                    String text = ((TIMTextElem) elem).getText();
                    if (StringUtils.isNotEmpty(text)) {
                        if (text.contains("_assistantEnter")) {
                            String subMessage = ("video".equals(callType) ? "_video" : "_audio");
                            ChatManager.getInstance().sendGroupMessage(patientInfo.roomId, patientInfo.roomId + subMessage, "");
                            return;
                        }
                    }
                }
            }
        }
    }

}
