/*
 * Registers a user with a phone number and an SMS verification code. The get-code link checks the
 * number, asks the server to text a code, and disables itself during a 60-tick countdown; a
 * handler registered through HandlerBinder can fill the code field from an incoming SMS. The
 * register button checks the agreement box, the number and the code, then calls the register
 * service. On success the screen posts a LoginEvent, stores the session in preferences and uploads
 * the push registration id, and the main screen opens whether the upload works or not.
 */
package com.evvorix.xuanyuyi.feature.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.RegisterResponse;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.MainFrameActivity;
import com.evvorix.xuanyuyi.util.HandlerBinder;
import com.evvorix.xuanyuyi.util.NumberUtils;
import com.evvorix.xuanyuyi.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleBarView titleBarView;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_getCode)
    TextView tvGetCode;
    @BindView(R.id.iv_sel)
    ImageView ivSel;
    @BindView(R.id.tv_appointment)
    TextView tvAppointment;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.loadingView)
    LoadingView loadingView;

    /**
     * Kept so onDestroy can stop a running countdown; without that, the timer would keep writing
     * to tvGetCode after the activity is gone.
     */
    private Disposable countdownDisposable;
    private HandlerBinder smsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // The labels are read after ButterKnife.bind, so their layout text must already contain
        // the asterisk.
        highlightAsterisk(tvPhone);
        highlightAsterisk(tvCode);
        smsHelper = new HandlerBinder();
        // Only MSG_SMS_CODE messages are handled; their obj is the code as a String, which is
        // written into the code field. Any other message kind is ignored.
        smsHelper.register(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HandlerBinder.MSG_SMS_CODE) {
                    String code = ((String) msg.obj);
                    etCode.setText(code);
                }
            }
        });
        titleBarView.setOnLeftBtnClickListener(this::finish);
        tvAppointment.setOnClickListener(this::onAgreementClicked);
        // The agreement box starts checked, so registration passes the agreement check unless the
        // user unticks it.
        ivSel.setSelected(true);
        ivSel.setOnClickListener(this::onSelectClicked);
    }

    @Override
    protected void onDestroy() {
        // countdownDisposable stays null until a code request succeeds, hence the null check.
        if (null != countdownDisposable && !countdownDisposable.isDisposed())
            countdownDisposable.dispose();
        if (null != smsHelper) {
            smsHelper.unregister(this);
        }
        super.onDestroy();
    }

    private void onAgreementClicked(View view) {
        RegisterAgreementActivity.start(context);
    }

    private void onSelectClicked(View view) {
        ivSel.setSelected(!ivSel.isSelected());
    }

    /**
     * The three ids arrive through the debounced listeners of the view binding. Each failed check
     * shows a toast and stops. For registration the order is the agreement box, then the phone
     * format, then a non-empty code.
     */
    @OnClick({R.id.tv_getCode, R.id.btn_register, R.id.tv_agreement})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_getCode:
                String phone = etPhone.getText().toString().trim();
                if (!StringUtils.isMobile(phone)) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                requestVerificationCode(phone);
                break;
            case R.id.btn_register:
                if (!ivSel.isSelected()) {
                    ToastUtils.showShort("请同意《注册协议》");
                    return;
                }
                // phone was declared in the tv_getCode case, and all cases of a switch share one
                // scope, so here it is only reassigned.
                phone = etPhone.getText().toString().trim();
                if (!StringUtils.isMobile(phone)) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                String code = etCode.getText().toString().trim();
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                register(phone,code);
                break;
            case R.id.tv_agreement:
                PrivatePolicyActivity.start(this);
                break;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Colors the first asterisk red. The text is split on "*", and the first piece's length is the
     * asterisk's index: for "*手机号" the pieces are "" and "手机号", so the span covers [0, 1). Text
     * without an asterisk, or with only a trailing one, splits into fewer than two pieces because
     * split drops trailing empty strings, and is left unchanged.
     */
    private void highlightAsterisk(TextView tv) {
        String str = tv.getText().toString();
        String[] substrs = str.split("\\*");
        if (substrs.length >= 2) {
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),
                    substrs[0].length(), substrs[0].length() + 1,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv.setText(spannableString);
        }
    }

    /**
     * 用手机号和验证码注册
     */
    private void register(String phone,String vCode) {
        // The loading view stays up through a successful register and the push upload that
        // follows. It is hidden on a rejected response, on error, or when uploadJPushInfo ends.
        loadingView.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService()
                .register(phone, vCode)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<RegisterResponse>() {
                    @Override
                    public void onSuccess(RegisterResponse response) {
                        // A reply can arrive normally yet carry another code. Only
                        // BaseResponse.SUCCESS counts, and anything else shows the server's
                        // message.
                        if (response.code == BaseResponse.SUCCESS) {
                            // The event carries the new token and the phone entered here, and it
                            // is posted to EventBus' default bus before any of the preferences
                            // below are written.
                            LoginEvent loginEvent = new LoginEvent();
                            loginEvent.token = response.data.token;
                            loginEvent.phone = phone;
                            EventBus.getDefault().post(loginEvent);
                            // Session data is split across two preference files. The login flag,
                            // the phone number and the removed daily first-launch marker live in
                            // "public_name", while the token and doctor details go into the
                            // default file, where SplashActivity looks for the token.
                            SPUtils.getInstance("public_name").put("is_logged", true);
                            SPUtils.getInstance().put("token", response.data.token);
                            SPUtils.getInstance().put("DoctorType", response.data.doctorType);
                            SPUtils.getInstance().put("AuditFlag", NumberUtils.parseInt(response.data.auditFlag));
                            SPUtils.getInstance().put("AuditFlagName", response.data.auditFlagName);
                            SPUtils.getInstance().put("DoctorID", response.data.doctorId);
                            SPUtils.getInstance("public_name").put("MobileNumber", phone);
                            SPUtils.getInstance("public_name").remove("first_launch_app_today");
                            // The move to the main screen happens inside uploadJPushInfo, not
                            // here.
                            uploadJPushInfo();
                        } else {
                            loadingView.setVisibility(View.GONE);
                            ToastUtils.showShort(response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingView.setVisibility(View.GONE);
                        super.onError(e);
                    }

                });
    }


    /**
     * Sends the JPush registration id to the server and keeps the outcome in "jpushSuccess": true
     * on success, false on error. Whichever way the upload ends, this activity hands over to
     * MainFrameActivity, finishes and hides the loading view.
     */
    private void uploadJPushInfo() {
        String registrationId = cn.jpush.android.api.JPushInterface.getRegistrationID(context);
        LogUtils.d(registrationId);
        RetrofitClient.getInstance().getService().saveJPushInfo(registrationId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        SPUtils.getInstance().put("jpushSuccess", true);
                    }

                    // Records the failure and still opens the main screen, because onComplete
                    // does not run after onError.
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(e.getMessage());
                        SPUtils.getInstance().put("jpushSuccess", false);
                        MainFrameActivity.launch(context);
                        finish();
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        MainFrameActivity.launch(context);
                        finish();
                        loadingView.setVisibility(View.GONE);
                        super.onComplete();
                    }
                });
    }

    /**
     * Raises the loading indicator, which is lowered in onComplete, while the server is asked to
     * text a code to the phone. On a success code a countdown starts: interval(0, 1 s) with
     * take(60) emits 0 to 59, and 59 - n maps them to 59 down to 0. The link reads "59s" at once
     * and "0s" about 59 seconds later, then is enabled again with its label restored.
     */
    private void requestVerificationCode(String phone) {
        showLoading();
        RetrofitClient.getInstance().getService()
                .getDoctorRegisterCode(phone)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response.code == BaseResponse.SUCCESS) {
                            ToastUtils.showShort("验证码发送成功");
                            // The link is disabled when the countdown is subscribed, before the
                            // first tick. observeOn moves the ticks and the completion to the main
                            // thread, because interval emits on RxJava's computation scheduler.
                            countdownDisposable =
                                    Observable.interval(0, 1, TimeUnit.SECONDS)
                                            .take(60)
                                            .map(aLong -> 59 - aLong)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .doOnSubscribe(disposable -> disableGetCodeButton(disposable))
                                            .doOnComplete(() -> resetGetCodeButton())
                                            .subscribe(count -> showCountdown(count));
                        } else {
                            // No countdown starts here, so the link stays enabled for another try.
                            ToastUtils.showShort(response.message);
                        }
                    }

                    private void disableGetCodeButton(Disposable disposable) throws Exception {
                        tvGetCode.setEnabled(false);
                    }

                    private void showCountdown(Long count) throws Exception {
                        tvGetCode.setText(count + "s");
                    }

                    private void resetGetCodeButton() throws Exception {
                        tvGetCode.setEnabled(true);
                        tvGetCode.setText("获取验证码");
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                        super.onComplete();
                    }
                });
    }

    /**
     * The event is posted from register with the token from the response and the phone as typed.
     */
    public class LoginEvent {
        public String token;
        public String phone;
    }
}
