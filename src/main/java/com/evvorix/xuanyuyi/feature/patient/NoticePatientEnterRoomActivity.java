/*
 * Asks for a mobile number, sends it to the notice-patient endpoint and closes the screen once the
 * server accepts it. launch opens the screen with no extras. onCreate inflates the layout and
 * binds the views before wiring the back button and tvMobile. A tap on the notify button runs
 * onViewClicked, which checks the input and hands it to sendNoticeToPatient. The loading overlay
 * stays visible from the start of the request until it completes.
 */
package com.evvorix.xuanyuyi.feature.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.util.StringUtils;

public class NoticePatientEnterRoomActivity extends BaseActivity {

    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.et_input_mobile)
    EditText etInputMobile;
    @BindView(R.id.tv_notice_patient)
    TextView tvNoticePatient;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;


    /**
     * Puts no extras in the intent, and onCreate reads none.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, NoticePatientEnterRoomActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_notice_new_patient);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout, and before any use of the bound fields.
        ButterKnife.bind(this);
        titleBarView.setOnLeftBtnClickListener(this::finish);
        StringUtils.setupTextView(tvMobile);
    }

    @OnClick(R.id.tv_notice_patient)
    public void onViewClicked() {
        String mobile = etInputMobile.getText().toString();
        // Empty input shows a prompt and sends nothing; any other text goes on exactly as typed,
        // with no check of its format.
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        sendNoticeToPatient(mobile);
    }


    /**
     * 通知患者进入房间
     */
    private void sendNoticeToPatient(String mobile) {
        // Shown before the call and hidden again only in onComplete.
        mLoadingView.setVisibility(View.VISIBLE);
        // bindToLifecycle ties this subscription to the activity, so the request is not left
        // running against a closed screen.
        RetrofitClient.getInstance().getService()
                .dispatchNoticeToPatient(mobile)
                .compose(this.bindToLifecycle())
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mLoadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        ToastUtils.showShort("已通知患者");
                        // The screen closes only on success, so the user returns to the previous
                        // screen once the notice has gone out.
                        finish();
                    }
                });
    }
}
