/*
 * Lets a doctor view and edit their remote-consultation settings: an on/off switch, a price, a
 * department and a disease. On creation, views are bound, the activity registers on EventBus, the
 * price watcher is attached, and the current settings are loaded from the server into the views
 * and the four code/name fields. The department and disease pickers post their results back over
 * EventBus, which overwrite those fields. Save sends the switch state, the price text and the four
 * fields to the server, then closes the screen on success.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.SwitchButton;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.consulation.PreDoctorCfg;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consulting.DepartmentSelectedActivity;
import com.evvorix.xuanyuyi.feature.consulting.DiseaseSelectedActivity;
import com.evvorix.xuanyuyi.feature.mine.adapter.DecimalLimitWatcher;
import com.evvorix.xuanyuyi.util.NumberUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsultationSettingActivity extends BaseActivity {

    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.sb_consultation)
    SwitchButton sbConsultation;
    @BindView(R.id.et_consultation_price)
    EditText etConsultationPrice;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.ll_department_selected)
    LinearLayout llDepartmentSelected;
    @BindView(R.id.tv_disease)
    TextView tvDisease;
    @BindView(R.id.ll_disease_selected)
    LinearLayout llDiseaseSelected;
    @BindView(R.id.tv_save)
    TextView tvSave;

    /**
     * These four fields are the values sent on save; they are filled from the server and then
     * replaced by picker results, so each one stays null until one of those sources sets it.
     */
    private String diseaseCode;
    private String departmentCode;
    private String departmentName;
    private String diseaseName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_setting);
        // Binding must come before EventBus registration, so that any result delivered right away
        // finds the text views already bound.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps EventBus from holding, and later calling into, a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ConsultationSettingActivity.class));
    }

    /**
     * The watcher is attached before loadConfig, so the price the server returns also passes
     * through the cap check when it is written into the field.
     */
    private void setupListeners() {

        titleBarView.setOnLeftBtnClickListener(this::finish);

        etConsultationPrice.addTextChangedListener(new DecimalLimitWatcher(etConsultationPrice) {
            @Override
            public void afterTextChanged(Editable editable) {
                // The base watcher runs first with the value 1 passed to setMaxDecimals; the cap
                // check then parses whatever text it left.
                super.afterTextChanged(editable);
                double value = NumberUtils.parseDouble(editable.toString());
                // Drop the last typed character once the price goes over the cap
                if (value > 99999) {
                    ToastUtils.showShort("远程会诊收费价格不能大于99999元");
                    // setText fires this watcher again, so an over-cap value keeps shrinking one
                    // character per pass. For example, "999999" becomes "99999", which is not
                    // above 99999, and the loop stops. A pasted "1234567" goes to "123456" and
                    // then to "12345".
                    etConsultationPrice.setText(editable.subSequence(0, editable.length() - 1));
                    // Replacing the text would otherwise leave the cursor out of place, so it is
                    // moved back to the end.
                    etConsultationPrice.setSelection(etConsultationPrice.getText().length());
                }
            }
        }.setMaxDecimals(1));

        loadConfig();
    }

    private void loadConfig() {
        // The loading indicator is dismissed only in onComplete below.
        showLoading();
        RetrofitClient.getInstance().getService()
                .preDoctorCfg()
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<PreDoctorCfg>() {
                    @Override
                    public void onSuccess(PreDoctorCfg response) {
                        PreDoctorCfg.DataBean data = response.data;
                        if(data != null) {
                            // Only a value of 1 turns the switch on; any other value leaves it
                            // off.
                            sbConsultation.setChecked(data.onOff == 1);

                            departmentName = data.departmentName;
                            departmentCode = data.department;
                            diseaseCode = data.disease;
                            diseaseName = data.diseaseName;

                            etConsultationPrice.setText(data.consultation);
                            tvDepartment.setText(data.departmentName);
                            tvDisease.setText(data.diseaseName);

                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoading();
                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDepartmentSelectedResult(DepartmentSelectedActivity.DepartmentSelectionResult result) {
        if (result != null) {
            this.departmentCode = result.ids;
            this.departmentName = result.names;
            tvDepartment.setText(departmentName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiseaseSelectedResult(DiseaseSelectedActivity.DiseaseSelectionResult result) {
        if (result != null) {
            this.diseaseName = result.names;
            this.diseaseCode = result.ids;
            tvDisease.setText(result.names + "");
        }
    }

    @OnClick({R.id.ll_department_selected, R.id.ll_disease_selected, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_department_selected:
                // The text currently shown is passed to the picker; the chosen result comes back
                // through onDepartmentSelectedResult, not as an activity result.
                DepartmentSelectedActivity.launch(context, tvDepartment.getText().toString());
                break;
            case R.id.ll_disease_selected:
                // As with the department, the choice returns through onDiseaseSelectedResult over
                // EventBus.
                DiseaseSelectedActivity.launch(context, tvDisease.getText().toString());
                break;
            case R.id.tv_save:
                saveConfig();
                break;
        }
    }

    /**
     * The price is sent as the raw text in the field, not as a parsed number.
     */
    private void saveConfig() {
        showLoading();
        // 1 enables remote consultation, -1 disables it
        int onOff = sbConsultation.isChecked() ? 1 : -1;
        String consultation = etConsultationPrice.getText().toString();
        RetrofitClient.getInstance().getService()
                .preDoctorEdit(onOff, consultation, departmentCode, departmentName, diseaseCode, diseaseName)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        ToastUtils.showShort("设置成功");
                        finish();
                    }
                });
    }
}
