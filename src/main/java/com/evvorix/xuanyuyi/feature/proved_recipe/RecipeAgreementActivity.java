/*
 * Shows the agreement for a personal prescription and records the user's consent. onCreate closes
 * the screen at once if the PersonalPrescriptionId extra is empty; otherwise it fetches the
 * agreement text and title. Tapping agree opens a VerifyCodeDialog, and the code it returns goes
 * to commitAgreement together with the don't-remind choice, which is held in the selected state of
 * tvNextNoTip. On success it posts PersonalRecipeChangedEvent, opens ShareRecipeSuccessActivity
 * and finishes.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.AgreementResponse;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consulting.VerifyCodeDialog;
import com.evvorix.xuanyuyi.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class RecipeAgreementActivity extends BaseActivity {

    @BindView(R.id.titleBarView)
    TitleBarView titleBarView;
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;
    @BindView(R.id.tvNextNoTip)
    TextView tvNextNoTip;
    @BindView(R.id.tvAgree)
    TextView tvAgree;
    @BindView(R.id.loadingView)
    LoadingView loadingView;
    /**
     * Replaced in onCreate by the extra; the requests only run after the StringUtils.isEmpty check
     * on that value has passed.
     */
    private String personalPrescriptionId = "";

    public static void start(Context context, String personalPrescriptionId) {
        Intent intent = new Intent(context, RecipeAgreementActivity.class);
        intent.putExtra("PersonalPrescriptionId", personalPrescriptionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427436);
        ButterKnife.bind(this);
        titleBarView.setOnLeftBtnClickListener(() -> {
            finish();
        });
        personalPrescriptionId = getIntent().getStringExtra("PersonalPrescriptionId");
        // Without an id neither request can be made, so the screen closes before any network call,
        // and the return keeps loadAgreement from starting while the activity is finishing.
        if (StringUtils.isEmpty(personalPrescriptionId)) {
            finish();
            return;
        }
        loadAgreement();
    }

    private void loadAgreement() {
        RetrofitClient.getInstance().getService().getAgreement(personalPrescriptionId)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<AgreementResponse>() {
                    @Override
                    public void onSuccess(AgreementResponse agreementResponse) {
                        AgreementResponse.DataBean bean = agreementResponse.data;
                        if (bean != null) {
                            // The agreement arrives as HTML markup and is rendered as styled text
                            // with Html.fromHtml.
                            tvAgreement.setText(Html.fromHtml(bean.agreement));
                            // The title bar keeps its layout title unless the server sends a
                            // non-empty one.
                            if (StringUtils.isNotEmpty(bean.title)) {
                                titleBarView.setTitle(bean.title);
                            }
                        }
                    }
                });
    }

    @OnClick({R.id.tvNextNoTip, R.id.tvAgree})
    public void onViewClicked(View view) {
        // Both clickable views share this handler, and the clicked view's id picks the action.
        switch (view.getId()) {
            case R.id.tvNextNoTip:
                // The selected state itself stores the "don't remind again" choice that
                // commitAgreement sends.
                tvNextNoTip.setSelected(!tvNextNoTip.isSelected());
                break;
            case R.id.tvAgree:
                showAgreementDialog();
                break;
        }
    }

    private void showAgreementDialog() {
        VerifyCodeDialog dialog = VerifyCodeDialog.newInstance(2);
        // The code entered in the dialog is handed to commitAgreement along with the current
        // checkbox state.
        dialog.setCodeListener(this::commitAgreement);
        dialog.showDialog(getSupportFragmentManager());
    }

    private void commitAgreement(final String code) {
        // Shown before the request starts and hidden in onComplete.
        showLoading();
        // The phone number comes from the "public_name" preferences store under MobileNumber, not
        // from the dialog, which only supplies the code.
        String mobile = SPUtils.getInstance("public_name").getString("MobileNumber");
        //下次不再提示：选中传1，否则传-1
        RetrofitClient.getInstance().getService().commitAgreement(code, mobile, personalPrescriptionId, tvNextNoTip.isSelected() ? 1 : -1)
                .compose(bindToLifecycle())
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // Posted before the success screen starts so that subscribers can reload
                        // their personal recipe data.
                        EventBus.getDefault().post(new PersonalRecipeChangedEvent());
                        ShareRecipeSuccessActivity.start(context, false, true);
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoading();
                    }
                });

    }
}
