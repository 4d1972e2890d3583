/*
 * Waits for a consultation payment to be confirmed, then starts the consultation call. onCreate
 * reads doctorId, oid, patientId and mid from the Intent and starts a three-minute timer that
 * closes the screen. It also starts polling getconsultationPayFlag with oid as the order key. Each
 * poll schedules the next one after its request completes, until onDestroy sets destroyed, cancels
 * the timer and removes pending polls. When the flag reads success, the pay screen is finished,
 * the call screen starts and this screen finishes.
 */
package com.evvorix.xuanyuyi.feature.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsultationPayFlag;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.MainFrameActivity;
import com.evvorix.xuanyuyi.feature.consultation.ConsulationRecordActivity;
import com.evvorix.xuanyuyi.feature.consultation.ConsultationPayActivity;
import com.evvorix.xuanyuyi.feature.consultation.TRTCConsultationLaunchActivity;

import java.util.HashMap;

public class PayByMemberActivity extends BaseActivity {
    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.tv_back_consulation_record)
    TextView tvBackConsulationRecord;

    private String doctorId;
    private String patientId;
    private String mid;
    private String oid;
    /**
     * Sent as remoteTreatmentOid; onCreate sets it to oid before the first poll.
     */
    private String treatmentOid = "";
    private String extra = "";
    private Handler handler = new Handler();
    /**
     * Set in onDestroy so that a poll completing afterwards does not schedule another one.
     */
    private boolean destroyed = false;

    private CountDownTimer countDownTimer;

    private void startCountDown() {
        if (countDownTimer == null) {
            // 180000 ms with 1000 ms ticks means the screen closes itself after three minutes at
            // most; the ticks do nothing.
            countDownTimer = new CountDownTimer(180000, 1000L) {
                @Override
                public void onTick(final long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    finish();
                }
            };
        }
        // Calling this again reuses the same timer and restarts its countdown.
        countDownTimer.start();
    }

    // Polls the payment state every two seconds until it reports success.
    private void checkPayFlag() {
        HashMap<String, String> map = new HashMap<>();
        map.put("remoteTreatmentOid", treatmentOid);
        RetrofitClient.getInstance().getService().getconsultationPayFlag(map)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<ConsultationPayFlag>() {
                    @Override
                    public void onSuccess(final ConsultationPayFlag result) {
                        // A missing data object or any flag other than "success" leaves polling
                        // running.
                        if (result.data != null)
                            if (result.data.payFlag.equals("success")) {
                                // Removes the pay screen from the back stack before the call
                                // screen starts.
                                ActivityUtils.finishActivity(ConsultationPayActivity.class);
                                TRTCConsultationLaunchActivity.startConsultationCall(context, doctorId, oid, patientId, mid, "", 1);
                                finish();
                            }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (destroyed) return;
                        // The next poll is scheduled only after this one completes, so requests
                        // run one after another, two seconds apart.
                        handler.postDelayed(() -> {
                            checkPayFlag();
                        }, 2000);
                    }
                });
    }


    public static void start(final Context context, final String doctorId, final String oid, final String patientId, final String mid) {
        Intent starter = new Intent(context, PayByMemberActivity.class);
        starter.putExtra("DoctorId", doctorId);
        starter.putExtra("Oid", oid);
        starter.putExtra("PatientId", patientId);
        starter.putExtra("Mid", mid);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_by_member);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        doctorId = intent.getStringExtra("DoctorId");
        patientId = intent.getStringExtra("PatientId");
        mid = intent.getStringExtra("Mid");
        oid = intent.getStringExtra("Oid");
        // Must be set before checkPayFlag, which sends this value as the order key.
        treatmentOid = oid;
        startCountDown();
        checkPayFlag();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (countDownTimer != null) countDownTimer.cancel();
        // Removing every pending callback breaks the two-second polling chain.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    // Back navigation is disabled while waiting for the payment.
    @Override
    public void onBackPressed() {
    }

    @OnClick(R.id.tv_back_consulation_record)
    public void onViewClicked() {
        // Opens the main frame and then the consultation record screen on top of it; this screen
        // does not finish itself.
        MainFrameActivity.launch(context);
        ConsulationRecordActivity.start(context);
    }
}
