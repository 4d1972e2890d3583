/*
 * Shows the wallet explanation text. onCreate finds the text view, then asks the server for the
 * explanation and shows its HTML content there. The request is bound to the activity lifecycle
 * through bindToLifecycle.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.mine.AccountsExplainBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;

public class MineWalletExplainActivity extends BaseActivity {

    private TextView explainText;

    private void loadExplain() {
        RetrofitClient.getInstance().getService().getPersonalAccountsExplain()
                .compose(RetrofitClient.<AccountsExplainBean>applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<AccountsExplainBean>() {
                    @Override
                    public void onSuccess(AccountsExplainBean accountsExplainBean) {
                        // A null response or null data leaves the text empty and shows no message.
                        if (accountsExplainBean != null && accountsExplainBean.data != null) {
                            String content = accountsExplainBean.data.content;
                            // The content is parsed as HTML, so its tags become styled text rather
                            // than appearing literally.
                            explainText.setText(Html.fromHtml(content));
                        }
                    }
                });
    }

    private void initViews() {
        TitleBarView titleBarView = findView(R.id.title_bar_view);
        titleBarView.setOnLeftBtnClickListener(this::finish);

        explainText = findView(R.id.explain_text);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MineWalletExplainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_wallet_explain);
        // initViews runs first so that explainText is set before the callback can fire.
        initViews();
        loadExplain();
    }
}
