/*
 * Resets or changes the user's password with an SMS verification code, depending on the type
 * extra. Tapping the code label validates the phone, requests a code from the endpoint that
 * matches the type and, on success, starts a 60-second countdown that keeps the label disabled.
 * Tapping save checks that every field is filled and sends all four values to the matching
 * password endpoint. A HandlerBinder fills received codes into the code field, and both it and the
 * countdown are released in onDestroy.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.network.ApiService;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.util.HandlerBinder;
import com.evvorix.xuanyuyi.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_new_pwd2)
    EditText etNewPwd2;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_new_pwd)
    TextView tvNewPwd;
    @BindView(R.id.tv_new_pwd2)
    TextView tvNewPwd2;

    // 忘记密码 - 1, 修改密码 - 2
    private int type;

    /**
     * Bound in onCreate with a Handler that fills etCode; unbound in onDestroy.
     */
    private HandlerBinder smsReceiver;

    /**
     * Held so resetCountdown and onDestroy can stop a running countdown.
     */
    private Disposable countdownDisposable;

    /**
     * Any type other than 1 takes the change branch: the phone comes from the public_name
     * preferences and the field is locked. Type 1 leaves the field editable.
     */
    private void initTitleAndPhone() {
        if (type == 1) {
            titleBarView.setTitle("忘记密码");
            etPhone.setEnabled(true);
        } else {
            titleBarView.setTitle("修改密码");
            String phone = SPUtils.getInstance("public_name").getString("MobileNumber");
            etPhone.setText(phone);
            etPhone.setEnabled(false);
        }
        titleBarView.setOnLeftBtnClickListener(this::finish);
    }

    /**
     * Shows the seconds left, from 59 down to 0.
     */
    private void onCountdownTick(Long aLong) throws Exception {
        tvGetCode.setText(aLong + "s");
    }

    private void onCountdownComplete() throws Exception {
        resetCountdown();
    }

    private void onCountdownSubscribe(Disposable disposable) throws Exception {
        tvGetCode.setEnabled(false);
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Colours the first asterisk of the label red. split drops trailing empty strings, so there
     * must be text after the star: "*Phone" splits into ["", "Phone"] and the span covers index 0
     * to 1, while "Phone*" gives one part and stays plain.
     */
    private void highlightStar(TextView textView) {
        String text = textView.getText().toString();
        String[] split = text.split("\\*");
        if (split.length < 2) return;
        SpannableString spannableString = new SpannableString(text);
        int color = getResources().getColor(R.color.colorRed);
        spannableString.setSpan(new ForegroundColorSpan(color), split[0].length(), split[0].length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Type 2 calls updatePassword and any other type calls forgetPassword. A success code finishes
     * the screen; a failed call stops the countdown and clears the code, so a new one must be
     * requested.
     */
    private void resetPassword(String phone,
                               String verifyCode,
                               String newPwd,
                               String cNewPwd) {
        showLoading();
        ApiService service = RetrofitClient.getInstance().getService();
        (type == 2
                ? service.updatePassword(phone, verifyCode, newPwd, cNewPwd)
                : service.forgetPassword(phone, verifyCode, newPwd, cNewPwd))
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {

                    @Override
                    public void onComplete() {
                        dismissLoading();
                        super.onComplete();
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response.code == BaseResponse.SUCCESS) {
                            ToastUtils.showShort("修改成功");
                            finish();
                        } else {
                            ToastUtils.showShort(response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        resetCountdown();
                        etCode.setText("");
                        super.onError(throwable);
                    }
                });
    }

    /**
     * interval(0, 1s) emits 0, 1, 2... starting at once; take(60) stops after 60 ticks, and map
     * turns them into 59, 58 ... 0. The label is disabled when the subscription starts and reset
     * when the stream completes. Ticks and completion come through observeOn on the main thread,
     * so they can update the label.
     */
    private void startCountdown() {
        countdownDisposable =
                Observable.interval(0, 1, TimeUnit.SECONDS)
                        .take(60)
                        .map(aLong -> 59 - aLong)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            onCountdownSubscribe(disposable);
                        })
                        .doOnComplete(() -> {
                            onCountdownComplete();
                        })
                        .subscribe(aLong -> {
                            onCountdownTick(aLong);
                        });
    }

    /**
     * Disposing stops the stream without firing doOnComplete, so the label is re-enabled and
     * restored here directly; this also works when no countdown has started.
     */
    private void resetCountdown() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        tvGetCode.setEnabled(true);
        tvGetCode.setText("获取验证码");
    }

    /**
     * Picks the code endpoint by type; the countdown starts only from onSuccess, so a failed
     * request leaves the label enabled.
     */
    private void requestCode(String phone) {
        showLoading();
        if (type == 1) {
            RetrofitClient.getInstance().getService()
                    .getLoginCode(phone)
                    .compose(RetrofitClient.applySchedulers())
                    .subscribe(new BaseObserver<BaseResponse>() {
                        @Override
                        public void onComplete() {
                            dismissLoading();
                            super.onComplete();
                        }

                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            ToastUtils.showShort("验证码发送成功");
                            startCountdown();
                        }
                    });
        } else if (type == 2) {
            RetrofitClient.getInstance().getService()
                    .getUpdatePwdCode(phone)
                    .compose(RetrofitClient.applySchedulers())
                    .subscribe(new BaseObserver<BaseResponse>() {
                        @Override
                        public void onComplete() {
                            dismissLoading();
                            super.onComplete();
                        }

                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            ToastUtils.showShort("验证码发送成功");
                            startCountdown();
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);

        // Codes arrive as messages whose what is MSG_SMS_CODE and whose obj is the code string.
        smsReceiver = new HandlerBinder();
        smsReceiver.bind(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HandlerBinder.MSG_SMS_CODE) {
                    String code = (String) msg.obj;
                    etCode.setText(code);
                }
            }
        });

        // Read before initTitleAndPhone, which branches on it; a missing extra gives 2.
        type = getIntent().getIntExtra("type", 2);
        initTitleAndPhone();
        highlightStar(tvPhone);
        highlightStar(tvCode);
        highlightStar(tvNewPwd);
        highlightStar(tvNewPwd2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding and disposing here stop codes and ticks from reaching the views of a finished
        // screen.
        if (smsReceiver != null) {
            smsReceiver.unbind(this);
        }
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    /**
     * Fields are checked in screen order, and the first failure shows a toast and stops. phone is
     * declared in the tv_get_code case and only reassigned in the save case, because all cases of
     * a switch share one scope.
     */
    @OnClick({R.id.tv_get_code, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                String phone = etPhone.getText().toString().trim();
                if (!StringUtils.isPhone(phone)) {
                    ToastUtils.showShort("请输入正确的手机号");
                } else {
                    requestCode(phone);
                }
                break;
            case R.id.btn_save:
                phone = etPhone.getText().toString().trim();
                if (!StringUtils.isPhone(phone)) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                String verifyCode = etCode.getText().toString().trim();
                if (StringUtils.isEmpty(verifyCode)) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                String newPwd = etNewPwd.getText().toString().trim();
                if (StringUtils.isEmpty(newPwd)) {
                    ToastUtils.showShort("请输入新密码");
                    return;
                }
                String cNewPwd = etNewPwd2.getText().toString().trim();
                if (StringUtils.isEmpty(cNewPwd)) {
                    ToastUtils.showShort("请确认新密码");
                    return;
                }
                resetPassword(phone, verifyCode, newPwd, cNewPwd);
                break;
        }
    }
}
