/*
 * Shows the registration agreement, which is fetched from the server as HTML and rendered into a
 * text view. The back button in the title bar closes the screen. The loading indicator goes up
 * before the request and comes down in onComplete.
 */
package com.evvorix.xuanyuyi.feature.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.consulation.GetProtocolBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;

public class RegisterAgreementActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleBarView titleBarView;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_agreement);
        ButterKnife.bind(this);
        titleBarView.setOnLeftBtnClickListener(this::finish);
        // The request starts only after ButterKnife.bind, because its callback writes to
        // tvContent.
        loadProtocol();
    }

    private void loadProtocol() {
        showLoading();
        RetrofitClient.getInstance().getService()
                .getProtocol()
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<GetProtocolBean>() {
                    @Override
                    public void onSuccess(GetProtocolBean getProtocolBean) {
                        GetProtocolBean.DataBean dataBean = getProtocolBean.data;
                        // When the response has no data the text view stays empty. Html.fromHtml
                        // turns the markup into styled text rather than showing the tags.
                        if (dataBean != null)
                            tvContent.setText(Html.fromHtml(dataBean.protocol));

                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                        super.onComplete();
                    }
                });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterAgreementActivity.class);
        context.startActivity(intent);
    }

}
