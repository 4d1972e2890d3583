/*
 * Manages a consultation-service settings screen with four switches, a time range, an editable
 * welcome message and an about entry showing the app version. initViews wires the views and
 * listeners. loadConfig then fetches the server configuration and fills the switches, the welcome
 * text and the range. A switch change that differs from its stored flag updates the flag and sends
 * an edit request. The time range comes back from DisturbTimeSetupActivity through
 * onActivityResult and is then sent. The notice switch is set from the "NoticeMenuOpen" preference
 * rather than from the server, and each change is written back to that preference.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.SwitchButton;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.mine.ConsulationCfgInfoBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.util.AppInfoUtils;
import com.evvorix.xuanyuyi.util.StringUtils;

public class ServiceSetupActivity extends BaseActivity {

    private SwitchButton switchAutoTransmission;
    private SwitchButton switchFindMe;
    private SwitchButton switchInsteadDrug;
    private SwitchButton switchNotice;
    private TextView tvTimeRange;
    private TextView tvEdit;
    private EditText etWelcome;
    private LinearLayout layoutDetail;
    private TextView tvVersion;

    /**
     * Links the launch in onTimeClick to the check in onActivityResult.
     */
    private final int REQUEST_CODE = 1001;
    /**
     * Each flag holds the last known state of its switch. It comes from the server config, or for
     * the notice from the preference. The change handlers compare against it to ignore callbacks
     * that repeat the current state.
     */
    private boolean autoTransmission;
    private boolean findMe;
    private boolean insteadDrug;
    private boolean noticeOpen;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ServiceSetupActivity.class));
    }

    /**
     * Has to run after setContentView. The welcome field starts disabled and is enabled only
     * through the edit button. loadConfig runs last, after every switch already has its listener.
     */
    private void initViews() {
        TitleBarView titleBarView = findView(R.id.title_bar_view);
        titleBarView.setOnLeftBtnClickListener(this::finish);
        switchAutoTransmission = findView(R.id.switch_auto_transmission);
        switchFindMe = findView(R.id.switch_find_me);
        switchInsteadDrug = findView(R.id.switch_instead_drug);
        switchNotice = findView(R.id.switch_notice);
        tvTimeRange = findView(R.id.tv_time_range);
        tvEdit = findView(R.id.tv_edit);
        etWelcome = findView(R.id.et_welcome);
        layoutDetail = findView(R.id.layout_detail);
        tvVersion = findView(R.id.tv_version);
        tvVersion.setText(String.format("V%s", AppInfoUtils.getVersionName(context)));
        findView(R.id.layout_about).setOnClickListener(this::onAboutClick);
        etWelcome.setEnabled(false);
        initListeners();
        findView(R.id.layout_begin_time).setOnClickListener(this::onTimeClick);
        loadConfig();
    }

    private void onAboutClick(View v) {
        AboutMeActivity.start(this);
    }

    /**
     * Splits the displayed range on "-". For example, "22:00-08:00" gives two parts, passed as the
     * start and end. Any other text, including the empty field before the config loads, opens the
     * setup screen with empty values.
     */
    private void onTimeClick(View v) {
        String st = tvTimeRange.getText().toString();
        String[] split = st.split("-");
        if (split.length == 2)
            DisturbTimeSetupActivity.startForResult(this, REQUEST_CODE, split[0], split[1]);
        else
            DisturbTimeSetupActivity.startForResult(this, REQUEST_CODE, "", "");
    }

    /**
     * Returns when the new state equals the flag. loadConfig updates the flags before calling
     * setChecked, so its own updates send nothing. A real toggle updates the flag and sends "1" or
     * "0".
     */
    private void onAutoTransmissionChanged(SwitchButton sb, boolean checked) {
        if (autoTransmission) {
            if (checked) return;
        } else {
            if (!checked) return;
        }
        autoTransmission = checked;
        editAutoTransmission(checked ? "1" : "0");
    }

    /**
     * Same guard as the auto-transmission handler: only a change away from the flag is sent.
     */
    private void onFindMeChanged(SwitchButton sb, boolean checked) {
        if (findMe) {
            if (checked) return;
        } else {
            if (!checked) return;
        }
        findMe = checked;
        editFindMe(checked ? "1" : "0");
    }

    /**
     * Same guard: the config load does not echo a request, and only a real toggle sends one.
     */
    private void onInsteadDrugChanged(SwitchButton sb, boolean checked) {
        if (insteadDrug) {
            if (checked) return;
        } else {
            if (!checked) return;
        }
        insteadDrug = checked;
        editInsteadDrug(checked ? "1" : "0");
    }

    /**
     * The button acts on its own label. In the "修改" state it enables the field and puts the cursor
     * at the end of the text. Otherwise it refuses empty text, locks the field, restores the label
     * and sends the text.
     */
    private void onEditClick(View v) {
        if ("修改".equals(tvEdit.getText().toString())) {
            tvEdit.setText("保存");
            etWelcome.setEnabled(true);
            etWelcome.requestFocus();
            etWelcome.setSelection(etWelcome.length());
        } else {
            if (etWelcome.getText().length() == 0) {
                ToastUtils.showShort("请输入欢迎语");
                return;
            }
            etWelcome.setEnabled(false);
            tvEdit.setText("修改");
            editWelcomeSpeech(etWelcome.getText().toString());
        }
    }

    /**
     * Unlike the other switches, the new state is first stored in the preference and then sent as
     * the int 1 or 0.
     */
    private void onNoticeChanged(SwitchButton sb, boolean checked) {
        if (noticeOpen) {
            if (checked) return;
        } else {
            if (!checked) return;
        }
        noticeOpen = checked;
        SPUtils.getInstance().put("NoticeMenuOpen", checked ? 1 : 0);
        editNotice(checked ? 1 : 0);
    }

    private void initListeners() {
        switchAutoTransmission.setOnCheckedChangeListener(this::onAutoTransmissionChanged);
        switchFindMe.setOnCheckedChangeListener(this::onFindMeChanged);
        switchInsteadDrug.setOnCheckedChangeListener(this::onInsteadDrugChanged);
        // The preference defaults to 1, so the notice switch is on until it is turned off. It is
        // set before its listener is attached, so this setChecked cannot trigger onNoticeChanged.
        noticeOpen = SPUtils.getInstance().getInt("NoticeMenuOpen", 1) == 1;
        switchNotice.setChecked(noticeOpen);
        switchNotice.setOnCheckedChangeListener(this::onNoticeChanged);
        tvEdit.setOnClickListener(this::onEditClick);
    }

    /**
     * The detail section becomes visible only when serviceList is present, and the flags are set
     * before setChecked. The range is shown as stime-etime, the shape onTimeClick splits. A
     * response without data shows the server message.
     */
    private void loadConfig() {
        RetrofitClient.getInstance().getService().consulationCfgInfo().compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<ConsulationCfgInfoBean>() {
                    @Override
                    public void onSuccess(ConsulationCfgInfoBean data) {
                        if (data.data != null) {
                            ConsulationCfgInfoBean.DataBean.ServiceListBean serviceList = data.data.serviceList;
                            if (serviceList != null) {
                                layoutDetail.setVisibility(View.VISIBLE);
                                etWelcome.setText(serviceList.welcomeSpeech);
                                autoTransmission = serviceList.autoTransmission == 1;
                                findMe = serviceList.findMe == 1;
                                insteadDrug = serviceList.insteadDrug == 1;
                                switchAutoTransmission.setChecked(autoTransmission);
                                switchFindMe.setChecked(findMe);
                                switchInsteadDrug.setChecked(insteadDrug);
                                tvTimeRange.setText(serviceList.stime + "-" + serviceList.etime);
                            }
                        } else
                            ToastUtils.showShort(data.message);
                    }
                });
    }

    /**
     * The result is ignored; the caller has already updated the flag, so the switch keeps its new
     * state.
     */
    private void editAutoTransmission(String auto) {
        RetrofitClient.getInstance().getService().autoTransmissionEdit(auto).compose(RetrofitClient.applySchedulers()).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    private void editFindMe(String find) {
        RetrofitClient.getInstance().getService().findMeEdit(find).compose(RetrofitClient.applySchedulers()).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    private void editInsteadDrug(String insteadDrug) {
        RetrofitClient.getInstance().getService().insteadDrugEdit(insteadDrug).compose(RetrofitClient.applySchedulers()).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    /**
     * Sends the range that onActivityResult has already displayed.
     */
    private void editTime(String sTime, String eTime) {
        RetrofitClient.getInstance().getService().timeEdit(sTime, eTime).compose(RetrofitClient.applySchedulers()).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    private void editWelcomeSpeech(String welcomeSpeech) {
        RetrofitClient.getInstance().getService().welcomeSpeechEdit(welcomeSpeech).compose(RetrofitClient.applySchedulers()).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    /**
     * Unlike the other edits, this one sends an int.
     */
    private void editNotice(int op) {
        RetrofitClient.getInstance().getService().imageChatCommonFlagEdit(op).compose(RetrofitClient.applySchedulers()).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    /**
     * Accepts only an OK result for REQUEST_CODE that carries data. Both "sTime" and "eTime" must
     * be non-empty before the range is displayed and sent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            String startTime = data.getStringExtra("sTime");
            String endTime = data.getStringExtra("eTime");
            if (StringUtils.isAnyEmpty(startTime, endTime)) return;
            tvTimeRange.setText(startTime + "-" + endTime);

            editTime(startTime, endTime);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews looks up its views.
        setContentView(R.layout.activity_service_setup);
        initViews();
    }


}
