/*
 * Shows an agreement text fetched from the server and lets the user consent through a verification
 * dialog that closes this screen on success. onCreate finds the views, shows the loading view and
 * starts loadProtocol. The request's observer fills the text view from HTML and hides the loading
 * view when the request completes.
 */
package com.evvorix.xuanyuyi.feature.consulting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.consulation.GetProtocolBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;

public class ReadingAgreementActivity extends BaseActivity {
    private LoadingView loadingView;
    private TextView contentText;

    public static void start(Context context) {
        Intent starter = new Intent(context, ReadingAgreementActivity.class);
        context.startActivity(starter);
    }

    /**
     * The request runs on the schedulers RetrofitClient supplies and is bound to this activity's
     * lifecycle, so the subscription ends with the screen that started it.
     */
    private void loadProtocol() {
        RetrofitClient.getInstance().getService()
                .getProtocol()
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<GetProtocolBean>() {
                    @Override
                    public void onSuccess(GetProtocolBean bean) {
                        // A response without data leaves the text view as the layout set it.
                        if (bean.data != null) {
                            contentText.setText(Html.fromHtml(bean.data.protocol));
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    private void showProtocolDialog(View view) {
        VerifyCodeDialog verifyCodeDialog = VerifyCodeDialog.newInstance(1);
        // The dialog's success callback finishes this activity.
        verifyCodeDialog.setSuccessListener(() -> finish());
        verifyCodeDialog.showDialog(getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_agreement);
        TitleBarView titleBarView = findView(R.id.title_bar_view);
        titleBarView.setOnLeftBtnClickListener(this::finish);
        loadingView = findView(R.id.loading_view);

        findView(R.id.tv_consent).setOnClickListener(this::showProtocolDialog);

        // The views are looked up before loadProtocol starts, because its callbacks use
        // contentText and loadingView.
        contentText = findView(R.id.tv_content);

        loadingView.show();

        loadProtocol();
    }
}
