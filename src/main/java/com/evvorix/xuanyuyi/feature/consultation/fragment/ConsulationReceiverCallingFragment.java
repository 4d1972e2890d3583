/*
 * Runs the on-screen part of a video consultation over Tencent TRTC. onCreate takes the shared
 * TRTCCloud instance and reads the order id and remote user id from the arguments. onViewCreated
 * starts the local camera preview, a once-per-second call timer and the remote video, and
 * onDestroyView stops all three before the views are unbound. The host can pause and resume both
 * video directions through setVideoPaused. Button taps go to the host activity's
 * ConsultationStateListener, which onAttach sets only when the activity implements that interface.
 */
package com.evvorix.xuanyuyi.feature.consultation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.feature.consultation.contract.ConsultationStateListener;
import com.evvorix.xuanyuyi.util.DurationFormatter;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 使用腾讯云通话的对方通话界面
 */
public class ConsulationReceiverCallingFragment extends BaseFragment {
    @BindView(R.id.video_view)
    TXCloudVideoView remoteVideoView;
    @BindView(R.id.video_view_thumbnail)
    TXCloudVideoView localVideoView;
    @BindView(R.id.tv_patient_record)
    TextView tvPatientRecord;
    @BindView(R.id.tv_answer_hangUp)
    TextView tvAnswerHangUp;
    @BindView(R.id.tv_doctor_advice)
    TextView tvDoctorAdvice;
    @BindView(R.id.tv_switch_camera)
    TextView tvSwitchCamera;
    @BindView(R.id.tv_call_time)
    TextView tvCallTime;
    @BindView(R.id.tv_history_prescription)
    TextView tvHistoryPrescription;
    Unbinder unbinder;
    /**
     * Stays empty when no argument was passed; start/stopRemoteView then skip every TRTC call for
     * the remote stream.
     */
    private String remoteUserId = "";
    private String oid = "";
    private String doctorId = "";
    /**
     * Shared engine from TRTCCloud.sharedInstance; the fragment only starts and stops its previews
     * and never releases it.
     */
    private TRTCCloud trtcCloud;
    /**
     * 计时
     */
    private Disposable callTimerSubscription;

    /**
     * 会话状态回调
     */
    private ConsultationStateListener actionListener;

    private void startCallTimer() {
        // interval emits 0, 1, 2, … starting immediately, so the label shows the formatted value
        // of 0 at once and, for example, the formatted value of 65 after 65 seconds. The
        // subscription is kept so onDestroyView can dispose it before the TextView is unbound.
        callTimerSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(s -> DurationFormatter.formatDuration(s))
                        .subscribe(s -> updateCallTime(s));
    }

    /**
     * Runs on the main thread because of observeOn, so touching the view here is allowed.
     */
    private void updateCallTime(String formatTime) throws Exception {
        tvCallTime.setText(formatTime);
    }

    /**
     * Stops or resumes sending the local camera stream to the remote side. It does nothing when
     * the engine is missing.
     */
    private void muteLocalVideo(boolean isMute) {
        if (trtcCloud != null) {
            trtcCloud.muteLocalVideo(isMute);
        }
    }

    public static ConsulationReceiverCallingFragment newInstance(String oid, String remoteUserId) {
        Bundle args = new Bundle();
        ConsulationReceiverCallingFragment fragment = new ConsulationReceiverCallingFragment();
        args.putString("RemoteUserId", remoteUserId);
        args.putString("Oid", oid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs both the thumbnail view and the engine. The true argument picks the front camera, and
     * the microphone is started together with the preview.
     */
    private void startLocalPreview() {
        if (localVideoView != null) {
            localVideoView.setVisibility(View.VISIBLE);
            if (trtcCloud != null) {
                trtcCloud.setLocalViewFillMode(0);
                trtcCloud.startLocalPreview(true, localVideoView);
                trtcCloud.startLocalAudio();
            }
        }
    }

    /**
     * Hides the thumbnail even when the engine is missing. Only the camera preview is stopped;
     * local audio keeps running.
     */
    private void stopLocalPreview() {
        if (localVideoView != null) {
            localVideoView.setVisibility(View.GONE);
        }
        if (trtcCloud == null) {
            return;
        }
        trtcCloud.stopLocalPreview();
    }

    private void switchCamera() {
        if (trtcCloud == null) {
            return;
        }
        trtcCloud.switchCamera();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trtcCloud = TRTCCloud.sharedInstance(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            remoteUserId = bundle.getString("RemoteUserId");
            oid = bundle.getString("Oid");
        }
        doctorId = SPUtils.getInstance().getString("DoctorID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consulation_receiver_call, container, false);

        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Stopping the previews and the timer must come before unbind, because unbind nulls the view
     * fields and the null checks would then skip hiding and clearing the video views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopLocalPreview();
        stopRemoteView(remoteUserId);
        if (callTimerSubscription != null && !callTimerSubscription.isDisposed()) {
            callTimerSubscription.dispose();
        }
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The local preview and the timer start on every view creation. The remote view starts
        // only when a remote user id was supplied.
        startLocalPreview();
        startCallTimer();//开启计时
        startRemoteView(remoteUserId);
    }

    /**
     * Pausing mutes the outgoing video and tears down both previews. Resuming reverses each step
     * in the same order.
     */
    public void setVideoPaused(boolean videoPaused) {
        if (videoPaused) {
            muteLocalVideo(true);
            stopLocalPreview();
            stopRemoteView(remoteUserId);
        } else {
            muteLocalVideo(false);
            startLocalPreview();
            startRemoteView(remoteUserId);
        }
    }

    /**
     * The fill mode is set before the view check, so it applies even when there is no view to
     * render into. The view is shown only after rendering has started.
     */
    public void startRemoteView(String remoteUid) {
        if (StringUtils.isEmpty(remoteUid)) {
            return;
        }
        if (trtcCloud == null) {
            return;
        }
        trtcCloud.setRemoteViewFillMode(remoteUid, 0);

        if (remoteVideoView == null) {
            return;
        }
        trtcCloud.startRemoteView(remoteUid, remoteVideoView);

        if (remoteVideoView != null) {
            remoteVideoView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hides the remote view first, so it disappears even when the id or engine is missing.
     * clearLastFrame(true) drops the last decoded frame so a stale image is not shown when the
     * view reappears.
     */
    public void stopRemoteView(String remoteUid) {
        if (remoteVideoView != null) {
            remoteVideoView.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(remoteUid)) {
            return;
        }
        if (trtcCloud == null) {
            return;
        }
        trtcCloud.stopRemoteView(remoteUid);
        if (remoteVideoView == null) {
            return;
        }
        remoteVideoView.clearLastFrame(true);
    }

    @OnClick({R.id.tv_patient_record, R.id.tv_answer_hangUp, R.id.tv_doctor_advice,
            R.id.tv_switch_camera, R.id.tv_history_prescription})
    public void onViewClicked(View view) {
        // Without a host listener, every button is ignored here, including the camera switch,
        // which does not itself use the listener.
        if (actionListener == null) {
            return;
        }
        // Dispatches on the clicked view's id. Every id in the annotation has a case, and only the
        // camera switch is handled locally.
        switch (view.getId()) {
            case R.id.tv_patient_record:
                actionListener.onMedicalRecordClick();
                break;
            case R.id.tv_answer_hangUp:
                actionListener.onEndCallClick();
                break;
            case R.id.tv_doctor_advice:
                actionListener.onTreatmentClick();
                break;
            case R.id.tv_switch_camera:
                switchCamera();
                break;
            case R.id.tv_history_prescription:
                actionListener.onPrescriptionClick();
                break;
        }
    }

    /**
     * The listener is taken from the attaching context only when it implements
     * ConsultationStateListener; otherwise it stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ConsultationStateListener) {
            actionListener = (ConsultationStateListener) context;
        }
    }
}
