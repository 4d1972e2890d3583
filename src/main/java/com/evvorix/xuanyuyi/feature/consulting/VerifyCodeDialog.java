/*
 * Shows a dialog that the user can't close by back press or outside tap. It requests a
 * verification code as soon as its view exists and collects the code the user types, or one
 * delivered to messageHandler through HandlerBinder. The verifyType argument, set through
 * newInstance and read back in onCreate, picks which send endpoint is called and what submit does.
 * With type 1 the server checks the code; on success the dialog calls the success listener,
 * dismisses itself and opens SubmitQualificationsActivity. With type 2 the code goes to the
 * CodeSubmitListener. Both listeners are set through setters and may be null.
 */
package com.evvorix.xuanyuyi.feature.consulting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.BaseCenterDialogFragment;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.consulation.CheckVerifyCode;
import com.evvorix.xuanyuyi.data.network.ApiService;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.util.HandlerBinder;
import com.evvorix.xuanyuyi.util.StringUtils;

import io.reactivex.Observable;

public class VerifyCodeDialog extends BaseCenterDialogFragment implements View.OnClickListener {

    /**
     * Receives the typed code on submit when verifyType is 2; the dialog stays open, so the
     * listener decides whether to dismiss it.
     */
    public interface CodeSubmitListener {
        void onSubmit(String code);
    }

    /**
     * Called after the server accepts the code in type 1, just before the dialog dismisses itself.
     */
    public interface VerifySuccessListener {
        void onSuccess();
    }

    private EditText codeInput;
    private int verifyType = 2;//1：校验通过后提交资质  2：交由监听处理
    private CodeSubmitListener codeListener;
    private VerifySuccessListener successListener;
    private HandlerBinder handlerBinder;
    private ApiService apiService;

    /**
     * Writes an SMS code delivered by HandlerBinder into the input; the null check drops codes
     * that arrive before onViewCreated has set codeInput.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //27：收到的验证码
            if (msg.what == HandlerBinder.MSG_SMS_CODE && codeInput != null) {
                String code = (String) msg.obj;
                codeInput.setText(code);
                // Puts the cursor after the last character, so a 6-digit code gives selection
                // index 6.
                codeInput.setSelection(code.length());
            }
        }
    };

    /**
     * Asks the server to check the code; only reached from submit when verifyType is 1 and the
     * input holds at least 6 characters.
     */
    private void verifyCode(final String code) {
        apiService.checkVerifyCode(code).compose(bindToLifecycle())
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<CheckVerifyCode>() {
                    @Override
                    public void onSuccess(CheckVerifyCode response) {
                        // true dismisses the dialog and moves on to the qualification screen;
                        // false clears the input and keeps the dialog open for another try.
                        if (response.data) {
                            if (successListener != null) {
                                successListener.onSuccess();
                            }
                            VerifyCodeDialog.this.dismiss();
                            //提交资质
                            SubmitQualificationsActivity.launch(VerifyCodeDialog.this.getContext(), false);

                        } else {
                            codeInput.setText("");
                            ToastUtils.showShort("验证码输入有误，请重新输入");
                        }
                    }
                });
    }

    /**
     * The type is stored in a Bundle under "VerifyType". onCreate reads the same key back.
     */
    public static VerifyCodeDialog newInstance(int verifyType) {
        VerifyCodeDialog verifyCodeDialog = new VerifyCodeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("VerifyType", verifyType);
        verifyCodeDialog.setArguments(bundle);
        return verifyCodeDialog;
    }

    /**
     * Requests a new code: type 1 uses the general endpoint and every other type uses the
     * prescription one. Runs once from onViewCreated and again on each tap of the get-code button.
     */
    private void sendVerifyCode() {
        Observable call;
        if (verifyType == 1) {
            call = apiService.sendVerifyCode();
        } else {
            call = apiService.sendPrescriptionVerifyCode();
        }
        call.compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The toast shows a fixed success text when the response code equals
                        // BaseResponse.SUCCESS; otherwise it shows the server's message.
                        ToastUtils.showShort(response.code == BaseResponse.SUCCESS ? "验证码发送成功,请注意查收" : response.message);
                    }
                });
    }

    public void setCodeListener(CodeSubmitListener codeListener) {
        this.codeListener = codeListener;
    }

    public void setSuccessListener(VerifySuccessListener successListener) {
        this.successListener = successListener;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // register and unregister in onDestroy both receive getContext(), so the binding is removed with the same
        // value it was added with.
        handlerBinder = new HandlerBinder();
        handlerBinder.register(getContext(), messageHandler);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Missing arguments or a missing key both leave verifyType at 2.
            verifyType = bundle.getInt("VerifyType", 2);
        }
        apiService = RetrofitClient.getInstance().getService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending code messages are removed first so none reaches codeInput after onDestroy.
        messageHandler.removeCallbacksAndMessages(null);
        if (handlerBinder != null) {
            handlerBinder.unregister(getContext());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_submit).setOnClickListener(this);
        view.findViewById(R.id.tv_get_code).setOnClickListener(this);
        String phone = SPUtils.getInstance("public_name").getString("MobileNumber");
        ((TextView) view.findViewById(R.id.tv_phone)).setText("您" + StringUtils.maskPhone(phone) + "的手机");
        codeInput = view.findViewById(R.id.edit_code);

        // Back presses and outside taps no longer close the dialog; it closes only through calls
        // to dismiss.
        setCancelable(false);
        // A code is requested as soon as the view is ready, so opening the dialog alone triggers
        // one send.
        sendVerifyCode();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_submit:
                Editable editable = codeInput.getText();
                // Fewer than 6 characters only shows a toast; 6 or more is passed on unchanged,
                // with no trimming to 6.
                if (editable.length() >= 6) {
                    if (verifyType == 1) {
                        verifyCode(editable.toString());
                    } else if (verifyType == 2 && codeListener != null) {
                        codeListener.onSubmit(editable.toString());
                    } else {
                        // Reached when verifyType is 2 with no listener, or holds any value other
                        // than 1 or 2; the code is dropped and the dialog just closes.
                        dismiss();
                    }
                } else {
                    ToastUtils.showShort("请输入正确的验证码");
                }
                break;
            case R.id.tv_get_code:
                sendVerifyCode();
                break;
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_veritify_code_dialog, container);
    }
}
