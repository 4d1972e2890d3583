/*
 * Edits the receipt settings: whether payments go to a WeChat account, a bank card or both, the
 * bank card details, and a minimum arrival amount. onCreate loads the stored configuration into
 * the form and hooks the two check boxes to show or hide their sections. The bank can be chosen
 * from a list fetched on demand, and the card number can be filled in by a card.io scan. Saving
 * checks the form in a fixed order and shows the first problem as a toast; otherwise it posts the
 * configuration. A successful save closes the screen, and a server error that carries a message
 * appears in a dialog. selectedBank is shared state: loading and the bank picker set it, and
 * saving reads it.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.RequestBuilder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.mine.ReceiptBankBean;
import com.evvorix.xuanyuyi.data.bean.mine.ReceiptConfigInfo;
import com.evvorix.xuanyuyi.data.network.ApiException;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consulting.VideoShowHowActivity;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.NumberUtils;
import com.evvorix.xuanyuyi.util.StringUtils;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;

/**
 * 收款账户设置编辑界面
 */
public class CollectionSettingEditActivity extends BaseActivity {


    @BindView(R.id.et_opening_bank)
    TextView etOpeningBank;
    @BindView(R.id.et_bank_card_num)
    EditText etBankCardNum;
    @BindView(R.id.et_opening_name)
    EditText etOpeningName;
    @BindView(R.id.et_min_amount)
    EditText etMinAmount;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.rb_weixin)
    CheckBox rbWeixin;
    @BindView(R.id.rb_bank)
    CheckBox rbBank;
    @BindView(R.id.et_IDCard_num)
    EditText etIDCardNum;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.ll_bank)
    LinearLayout llBank;
    @BindView(R.id.tv_weixin_tip)
    TextView tvWeixinTip;
    @BindView(R.id.tv_wx_nickName)
    TextView tvWXNickName;
    @BindView(R.id.iv_wx_avatar)
    ImageView ivWXAvatar;
    @BindView(R.id.ll_wx_info)
    LinearLayout llWXInfo;
    @BindView(R.id.tv_weiXin_title)
    TextView tvWeiXinTitle;
    @BindView(R.id.fl_bind_explain)
    FrameLayout flBindExplain;
    @BindView(R.id.tv_wx_bindExplain)
    TextView tvWXBindExplain;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    @BindView(R.id.ll_opening_bank)
    LinearLayout llOpeningBank;
    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    /**
     * Stays null until a config with a saved bank loads or a bank is picked. Saving with bank
     * checked needs it set.
     */
    public ReceiptBankBean.DataBean selectedBank;
    @BindView(R.id.tv_bind_video)
    TextView tvBindVideo;

    /**
     * Keeps the bank details section visible exactly while its box is checked. onWxCheckedChanged
     * does the same for the WeChat section.
     */
    private void onBankCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        llBank.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    private void onWxCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        llWx.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }


    public static void start(Context context) {
        context.startActivity(new Intent(context, CollectionSettingEditActivity.class));
    }

    /**
     * Fills the form from the stored configuration. The loading indicator is dismissed in
     * onComplete.
     */
    private void loadReceiptConfig() {
        showLoading();
        RetrofitClient.getInstance().getService()
                .receiptConfigInfo()
                .compose(bindToLifecycle())
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<ReceiptConfigInfo>() {
                    @Override
                    public void onSuccess(ReceiptConfigInfo configInfo) {
                        ReceiptConfigInfo.DataBean dataBean = configInfo.data;
                        // A null data block leaves the form as it is.
                        if (dataBean != null) {
                            etBankCardNum.setText(dataBean.bankNo);
                            etOpeningBank.setText(dataBean.bankName);
                            etIDCardNum.setText(dataBean.idCardNo);
                            // Rebuilds selectedBank from the stored id and name, so saving with
                            // bank checked works without picking the bank again.
                            if (StringUtils.isNotEmpty(dataBean.bankId)) {
                                selectedBank = new ReceiptBankBean.DataBean();
                                selectedBank.id = dataBean.bankId;
                                selectedBank.name = dataBean.bankName;
                            }
                            etOpeningName.setText(dataBean.bankAccountName);
                            // An empty stored minimum shows 100 in the field.
                            etMinAmount.setText(StringUtils.isEmpty(dataBean.bankMinMoney) ? "100" : dataBean.bankMinMoney);
                            // Example: splitToWx 1 with splitToBank 1 checks both boxes. splitToWx
                            // 0 with splitToBank 0 still checks WeChat, because the fallback below
                            // picks rbWeixin whenever splitToBank is not 1.
                            if (dataBean.splitToWx == 1) {
                                rbWeixin.setChecked(true);
                            }
                            CheckBox toCheck = dataBean.splitToBank == 1 ? rbBank : rbWeixin;
                            toCheck.setChecked(true);
                            showBindStatus(dataBean);
                        }

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoading();
                    }

                });
    }

    /**
     * Sends the two split flags as "1" or "0" and the bank fields as given. When bank is
     * unchecked, the caller passes empty strings for them.
     */
    private void saveReceiptConfig(String bankNo,
                                   String bankId,
                                   String bankName,
                                   String bankAccountName,
                                   String bankMinMoney,
                                   boolean splitToWx,
                                   boolean splitToBank,
                                   String idCardNo) {
        showLoading();
        RetrofitClient.getInstance().getService().receiptConfigUpdate(
                splitToWx ? "1" : "0",
                splitToBank ? "1" : "0",
                bankNo,
                bankId,
                bankName,
                bankAccountName,
                bankMinMoney,
                idCardNo
        ).compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        ToastUtils.showShort("保存成功");
                        // Closes the screen after a successful save.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // dismissLoading runs here as well as in onComplete, because an Rx stream
                        // that errors never calls onComplete.
                        dismissLoading();
                        // A server error with a non-empty message is shown in a dialog and skips
                        // the base handling. Every other error goes to BaseObserver.onError.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            String message = apiException.message;
                            if (StringUtils.isNotEmpty(message)) {
                                showErrorDialog(message);
                                return;
                            }
                        }
                        super.onError(e);
                    }
                });
    }

    private void showErrorDialog(String message) {
        new ConfirmDialog(context)
                .setTitle("温馨提示")
                .setMessage(message)
                .setPositiveButton(R.string.text_known, null)
                .show();
    }

    /**
     * Renders the WeChat binding state from bindWeChatChangeFlag. 1 shows the bound account's
     * nickname and avatar. 2 marks the binding as failed, and any other value as not bound; both
     * of these show the binding explanation instead.
     */
    private void showBindStatus(ReceiptConfigInfo.DataBean dataBean) {
        if (dataBean.bindWeChatChangeFlag == 1) {
            flBindExplain.setVisibility(View.GONE);
            llWXInfo.setVisibility(View.VISIBLE);
            String text = "微信零钱账户信息" + "（绑定成功）";
            SpannableString spannableString = new SpannableString(text);
            int index = text.indexOf("（绑定成功）");
            // The span covers the 6-character suffix. The prefix is 8 characters, so index is 8
            // and the span runs from 8 to 14, the end of the text.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_primary)), index, index + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvWeiXinTitle.setText(spannableString);
            tvWeixinTip.setText("您已绑定的微信为：");

            // The avatar is cropped to a circle, with the default head image shown while loading
            // and on failure.
            tvWXNickName.setText(dataBean.wxNickname);
            ((RequestBuilder) ((RequestBuilder) requestManager.load(dataBean.wxAvatar)
                    .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.ic_head_default))
                    .error(R.drawable.ic_head_default))
                    .into(ivWXAvatar);
        } else {
            flBindExplain.setVisibility(View.VISIBLE);
            llWXInfo.setVisibility(View.GONE);
            String tip;
            if (dataBean.bindWeChatChangeFlag == 2) {
                tip = "(绑定失败)";
            } else {
                tip = "（未绑定）";
            }
            String text = "微信零钱账户信息" + tip;
            SpannableString spannableString = new SpannableString(text);
            int index = text.indexOf(tip);
            // The span length follows tip, so both tip strings are coloured in full.
            spannableString.setSpan(new ForegroundColorSpan(
                            getResources().getColor(R.color.red)), index,
                    index + tip.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvWeiXinTitle.setText(spannableString);


            // The formatted mobile is inserted into the string template and is coloured only if it
            // can be found in the result. A template that does not contain it leaves the tip
            // uncoloured.
            String mobile = StringUtils.formatMobile(dataBean.mobile);
            String template = getString(R.string.text_weixin_receipt_tip);
            String weixinText = String.format(template, mobile);
            SpannableString weixinSpann = new SpannableString(weixinText);
            int i = weixinText.indexOf(mobile);
            if (i != -1) {
                weixinSpann.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.red)),
                        i, i + mobile.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tvWeixinTip.setText(weixinSpann);
        }
    }

    /**
     * Fetches the bank list each time the picker opens. A null list gives an empty dialog, and
     * picking a bank calls selectBank.
     */
    private void showBankPicker() {
        showLoading();
        RetrofitClient.getInstance().getService()
                .getReceiptBankList()
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<ReceiptBankBean>() {
                    @Override
                    public void onSuccess(ReceiptBankBean o) {
                        ArrayList<ReceiptBankBean.DataBean> dialogList = o.data;
                        if (dialogList == null) {
                            dialogList = new ArrayList<>();
                        }
                        ReceiptBankDialog dialog = ReceiptBankDialog.newInstance(dialogList);
                        dialog.setOnBankSelectedListener(CollectionSettingEditActivity.this::selectBank);
                        dialog.show(getSupportFragmentManager(), "dialog");
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                        super.onComplete();
                    }
                });
    }

    /**
     * Sets the bank used at save time and shows its name in the form.
     */
    private void selectBank(ReceiptBankBean.DataBean dataBean) {
        selectedBank = dataBean;
        etOpeningBank.setText(selectedBank.name);
    }


    private void bindCheckListeners() {
        rbBank.setOnCheckedChangeListener(this::onBankCheckedChanged);
        rbWeixin.setOnCheckedChangeListener(this::onWxCheckedChanged);
    }

    public void scanBankCard() {
        // Launches card.io asking only for the card number. Expiry, CVV and postal code are not
        // required, manual entry stays available, and the app theme is kept. onActivityResult
        // checks for request code 10.
        Intent scanIntent = new Intent(this, CardIOActivity.class);

        scanIntent.putExtra(
                CardIOActivity.EXTRA_REQUIRE_EXPIRY, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE,
                false);
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, true);

        startActivityForResult(scanIntent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fill in the card number scanned by card.io, without spaces
        if (requestCode == 10 && data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            CreditCard result = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            String cardNumber = result.getFormattedCardNumber();
            // Example: a formatted number "1234 5678 9012 3456" is stored as "1234567890123456".
            etBankCardNum.setText(cardNumber.replaceAll(" ", ""));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_setting);
        ButterKnife.bind(this);
        TitleBarView titleBarView = findView(R.id.title_bar_view);
        titleBarView.setOnLeftBtnClickListener(this::finish);
        loadReceiptConfig();

        // Only check changes made after this point update section visibility, since the listeners
        // are attached here.
        bindCheckListeners();

    }

    @OnClick({R.id.iv_scan, R.id.btn_save, R.id.ll_opening_bank, R.id.tv_bind_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
                scanBankCard();
                break;
            case R.id.btn_save:
                // Bank fields default to empty strings, so a WeChat-only save sends them empty.
                String bankNo = "";
                String bankId = "";
                String bankName = "";
                String bankAccountName = "";
                String idCardNo = "";
                // msg holds the first check that failed. It stays null only when every check
                // passes.
                String msg = null;
                if (!rbBank.isChecked()&&!rbWeixin.isChecked()){
                    msg  = "请至少选择一种收款方式";
                }
                else {
                    // With bank checked, the checks run in this order: bank chosen, card number,
                    // account holder name, ID number. The first one missing sets msg, and the
                    // later ones are skipped.
                    if (rbBank.isChecked()) {
                            if (selectedBank == null) {
                                msg = "请选择开户行";
                            } else {
                                 bankNo = etBankCardNum.getText().toString().trim();
                                 if (StringUtils.isEmpty(bankNo)) {
                                    msg = "请输入银行卡号";
                                }else {
                                     bankId = selectedBank.id;
                                     bankName = selectedBank.name;
                                     bankAccountName = etOpeningName.getText().toString().trim();
                                     if (StringUtils.isEmpty(bankAccountName)) {
                                         msg = "请输入开户人姓名";
                                     }
                                     else {
                                         idCardNo = etIDCardNum.getText().toString().trim();
                                         if (StringUtils.isEmpty(idCardNo)) {
                                             msg = "请输入开卡使用的身份证号码";
                                         }
                                     }

                                 }
                            }
                     }

                }
                if (msg==null) {
                    // The minimum amount is checked only after the other checks pass, whichever
                    // methods are checked. Example: "9.5" gives 9.5 < 10 and is rejected, while
                    // "10" passes.
                    String minMoney = etMinAmount.getText().toString().trim();
                    if (StringUtils.isEmpty(minMoney)) {
                        msg = "请输入最小到账金额";
                    } else if (NumberUtils.toDouble(minMoney) < 10) {
                        msg = "最小到账金额为10";
                    } else {
                        saveReceiptConfig(bankNo, bankId, bankName, bankAccountName,
                                minMoney,
                                rbWeixin.isChecked(),
                                rbBank.isChecked(),
                                idCardNo);
                        // This break leaves the switch, so no toast is shown once a save starts.
                        break;
                    }
                }
                // Reached only with msg set, so the toast shows the first check that failed.
                ToastUtils.showShort(msg);
                break;
            case R.id.ll_opening_bank:
                showBankPicker();
                break;
            case R.id.tv_bind_video:
                VideoShowHowActivity.start(context);
                break;
        }
    }
}
