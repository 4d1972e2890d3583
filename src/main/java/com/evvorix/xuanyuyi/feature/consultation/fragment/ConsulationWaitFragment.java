/*
 * Waiting screen for a consultation call that has not yet been joined by the invited doctor. When
 * created with isLaunch true and ActionNum 1, a 60-second countdown starts. On finish it shows a
 * non-cancellable dialog: "continue waiting" restarts the same timer, and "refund" sends the
 * refund request and shows a final dialog. Confirming that dialog, or confirming the cancel dialog
 * opened by the cancel button, calls the host listener's onCancelCallClick. The host supplies
 * doctor details through showDoctorInfo, which fills a ViewStub and sets the name the dialogs
 * quote.
 */
package com.evvorix.xuanyuyi.feature.consultation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.custom_view.DrawableCenterTextView;
import com.evvorix.xuanyuyi.data.bean.consulation.DoctorInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consultation.contract.ConsultationStateListener;
import com.evvorix.xuanyuyi.util.CircleCropTransform;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.StringUtils;

import java.util.List;

public class ConsulationWaitFragment extends BaseFragment {
    @BindView(R.id.vs_consulation_doctor_info)
    ViewStub vsConsulationDoctorInfo;
    Unbinder unbinder;
    @BindView(R.id.tv_cancel_btn)
    DrawableCenterTextView tvCancelBtn;
    /**
     * Empty until showDoctorInfo runs; the dialog messages quote it.
     */
    private String doctorName = "";
    private boolean launched;
    private String oid = "";

    /**
     * Together with launched, this decides whether the countdown starts: it starts only when
     * launched is true and this equals 1.
     */
    private int actionNum;

    /**
     * 会话状态回调
     */
    private ConsultationStateListener actionListener;
    /**
     * 取消会话及确认
     */
    private ConfirmDialog cancelDialog;
    /**
     * 等待时间到
     */
    private ConfirmDialog lateDialog;

    /**
     * Created on first use and reused, so every later "continue waiting" restarts the same timer.
     */
    private CountDownTimer countDownTimer;

    /**
     * Fires the refund request; its success result is ignored, and the caller does not wait for
     * it.
     */
    private void requestRefund(String oid) {
        RetrofitClient.getInstance().getService().consulationRefund(oid)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                    }
                });
    }

    /**
     * Runs 60 * 1_000 = 60000 ms with 1000 ms ticks. Ticks do nothing, and only onFinish acts.
     * Each start call begins a fresh 60-second run.
     */
    private void startCountdown() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60 * 1_000, 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    showDoctorLateDialog();
                }
            };
        }
        countDownTimer.start();
    }


    private void onCancelConfirmed(View view) {
        if (actionListener != null) {
            actionListener.onCancelCallClick();
        }
    }

    /**
     * The unavailable dialog is shown right after the request is sent, without waiting for the
     * server's reply.
     */
    private void onRefundClicked(View view) {
        requestRefund(oid);
        showDoctorUnavailableDialog();
    }

    private void onContinueWaiting(View view) {
        startCountdown();
    }

    private void onDoctorUnavailableConfirmed(View view) {
        if (actionListener != null) {
            actionListener.onCancelCallClick();
        }
    }

    /**
     * Arguments are read back in onCreate under the same keys.
     */
    public static ConsulationWaitFragment newInstance(String oid, int actionNum, boolean isLaunch) {
        Bundle args = new Bundle();
        ConsulationWaitFragment fragment = new ConsulationWaitFragment();
        args.putString("Oid", oid);
        args.putBoolean("isLaunch", isLaunch);
        args.putInt("ActionNum", actionNum);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Built once and reused. The negative button has no listener, and the positive button goes to
     * onCancelConfirmed.
     */
    private void showCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = new ConfirmDialog(context)
                    .setMessage("您确认要取消通话吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", v -> onCancelConfirmed(v));
        }
        cancelDialog.show();
    }

    /**
     * The message is formatted only when the dialog is first built, so it keeps whatever
     * doctorName held at that moment. Back and outside taps are disabled, so one of the two
     * buttons must be chosen.
     */
    private void showDoctorLateDialog() {
        if (lateDialog == null) {
            lateDialog = new ConfirmDialog(context)
                    .setMessage(String.format("您邀请会诊的【%s】医生长时间未进入，是否继续？", doctorName))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton("立即退款", v -> onRefundClicked(v))
                    .setPositiveButton("继续等待", v -> onContinueWaiting(v));
        }
        lateDialog.show();
    }

    /**
     * A new, untracked dialog is built each time, so onDestroyView's dismissAll does not cover it.
     */
    private void showDoctorUnavailableDialog() {
        new ConfirmDialog(context)
                .setMessage(String.format("非常抱歉，%s医生此时不方便处理，您支付的费用将由原路返回。", doctorName))
                .setSingleButton(R.string.confirm, v -> onDoctorUnavailableConfirmed(v))
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            oid = bundle.getString("Oid");
            launched = bundle.getBoolean("isLaunch");
            actionNum = bundle.getInt("ActionNum");
        }
        SPUtils.getInstance().getString("DoctorID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consulation_wait, container, false);

        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Cancelling here stops a pending onFinish from opening the late dialog after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Closes the two cached dialogs together with the view.
        ConfirmDialog.dismissAll(cancelDialog, lateDialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (launched && actionNum == 1) {
            startCountdown();
        }
    }

    @OnClick(R.id.tv_cancel_btn)
    public void onViewClicked() {
        showCancelDialog();
    }

    /**
     * Inflates the stub, which a ViewStub allows only once, so this must be called at most once
     * per view. The head image loads as a circle, with a default image while loading and on error.
     */
    public void showDoctorInfo(DoctorInfo doctorInfo) {
        doctorName = doctorInfo.doctorName;
        View contentView = vsConsulationDoctorInfo.inflate();
        ImageView ivDoctorHead = contentView.findViewById(R.id.iv_doctor_head);
        requestManager
                .load(doctorInfo.headUrl)
                .apply(new com.bumptech.glide.request.RequestOptions().transform(new CircleCropTransform()))
                .placeholder(R.drawable.default_head)
                .error(R.drawable.default_head)
                .into(ivDoctorHead);
        TextView tvDoctorName = contentView.findViewById(R.id.tv_doctor_name);
        tvDoctorName.setText(doctorInfo.doctorName);
        TextView tvDepartment = contentView.findViewById(R.id.tv_department);
        List<String> departmentList = doctorInfo.departmentList;
        if (departmentList != null && departmentList.size() > 0) {
            // Each department is prefixed with "、" and substring(1) removes the first one; for
            // example, ["A","B"] gives "、A、B" and then "A、B".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < doctorInfo.departmentList.size(); i++) {
                String s = doctorInfo.departmentList.get(i);
                sb.append("、").append(s);
            }
            tvDepartment.setVisibility(View.VISIBLE);
            tvDepartment.setText(String.format("所属科室：%s", sb.substring(1)));
            // Offset 5 is the length of the prefix "所属科室：", so only the department names get the
            // grey color. The same count fits "会诊次数：" and "擅长病症：", and 3 fits "简介：".
            StringUtils.setColorSpan(5, tvDepartment.getText().length(),
                    ContextCompat.getColor(context, R.color.color_666666), tvDepartment);
        }
        TextView tvConsulationNum = contentView.findViewById(R.id.tv_consulation_num);
        // Each section is made visible and filled only when its data is present; otherwise it
        // keeps the visibility set in the layout.
        if (StringUtils.isNotEmpty(doctorInfo.consultationNum)) {
            tvConsulationNum.setVisibility(View.VISIBLE);
            tvConsulationNum.setText(String.format("会诊次数：%s次", doctorInfo.consultationNum));
            StringUtils.setColorSpan(5, tvConsulationNum.getText().length(),
                    ContextCompat.getColor(context, R.color.color_666666), tvConsulationNum);
        }
        TextView tvGood = contentView.findViewById(R.id.tv_good);
        List<String> goodList = doctorInfo.goodList;
        if (goodList != null && goodList.size() > 0) {
            tvGood.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < doctorInfo.goodList.size(); i++) {
                sb.append("、" + doctorInfo.goodList.get(i));
            }
            tvGood.setText(String.format("擅长病症：%s", sb.substring(1)));
            StringUtils.setColorSpan(5, tvGood.getText().length(),
                    ContextCompat.getColor(context, R.color.color_666666), tvGood);
        }
        TextView tvProfile = contentView.findViewById(R.id.tv_profile);
        if (StringUtils.isNotEmpty(doctorInfo.profile)) {
            tvProfile.setVisibility(View.VISIBLE);
            tvProfile.setText(String.format("简介：%s", doctorInfo.profile));
            StringUtils.setColorSpan(3, tvProfile.getText().length(),
                    ContextCompat.getColor(context, R.color.color_666666), tvProfile);
        }
    }

    /**
     * A host that does not implement ConsultationStateListener leaves the listener null, and the
     * confirm actions then do nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ConsultationStateListener) {
            actionListener = (ConsultationStateListener) context;
        }
    }
}
