/*
 * Shows the wallet summary. initViews finds the text views, sends the title bar and button taps to
 * this activity, and requests the finance index. A successful response with data reveals the
 * content layout and fills the balance, outgoing, divided-into and award figures. Each group is
 * skipped when the server leaves it null. Any other response shows its message as a toast. onClick
 * uses the view id to open the matching detail screen.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.mine.FinanceIndexBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;

public class MineWalletActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Written by bindFinanceData; each text builds its own label prefix and yuan sign.
     */
    private TextView balanceTotal, balanceUnpaid, balanceExtra, outTotal, outMonth, outDay,
            awardExtraText,
            awardTotal, cashDayText, cashBalanceText, unbalanceText, dividedIntoTotal, dividedIntoMonth, dividedIntoDay;
    private LinearLayout contentLayout;

    private void bindFinanceData(FinanceIndexBean.DataBean data) {
        // The content stays hidden until a successful response arrives, so the screen never shows
        // empty figures.
        contentLayout.setVisibility(View.VISIBLE);
        FinanceIndexBean.DataBean.BalanceBean balance = data.balance;
        if (balance != null) {
            // A balanced value of 12.50 gives "累计：¥12.50"; %s prints a null field as "null".
            balanceTotal.setText(String.format("累计：¥%s", balance.balanced));
            // Reads through data.balance, which is the same object already null-checked as
            // balance.
            unbalanceText.setText(String.format("¥%s", data.balance.unbalance));
            balanceUnpaid.setText(String.format("未支付：¥%s", data.balance.totalBalancedNotCash));
        }

        FinanceIndexBean.DataBean.OutBean out = data.out;
        if (out != null) {
            outTotal.setText(String.format("累计：¥%s", out.total));
            outMonth.setText(String.format("本月：¥%s", data.out.month));
            outDay.setText(String.format("今日：¥%s", data.out.day));
        }

        FinanceIndexBean.DataBean.InBean dividedInto = data.dividedInto;
        if (dividedInto != null) {
            dividedIntoTotal.setText(String.format("累计：¥%s", dividedInto.total));
            dividedIntoMonth.setText(String.format("本月：¥%s", data.dividedInto.month));
            dividedIntoDay.setText(String.format("今日：¥%s", data.dividedInto.day));
        }

        FinanceIndexBean.DataBean.AwardBean award = data.award;
        if (award != null) {
            awardTotal.setText(String.format("平台奖励：¥%s", award.total));
        }
    }

    private void loadFinanceIndex() {
        RetrofitClient.getInstance().getService()
                .finaceIndex()
                .compose(RetrofitClient.<FinanceIndexBean>applySchedulers())
                .subscribe(new BaseObserver<FinanceIndexBean>() {
                    @Override
                    public void onSuccess(FinanceIndexBean result) {
                        // Needs both the success code and a non-null data object; a success code
                        // with null data also ends in the toast.
                        if (result.code == BaseResponse.SUCCESS && result.data != null) {
                            bindFinanceData(result.data);
                        } else {
                            ToastUtils.showShort(result.message);
                        }
                    }
                });
    }

    private void initViews() {
        TitleBarView titleBarView = findView(R.id.title_bar_view);
        titleBarView.setOnLeftBtnClickListener(this::finish);
        contentLayout = findView(R.id.content_layout);
        balanceTotal = (TextView) findView(R.id.balance_total);
        balanceUnpaid = (TextView) findView(R.id.balance_unpaid);
        balanceExtra = (TextView) findView(R.id.balance_extra);
        dividedIntoTotal = (TextView) findView(R.id.divided_into_total);
        dividedIntoMonth = (TextView) findView(R.id.divided_into_month);
        dividedIntoDay = (TextView) findView(R.id.divided_into_day);
        unbalanceText = (TextView) findView(R.id.unbalance_text);
        cashBalanceText = (TextView) findView(R.id.cash_balance_text);
        cashDayText = (TextView) findView(R.id.cash_day_text);
        outTotal = (TextView) findView(R.id.out_total);
        outMonth = (TextView) findView(R.id.out_month);
        outDay = (TextView) findView(R.id.out_day);
        awardTotal = (TextView) findView(R.id.award_total);
        awardExtraText = (TextView) findView(R.id.award_extra_text);

        findView(R.id.balance_detail_button).setOnClickListener(this);
        findView(R.id.divided_into_detail_button).setOnClickListener(this);
        findView(R.id.cash_detail_button).setOnClickListener(this);
        findView(R.id.out_detail_button).setOnClickListener(this);
        findView(R.id.balance_explain_button).setOnClickListener(this);
        findView(R.id.award_detail_button).setOnClickListener(this);
        findView(R.id.cash_button).setOnClickListener(this);

        // Sent only after every view is found, because the callback writes straight into them.
        loadFinanceIndex();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MineWalletActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_wallet);
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here, such as balance_detail_button and cash_detail_button, fall through
        // and do nothing.
        switch (v.getId()) {
            case R.id.out_detail_button:
                // The int tells RewardDetailsActivity what to list; each button passes its own
                // code: 1, 2 or 5.
                RewardDetailsActivity.start(this.context, 1);
                break;
            case R.id.divided_into_detail_button:
                RewardDetailsActivity.start(this.context, 2);
                break;
            case R.id.balance_explain_button:
                RewardDetailsActivity.start(this.context, 5);
                break;
            case R.id.award_detail_button:
                CollectionSettingPreviewActivity.launch(this.context);
                break;
            case R.id.cash_button:
                MineWalletExplainActivity.start(this.context);
                break;
        }
    }
}
