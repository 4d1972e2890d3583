/*
 * Runs the in-call screen of a video consultation. It shows the local camera and the remote
 * participant's video through the shared TRTCCloud instance, a call-time display that ticks every
 * second, and buttons whose taps go to the host Context when that Context implements
 * ConsultationStateListener. onCreate gets the cloud instance and the remote user id.
 * onViewCreated starts the timer and both streams once the views are bound, and onDestroyView
 * stops them before it releases the bindings. toggleVideoView lets the host hide both streams
 * during screen sharing and restore them afterwards.
 */
package com.evvorix.xuanyuyi.feature.consultation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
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

public class ConsulationLaunchCallingFragment extends BaseFragment {
    @BindView(R.id.remote_video_view)
    TXCloudVideoView remoteVideoView;
    @BindView(R.id.local_video_view)
    TXCloudVideoView localVideoView;
    @BindView(R.id.tv_camera_switch)
    TextView tvCameraSwitch;
    @BindView(R.id.tv_call_time)
    TextView tvCallTime;
    @BindView(R.id.tv_guide_prescription)
    TextView tvGuidePrescription;
    @BindView(R.id.tv_patient_record)
    TextView tvPatientRecord;
    @BindView(R.id.tv_hang_up)
    TextView tvHangUp;
    @BindView(R.id.tv_doctor_advice)
    TextView tvDoctorAdvice;
    @BindView(R.id.ll_call_menu)
    LinearLayout llCallMenu;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    /**
     * Emits once per second while the view exists and is disposed in onDestroyView.
     */
    private Disposable timer;
    private TRTCCloud mTRTCCloud;
    /**
     * Starts empty. startRemoteVideo and stopRemoteVideo return early on an empty id, so remote
     * video appears only after an id arrives through the arguments or a direct call.
     */
    private String remoteUserId = "";
    private String orderId = "";
    private String doctorId = "";
    Unbinder unbinder;

    private ConsultationStateListener callListener;

    /**
     * interval(0, 1, SECONDS) emits 0 at once and then 1, 2, 3 and so on, one value each second.
     * Each count goes through DurationFormatter on the main thread so tvCallTime can be written.
     * For example, the value emitted 75 seconds after start is 75.
     */
    private void startTimer() {
        timer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//观察工作在主线程
                .map(DurationFormatter::format)
                .subscribe(this::updateCallTime);
    }

    private void updateCallTime(String format) {
        tvCallTime.setText(format);
    }

    public ConsulationLaunchCallingFragment() {

    }

    public static ConsulationLaunchCallingFragment newInstance(String orderId, String userId) {
        Bundle args = new Bundle();
        ConsulationLaunchCallingFragment fragment = new ConsulationLaunchCallingFragment();
        args.putString("RemoteUserId", userId);
        args.putString("Oid", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing before the views are bound. With views bound but no cloud instance, the view is
     * only made visible. Otherwise it starts both the local preview and the local audio.
     */
    private void startLocalVideo() {
        if (localVideoView != null) {
            localVideoView.setVisibility(View.VISIBLE);
            if (mTRTCCloud == null) return;
            mTRTCCloud.setLocalViewFillMode(0);
            mTRTCCloud.startLocalPreview(false, localVideoView);
            mTRTCCloud.startLocalAudio();

        }
    }

    /**
     * Hides the view only while it is bound, but stops the preview whenever a cloud instance
     * exists.
     */
    private void stopLocalVideo() {
        if (localVideoView != null) {
            localVideoView.setVisibility(View.GONE);
        }

        if (mTRTCCloud == null) return;
        mTRTCCloud.stopLocalPreview();
    }

    private void switchCamera() {
        if (mTRTCCloud == null) return;
        mTRTCCloud.switchCamera();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sharedInstance returns the SDK's process-wide instance, so this fragment drives the same
        // object that the rest of the app uses.
        mTRTCCloud = TRTCCloud.sharedInstance(context);
        Bundle args = getArguments();
        // With no arguments the ids stay empty, and onViewCreated never starts remote video.
        if (args == null) return;
        remoteUserId = args.getString("RemoteUserId");
        orderId = args.getString("Oid");
        // Read from the default SharedPreferences store through SPUtils.
        doctorId = SPUtils.getInstance().getString("DoctorID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_consulation_lauch_calling, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both stop calls come before unbind because they touch the bound video views. After
        // unbind those fields would be null and only the SDK calls would run.
        stopLocalVideo();
        stopRemoteVideo(remoteUserId);
        unbinder.unbind();
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs here and not in onCreate because the timer writes to tvCallTime and the video
        // methods need the bound TXCloudVideoView fields.
        startTimer();
        startLocalVideo();
        startRemoteVideo(remoteUserId);
    }

    /**
     * true stops both streams. false restarts them, remote first, using the stored remoteUserId.
     */
    public void toggleVideoView(boolean isShareScreen){
        if (isShareScreen){
            stopLocalVideo();
            stopRemoteVideo(remoteUserId);
        }else {
            startRemoteVideo(remoteUserId);
            startLocalVideo();
        }
    }

    /**
     * An id that StringUtils.isEmpty rejects leaves everything unchanged. Any other id replaces
     * the stored one, so later stops and toggles act on that user.
     */
    public void startRemoteVideo(String remoteUserId) {
        if (StringUtils.isEmpty(remoteUserId)) {
            return;
        }
        this.remoteUserId = remoteUserId;
        if (remoteVideoView != null) {
            remoteVideoView.setVisibility(View.VISIBLE);
            if (mTRTCCloud == null) return;
            mTRTCCloud.setRemoteViewFillMode(remoteUserId, 0);
            mTRTCCloud.startRemoteView(remoteUserId, remoteVideoView);
        }
    }

    /**
     * Leaves the stored id as it is, so a later toggle resumes the same user. clearLastFrame(true)
     * clears the last rendered frame from the view.
     */
    public void stopRemoteVideo(String remoteUserId) {
        if (StringUtils.isEmpty(remoteUserId)) {
            return;
        }
        if (remoteVideoView != null) {
            remoteVideoView.setVisibility(View.GONE);
            remoteVideoView.clearLastFrame(true);
        }
        if (mTRTCCloud == null) return;
        mTRTCCloud.stopRemoteView(remoteUserId);
    }

    @OnClick({R.id.tv_camera_switch, R.id.tv_guide_prescription, R.id.tv_patient_record,R.id.tv_hang_up, R.id.tv_doctor_advice})
    public void onViewClicked(View view) {
        // The camera switch is handled here. Every other button is forwarded to callListener and
        // ignored when no host listener is attached.
        switch (view.getId()) {
            case R.id.tv_camera_switch:
                switchCamera();
                break;
            case R.id.tv_guide_prescription:
                if (callListener != null)
                    callListener.onPrescriptionClick();
                break;
            case R.id.tv_patient_record:
                if (callListener != null)
                    callListener.onMedicalRecordClick();
                break;
            case R.id.tv_hang_up:
                if (callListener != null)
                    callListener.onEndCallClick();
                break;
            case R.id.tv_doctor_advice:
                if (callListener != null)
                    callListener.onTreatmentClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ConsultationStateListener) {
            callListener = ((ConsultationStateListener) context);
        }
    }
}
