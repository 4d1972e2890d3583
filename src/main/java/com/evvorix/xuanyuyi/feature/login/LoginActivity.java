/*
 * Logs the user in by SMS code or by password, chosen through two tabs. onCreate starts an update
 * check, sets up the views and registers with EventBus and HandlerBinder; onDestroy undoes both
 * registrations and stops any running countdown. A successful code send starts a 60-second
 * countdown that disables the get-code button, and an SMS code arriving at messageHandler fills
 * the code field. Login runs as a chain: validate the input, send the login request, save the
 * response to preferences, then send the push registration id. After that the main screen opens
 * and this one finishes.
 */
package com.evvorix.xuanyuyi.feature.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.LoginResponse;
import com.evvorix.xuanyuyi.data.bean.VersionBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.download.UpgradeDialogFragment;
import com.evvorix.xuanyuyi.feature.MainFrameActivity;
import com.evvorix.xuanyuyi.feature.mine.ForgetPwdActivity;
import com.evvorix.xuanyuyi.util.AppInfoUtils;
import com.evvorix.xuanyuyi.util.magicindicator.MagicIndicator;
import com.evvorix.xuanyuyi.util.magicindicator.IndicatorHelper;
import com.evvorix.xuanyuyi.util.magicindicator.widget.DensityUtils;
import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.base.CommonNavigatorAdapter;
import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.base.PagerIndicator;
import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.base.PagerTitleView;
import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.indicators.LinePagerIndicator;
import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.titles.ColorTransitionTitleView;
import com.evvorix.xuanyuyi.util.HandlerBinder;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.evvorix.xuanyuyi.util.statusbarutil.StatusBarUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneInput, passwordInput, codeInput;
    private View codeLayout;
    private TextView getCodeText;
    private TextView registerText, forgetPwdText;
    private Disposable countdownDisposable;
    private LoadingView loadingView;
    /**
     * Kept so switchLoginMode can move the tab indicator, since tab clicks are what change the
     * selected tab.
     */
    private IndicatorHelper indicatorHelper;
    private String[] tabTitles = {"验证码登录", "密码登录"};
    private int loginMode = 1;//登录类型 0密码登录 1验证码登录
    private HandlerBinder handlerBinder;

    /**
     * Runs on the main thread after onCreate returns, by which time initViews has set codeInput,
     * even though registration happens first. Returning false lets the message also reach the
     * Handler's own handleMessage.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            //27：收到的验证码
            if (msg.what == HandlerBinder.MSG_SMS_CODE) {
                String code = (String) msg.obj;
                codeInput.setText(code);
            }
            return false;
        }
    });

    /**
     * Tab position and loginMode run in opposite directions: position 0 is the code tab and sets
     * loginMode 1, position 1 is the password tab and sets loginMode 0. The code row and the
     * forgot-password link are swapped with the password field.
     */
    private void switchLoginMode(int position) {
        indicatorHelper.handlePageSelected(position);
        if (position == 0) {
            loginMode = 1;
            //验证码登录
            passwordInput.setVisibility(View.GONE);
            codeLayout.setVisibility(View.VISIBLE);
            forgetPwdText.setVisibility(View.GONE);
        } else {
            loginMode = 0;
            passwordInput.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.GONE);
            forgetPwdText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the loading view and hides it in onComplete; a successful send also starts the
     * countdown that locks the get-code button.
     */
    private void sendCode(final String phoneNumber) {
        showLoading();
        RetrofitClient.getInstance().getService().getLoginCode(phoneNumber)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {

                    @Override
                    public void onComplete() {
                        LoginActivity.this.dismissLoading();
                        super.onComplete();
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        ToastUtils.showShort("验证码发送成功");
                        LoginActivity.this.startCountdown();
                    }
                });
    }

    private void initIndicator() {
        MagicIndicator indicatorView = findView(R.id.magic_indicator);
        indicatorHelper = new IndicatorHelper(indicatorView);
        com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.CommonNavigator commonNavigator = new com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.CommonNavigator(context);
        // Adjust mode spreads the two titles across the width left after 90 dp of padding on each
        // side.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setLeftPadding(SizeUtils.dp2px(90.0F));
        commonNavigator.setRightPadding(SizeUtils.dp2px(90.0F));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setMode(2);
                indicator.setLineHeight(DensityUtils.dpToPx(context, 1.0));
                indicator.setLineWidth(DensityUtils.dpToPx(context, 44.0));
                indicator.setRoundRadius(DensityUtils.dpToPx(context, 1.0));
                indicator.setYOffset(20.0F);
                indicator.setColors(Color.parseColor("#A47240"));
                return indicator;
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionTitleView simplePagerTitleView = new ColorTransitionTitleView(context);
                simplePagerTitleView.setPadding(0, 0, 0, 0);
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setTextSize(15.0F);
                simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#A47240"));
                // Each title passes its own index, so tapping title 0 selects code login and
                // tapping title 1 selects password login.
                simplePagerTitleView.setOnClickListener(v -> onTabClick(index, v));
                return simplePagerTitleView;
            }

            private void onTabClick(int index, View v) {
                switchLoginMode(index);
            }
        });

        indicatorView.setNavigator(commonNavigator);
    }

    private void initViews() {
        loadingView = findView(R.id.loading_view);
        ImageView logoImage = findView(R.id.iv_logo);
        logoImage.setImageResource(AppInfoUtils.getAppLogo());
        codeLayout = findView(R.id.layout_verity_code);
        phoneInput = findView(R.id.edit_phone);
        passwordInput = findView(R.id.edit_password);
        codeInput = findView(R.id.edit_verify_code);
        registerText = findView(R.id.tv_register);
        getCodeText = findView(R.id.tv_get_verify_code);
        forgetPwdText = findView(R.id.tv_forget_pwd);

        TextView hotLineTextView = findView(R.id.tv_hot_line);

        SPUtils preference = SPUtils.getInstance("public_name");
        //显示本地保留的手机号码
        phoneInput.setText(preference.getString("MobileNumber", ""));

        findView(R.id.btn_login).setOnClickListener(this);
        TextView versionText = findView(R.id.tv_version);
        // Appends a newline and the version name to whatever text the layout gives tv_version.
        versionText.setText(versionText.getText()+"\n"+AppInfoUtils.getVersionName());
        registerText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        initIndicator();

        // The privacy dialog appears until the user agrees; agreeing stores the flag so it isn't
        // shown again, and disagreeing closes the login screen.
        if (!SPUtils.getInstance("public_name").getBoolean("haveAgreePrivacy")) {
            PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog();
            privacyPolicyDialog.showDialog(getSupportFragmentManager());
            privacyPolicyDialog.setPolicyListener(new PrivacyPolicyDialog.OnPolicyActionListener() {
                @Override
                public void onAgree() {
                    //记录已同意隐私协议
                    SPUtils.getInstance("public_name").put("haveAgreePrivacy", true);
                }

                @Override
                public void onDisagree() {
                    finish();
                }
            });
        }
        // The hotline label is filled when ServiceMobileFetcher delivers a number to the callback.
        ServiceMobileFetcher.getInstance().fetchServiceMobile(number -> hotLineTextView.setText(String.format("全国客服电话：%s", number)));
    }

    /**
     * Returns without showing anything for a null update; a null explain list becomes an empty
     * one, so UpgradeDialogFragment always receives a list.
     */
    private void showUpgradeDialog(VersionBean.DataBean updateInfo) {
        if (null == updateInfo) {
            return;
        }
        ArrayList<String> content = updateInfo.explain;
        if (null == content) {
            content = new ArrayList<>();
        }
        UpgradeDialogFragment upgradeDialogFragment = UpgradeDialogFragment.newInstance(updateInfo.codeName, content, updateInfo.address);
        upgradeDialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Disables the get-code button when the countdown is subscribed, so no second code request can
     * start until the countdown ends.
     */
    private void onCountdownStart(Disposable disposable) throws Exception {
        getCodeText.setEnabled(false);
    }

    /**
     * Runs after all 60 ticks, re-enabling the button and restoring its label.
     */
    private void onCountdownEnd() throws Exception {
        getCodeText.setEnabled(true);
        getCodeText.setText("获取验证码");
    }

    private void onCountdownTick(Long aLong) throws Exception {
        getCodeText.setText(aLong + "s");
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Loading is shown before validation, so each early return dismisses it again. The phone is
     * checked first, then only the field of the active mode.
     */
    private void login() {
        showLoading();
        //登录
        String phone = phoneInput.getText().toString();
        Observable observable;
        //验证手机号码
        if (StringUtils.isEmpty(phone)) {
            dismissLoading();
            ToastUtils.showShort("请输入手机号");
            return;
        }
        // loginMode 1 sends phone and code to loginByCode; loginMode 0 sends phone and password to
        // authLogin.
        if (loginMode == 1) {
            if (codeInput.getText().length() == 0) {
                dismissLoading();
                ToastUtils.showShort("请输入验证码");
                return;
            }
            observable = RetrofitClient.getInstance().getService().loginByCode(phone, codeInput.getText().toString());
        } else {
            if (passwordInput.getText().length() == 0) {
                dismissLoading();
                ToastUtils.showShort("请输入密码");
                return;
            }
            observable = RetrofitClient.getInstance().getService().authLogin(phone, passwordInput.getText().toString());
        }

        observable.compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse response) {
                        // Login data and the number are saved only when data is present.
                        // registerJPush runs only when data is present.
                        if (response.data != null) {
                            String originPhone = SPUtils.getInstance("public_name").getString("MobileNumber");
                            // A differing saved number counts as an account switch and clears
                            // first_launch_app_today; with no number saved yet, the non-empty
                            // phone also differs.
                            if (!phone.equals(originPhone)) {
                                //切换账号时清除当天首次启动的记录
                                SPUtils.getInstance("public_name").remove("first_launch_app_today");
                            }
                            //保存登录状态
                            SPUtils.getInstance("public_name").put("is_logged", true);
                            //保存token
                            SPUtils.getInstance().put("token", response.data.token);
                            //保存医生类型
                            SPUtils.getInstance().put("DoctorType", response.data.doctorType);
                            //保存用户状态
                            SPUtils.getInstance().put("AuditFlag", response.data.auditFlag);
                            SPUtils.getInstance().put("AuditFlagName", response.data.auditFlagName);
                            // DoctorID, like token, DoctorType and the two audit fields, goes to
                            // the default SPUtils store, while is_logged and MobileNumber go to
                            // "public_name"; readers must use the matching store.
                            SPUtils.getInstance().put("DoctorID", response.data.doctorId);
                            //保存当前手机号
                            SPUtils.getInstance("public_name").put("MobileNumber", phone);
                        } else {
                            ToastUtils.showShort(response.message);
                            LoginActivity.this.dismissLoading();
                            return;
                        }
                        // The loading view stays up through this call; registerJPush dismisses it
                        // when the push-id request completes.
                        LoginActivity.this.registerJPush();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Hides the loading view before the base observer's own error handling
                        // runs.
                        LoginActivity.this.dismissLoading();
                        super.onError(throwable);
                    }
                });
    }

    /**
     * Sends the JPush registration id to the server and records the outcome as jpushSuccess in the
     * default store. Navigation to MainFrameActivity and finishing this screen happen in
     * onComplete, not in onSuccess.
     */
    private void registerJPush() {
        String registrationID = JPushInterface.getRegistrationID(context);
        LogUtils.d(registrationID);
        //保存极光推送ID
        RetrofitClient.getInstance().getService().saveJPushInfo(registrationID)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onComplete() {
                        LoginActivity.this.dismissLoading();
                        MainFrameActivity.launch(context);
                        LoginActivity.this.finish();
                        super.onComplete();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        SPUtils.getInstance().put("jpushSuccess", false);
                        super.onError(throwable);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        SPUtils.getInstance().put("jpushSuccess", true);
                    }
                });

    }

    private void startCountdown() {
        // interval emits 0 to 59, one per second starting at once, and map turns them into 59 down
        // to 0. The label reads "59s" first and "0s" on the sixtieth tick; the third tick, value
        // 2, shows "57s". The disposable is kept so onDestroy can stop it.
        countdownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(60L).map(aLong -> 59L - aLong)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onCountdownStart)
                .doOnComplete(this::onCountdownEnd)
                .subscribe(this::onCountdownTick);
    }

    //检测更新
    private void checkUpgrade() {
        try {
            // Sends the current version code; the dialog is shown only when the response state is
            // the string "1". The try block catches exceptions thrown while building the request,
            // not errors delivered to the observer.
            RetrofitClient.getInstance().getService().getDownloadApk(AppUtils.getAppVersionCode())
                    .compose(RetrofitClient.applySchedulers())
                    .subscribe(new BaseObserver<VersionBean>() {
                        @Override
                        public void onSuccess(VersionBean response) {
                            if (null != response && null != response.data && "1".equals(response.data.state)) {
                                LoginActivity.this.showUpgradeDialog(response.data);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //注册
            case R.id.tv_register:
                RegisterActivity.start(context);
                break;
            //获取验证码
            case R.id.tv_get_verify_code:
                // The number is trimmed and must pass StringUtils.isMobile before a code is
                // requested; otherwise only a toast is shown.
                String phoneNumber = phoneInput.getText().toString().trim();
                if (StringUtils.isMobile(phoneNumber)) {
                    sendCode(phoneNumber);
                } else {
                    ToastUtils.showShort("请输入正确的手机号");
                }
                break;
            //登录
            case R.id.btn_login:
                login();
                break;
            //忘记密码
            case R.id.tv_forget_pwd:
                ForgetPwdActivity.start(context, 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtils.setColor(this, ContextCompat.getColor(context, 2131034293));
        // Lets onRegisterSuccess receive RegisterActivity.LoginEvent posts; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        handlerBinder = new HandlerBinder();
        handlerBinder.register(this, messageHandler);
        checkUpgrade();
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (handlerBinder != null) {
            handlerBinder.unregister(this);
        }
        // Stops ticks from writing to getCodeText after the activity is gone; the null check
        // covers screens where no code was ever sent.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread; a posted RegisterActivity.LoginEvent finishes the login
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterSuccess(RegisterActivity.LoginEvent event) {
        finish();
    }
}
