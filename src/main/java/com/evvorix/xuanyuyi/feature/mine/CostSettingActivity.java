/*
 * Lets the user edit service charges, department and disease, patient-count limits, two fees, an
 * intended offline-clinic area and two sets of business hours, then posts them all back in one
 * request. onCreate reads the launch type, wires watchers and listeners in initViews and registers
 * with EventBus. initViews starts loadServiceCfg, and showServiceCfg copies its result into the
 * views and into the id and name fields. Department, disease and time choices made in other
 * screens arrive through the EventBus subscribers, and the region picker fills areaId and
 * areaNames. On save, saveServiceCfg reads the current views, validates them and sends one edit
 * request; the loading view stays up while that request is pending.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.StepView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsultingTimeData;
import com.evvorix.xuanyuyi.data.bean.consulation.CostSettingContract;
import com.evvorix.xuanyuyi.data.bean.consulation.ServiceCfgData;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consulting.DepartmentSelectedActivity;
import com.evvorix.xuanyuyi.feature.consulting.DiseaseSelectedActivity;
import com.evvorix.xuanyuyi.feature.mine.adapter.ConsultationRoomChargeListAdapter;
import com.evvorix.xuanyuyi.feature.mine.adapter.DecimalLimitWatcher;
import com.evvorix.xuanyuyi.util.NumberUtils;
import com.evvorix.xuanyuyi.util.SimpleTextWatcher;
import com.evvorix.xuanyuyi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CostSettingActivity extends BaseActivity {

    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.step_view)
    StepView stepView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.ll_department_selected)
    LinearLayout llDepartmentSelected;
    @BindView(R.id.tv_disease)
    TextView tvDisease;
    @BindView(R.id.ll_disease_Selected)
    LinearLayout llDiseaseSelected;
    @BindView(R.id.csv_consulation_cost_time_setting)
    CostTimeSettingView csvConsulationCostTimeSetting;
    @BindView(R.id.csv_cost_time_setting)
    CostTimeSettingView csvCostTimeSetting;
    @BindView(R.id.tv_area_address)
    TextView tvAreaAddress;
    @BindView(R.id.ll_area_choice)
    LinearLayout llAreaChoice;
    @BindView(R.id.et_min_medical_num)
    EditText etMinMedicalNum;
    @BindView(R.id.et_max_medical_num)
    EditText etMaxMedicalNum;
    @BindView(R.id.et_attendance_fee)
    EditText etAttendanceFee;
    @BindView(R.id.et_appointmentsFee)
    EditText etAppointmentsFee;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.ll_room_set_root)
    LinearLayout llRoomSetRoot;
    @BindView(R.id.loading_view)
    LoadingView loadingView;


    private ConsultationRoomChargeListAdapter chargeAdapter;
    /**
     * Created on first use and then reused, so its selection listener is attached only once.
     */
    private RegionPickerFragment areaPicker;

    /**
     * Id and name pairs for department and disease, filled from the loaded config and replaced by
     * the EventBus results, then sent on save as they are. The disease picker needs departmentName
     * to be non-empty.
     */
    private String departmentId;
    private String departmentName;
    private String diseaseId;
    private String diseaseName;
    /**
     * Comma-joined province, city and area ids and names from the region picker; for example, ids
     * 11, 1101 and 110101 become "11,1101,110101". An empty areaId blocks saving.
     */
    private String areaId;
    private String areaNames;
    /**
     * Launch mode from the "Type" extra, 0 when absent. Mode 1 shows the step indicator, changes
     * the save label and title, and after a successful save opens the personal-data screen before
     * finishing.
     */
    private int type;

    /**
     * Starts this screen with the given mode under the same "Type" key that onCreate reads.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, CostSettingActivity.class);
        intent.putExtra("Type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_setting);
        ButterKnife.bind(this);

        // type must be set before initViews, which branches on it.
        type = getIntent().getIntExtra("Type", 0);
        initViews();
        // Registered for the activity's lifetime and released in onDestroy; the three @Subscribe
        // methods receive selection results of their parameter types.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Configures the views, attaches input limits and the row click handler, then shows the
     * loading view and starts the config request that fills the form.
     */
    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(this::finish);
        if (type == 1) {
            StepView view = findView(R.id.step_view);
            view.setCurrentStep(3);
            view.setVisibility(View.VISIBLE);
            tvSave.setText("保存并完善我的个人资料");
            titleBarView.setTitle("费用设置");
        }
        // Each time view gets its own type code before any data is loaded into it; saveServiceCfg
        // reads the two views separately.
        csvCostTimeSetting.setCostTimeType(2);
        csvConsulationCostTimeSetting.setCostTimeType(1);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        chargeAdapter = new ConsultationRoomChargeListAdapter();
        mRecyclerView.setAdapter(chargeAdapter);

        // The base watcher limits input to one decimal place. After it runs, a value above 99999
        // shows a toast and drops the last typed character, so typing 9 after 99999 gives 999999,
        // which is cut back to 99999. Setting the text runs this watcher again on the shortened
        // value.
        etAttendanceFee.addTextChangedListener(new DecimalLimitWatcher(etAttendanceFee) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (NumberUtils.toDouble(s.toString()) > 99999)
                {
                    ToastUtils.showShort("期望日出诊费不能大于99999元");
                    etAttendanceFee.setText(s.subSequence(0, s.length() - 1));
                }
            }
        }.setMaxDecimals(1));
        // Same 99999 limit and one-decimal rule as the attendance fee, with its own message.
        etAppointmentsFee.addTextChangedListener(new DecimalLimitWatcher(etAppointmentsFee) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (NumberUtils.toDouble(s.toString()) > 99999)
                {
                    ToastUtils.showShort("专家有约费用不能大于99999元");
                    etAppointmentsFee.setText(s.subSequence(0, s.length() - 1));
                }

            }
        }.setMaxDecimals(1));

        // Caps the minimum patient count at 50. An empty field is skipped, and a larger number is
        // replaced by "50", which runs the watcher again and passes.
        etMinMedicalNum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) return;
                if (Integer.parseInt(s.toString()) > 50) {
                    etMinMedicalNum.setText("50");
                    ToastUtils.showShort("最多可设置50位就诊人");
                }
            }
        });

        // Same cap of 50 for the maximum count; this watcher does not compare it with the minimum.
        etMaxMedicalNum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) return;
                if (Integer.parseInt(s.toString()) > 50) {
                    etMaxMedicalNum.setText("50");
                    ToastUtils.showShort("最多可设置50位就诊人");
                }
            }
        });

        chargeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            toggleChargeItem(adapter, view, position);
        });

        loadingView.setVisibility(View.VISIBLE);
        loadServiceCfg();
    }

    /**
     * Flips the selected state of the clicked child view. For the row whose type is
     * "consultation", it also shows or hides the department and disease pickers to match the new
     * state.
     */
    private void toggleChargeItem(BaseQuickAdapter adapter, View view, int position) {
        Object object = adapter.getItem(position);
        // Items of any other class are ignored.
        if (object instanceof ServiceCfgData.ChargeListBean) {
            view.setSelected(!view.isSelected());
            if ("consultation".equals(((ServiceCfgData.ChargeListBean) object).type)) {
                llDepartmentSelected.setVisibility(view.isSelected() ? View.VISIBLE : View.GONE);
                llDiseaseSelected.setVisibility(view.isSelected() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Fetches the saved configuration through the shared schedulers, bound to the activity
     * lifecycle; a response without data leaves the form unfilled.
     */
    private void loadServiceCfg() {
        RetrofitClient.getInstance().getService()
                .serviceCfgData()
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ServiceCfgData>() {
                    @Override
                    public void onSuccess(ServiceCfgData response) {
                        ServiceCfgData.DataBean data = response.data;
                        if (data != null) {
                            showServiceCfg(data);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Hides the loading view that initViews showed once the request stream
                        // completes.
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * One handler serves the four clickable views; the view binding sends each of their clicks
     * here.
     */
    @OnClick({R.id.ll_area_choice, R.id.ll_department_selected, R.id.ll_disease_Selected, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_area_choice:
                showAreaPicker();
                break;
            case R.id.ll_department_selected:
                // Passes the department text currently shown; the choice comes back through
                // onDepartmentSelectedResult.
                DepartmentSelectedActivity.launch(context, tvDepartment.getText().toString());
                break;
            case R.id.ll_disease_Selected:
                // The disease picker is launched with the department name as a filter, so a
                // department must be chosen first.
                if (StringUtils.isEmpty(departmentName)) {
                    ToastUtils.showShort("请先选择科室");
                    return;
                }
                DiseaseSelectedActivity.launchWithFilters(context, departmentName, tvDisease.getText().toString());
                break;
            case R.id.tv_save:
                // The loading view is shown before validation and hidden again if saveServiceCfg
                // returns false. When it returns true, the request's onComplete hides it.
                loadingView.setVisibility(View.VISIBLE);
                if (!saveServiceCfg())
                {
                    loadingView.setVisibility(View.GONE);
                }
                break;
        }
    }

    //把所有的数据都加入
    private boolean saveServiceCfg() {
        // Builds one edit request from the screen and sends it. At the first failed check it shows
        // a toast and returns false without sending; the checks run in this order: each charge
        // row's price, patient counts, area, remote hours, then clinic hours. It returns true as
        // soon as the request is subscribed, before the server answers.
        CostSettingContract.ServiceCfgEdit cfgEdit = new CostSettingContract.ServiceCfgEdit();
        List<ServiceCfgData.ChargeListBean> chargeList = chargeAdapter.getData();
        List<CostSettingContract.PayService> payList = new ArrayList<>();
        // Each adapter row becomes one PayService built from that row's views (title, selected
        // icon, price), so what is sent matches what is shown on screen.
        if (chargeList.size() > 0) {
            for (int i = 0; i < chargeList.size(); i++) {
                ServiceCfgData.ChargeListBean chargeListBean = chargeList.get(i);
                CostSettingContract.PayService payService = new CostSettingContract.PayService();
                payService.type = chargeListBean.type;

                TextView tvChargeName = (TextView) chargeAdapter.getViewByPosition(mRecyclerView, i, R.id.tv_title);
                payService.name = tvChargeName.getText().toString();

                ImageView ivSelected = (ImageView) chargeAdapter.getViewByPosition(mRecyclerView, i, R.id.iv_service);
                // A selected icon is sent as "1", anything else as "0".
                payService.opening = ivSelected.isSelected() ? "1" : "0";


                EditText etNum = (EditText) chargeAdapter.getViewByPosition(mRecyclerView, i, R.id.et_money);
                payService.price = etNum.getText().toString();
                // A selected row with no price is rejected. Any row that has a price must carry at
                // least 0.01, whether it is selected or not.
                if (StringUtils.isEmpty(payService.price) && ivSelected.isSelected()) {
                    ToastUtils.showShort("请设置" + payService.name + "价格");
                    return false;
                } else {
                    // For example, an unselected row priced "0" still fails here, while an
                    // unselected row with an empty price passes and is sent with an empty price.
                    if (!StringUtils.isEmpty(payService.price) && NumberUtils.toDouble(payService.price) < 0.01) {
                        ToastUtils.showShort(payService.name + "最小价格最小为0.01");
                        return false;
                    }
                }
                payList.add(payService);
            }
        }
        // All charges are sent as a single JSON string.
        cfgEdit.payService = GsonUtils.toJson(payList);
        cfgEdit.department = departmentId;
        cfgEdit.departmentName = departmentName;
        cfgEdit.disease = diseaseId;
        cfgEdit.diseaseName = diseaseName;
        // Empty fee fields are sent as "0" instead of empty.
        cfgEdit.AttendanceFee = etAttendanceFee.getText().length() == 0 ? "0" : etAttendanceFee.getText().toString();
        cfgEdit.appointments = etAppointmentsFee.getText().length() == 0 ? "0" : etAppointmentsFee.getText().toString();
        cfgEdit.min = etMinMedicalNum.getText().toString();
        cfgEdit.max = etMaxMedicalNum.getText().toString();
        // Both counts must be non-empty before anything else is checked.
        if (StringUtils.isAnyEmpty(cfgEdit.min, cfgEdit.max)) {
            ToastUtils.showShort("请输入就诊人数");
            return false;
        }
        // The address line shows the names separated by spaces, while areaName carries them
        // separated by commas.
        cfgEdit.intentionAddress = tvAreaAddress.getText().toString();
        cfgEdit.areaId = areaId;
        cfgEdit.areaName = areaNames;
        if (StringUtils.isEmpty(cfgEdit.areaId)) {
            ToastUtils.showShort("请选择线下诊室意向地址");
            return false;
        }

        cfgEdit.typeConsultation = csvConsulationCostTimeSetting.getTimeType();
        // getFixedTime may return null, which leaves the start and end times unset. The check
        // below passes if any of start, end or free time is non-empty.
        String[] time = csvConsulationCostTimeSetting.getFixedTime();
        if (time != null) {
            cfgEdit.stimeConsultation = time[0];
            cfgEdit.etimeConsultation = time[1];
        }
        cfgEdit.timeConsultation = csvConsulationCostTimeSetting.getFreeTime();

        if (StringUtils.isEmpty(cfgEdit.stimeConsultation) && StringUtils.isEmpty(cfgEdit.etimeConsultation) && StringUtils.isEmpty(cfgEdit.timeConsultation)) {
            ToastUtils.showShort("请添加远程会诊营业时间");
            return false;
        }

        cfgEdit.type = csvCostTimeSetting.getTimeType();
        // Same rule for the clinic hours: fixed start and end or free time, at least one present.
        time = csvCostTimeSetting.getFixedTime();
        if (time != null) {
            cfgEdit.stime = time[0];
            cfgEdit.etime = time[1];
        }
        cfgEdit.time = csvCostTimeSetting.getFreeTime();

        if (StringUtils.isEmpty(cfgEdit.stime) && StringUtils.isEmpty(cfgEdit.etime) && StringUtils.isEmpty(cfgEdit.time)) {
            ToastUtils.showShort("请添加诊室营业时间");
            return false;
        }
        // Sent only after every check has passed. On success, mode 1 goes on to the personal-data
        // screen, and the activity finishes in every mode.
        RetrofitClient.getInstance().getService()
                .serviceCfgEdit(cfgEdit)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onComplete() {
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (type == 1) {
                            PersonalDataActivity.start(context);
                        }
                        finish();
                    }
                });
        return true;
    }

    /**
     * Fills the form from the loaded config. The charge list replaces the adapter data. The
     * opening flag of the first "consultation" row decides the pickers: "1" shows the department
     * and disease pickers, and any other value hides them. If there is no such row, their
     * visibility is left as it was.
     */
    private void showServiceCfg(ServiceCfgData.DataBean data) {
        List<ServiceCfgData.ChargeListBean> payList = data.chargeList;
        if (payList != null) {
            chargeAdapter.setNewData(payList);
            for (int i = 0; i < payList.size(); i++) {
                ServiceCfgData.ChargeListBean chargeListBean = payList.get(i);
                if ("consultation".equals(chargeListBean.type)) {
                    if ("1".equals(chargeListBean.opening)) {
                        llDiseaseSelected.setVisibility(View.VISIBLE);
                        llDepartmentSelected.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        llDiseaseSelected.setVisibility(View.GONE);
                        llDepartmentSelected.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }

        departmentId = data.department;
        departmentName = data.departmentName;
        tvDepartment.setText(departmentName);
        diseaseId = data.disease;
        diseaseName = data.diseaseName;
        tvDisease.setText(diseaseName);

        // areaId and areaNames are restored so that saving without reopening the picker still
        // passes the area check. The address line shows the stored names exactly as stored.
        tvAreaAddress.setText(data.areaName);
        areaId = data.areaId;
        areaNames = data.areaName;
        etMaxMedicalNum.setText(data.max);
        etMinMedicalNum.setText(data.min);
        etAttendanceFee.setText(data.attendanceFee);
        etAppointmentsFee.setText(data.appointments);

        // Each time view is filled only when its list is present.
        List<ServiceCfgData.OnlineUpBean> onlineUp = data.onlineUp;
        if (null != onlineUp) {
            csvCostTimeSetting.setDefaultData(onlineUp);
        }
        List<ServiceCfgData.OnlineUpBean> onlineUpConsultation = data.onlineUpConsultation;
        if (null != onlineUpConsultation) {
            csvConsulationCostTimeSetting.setDefaultData(onlineUpConsultation);
        }
        // The form root is made visible here, after a response that carried data.
        llRoomSetRoot.setVisibility(View.VISIBLE);
    }

    private void showAreaPicker() {
        if (areaPicker == null) {
            areaPicker = RegionPickerFragment.newInstance();
            areaPicker.setRegionSelectedListener((province, city, area) -> {
                onAreaSelected(province, city, area);
            });
        }
        areaPicker.show(getSupportFragmentManager());
    }

    /**
     * Stores the ids and names comma-joined in province, city, area order and shows the names
     * separated by spaces. For example, names A, B and C give areaNames "A,B,C" and the label "A B
     * C".
     */
    private void onAreaSelected(RegionPickerFragment.RegionSelection province, RegionPickerFragment.RegionSelection city,
                                RegionPickerFragment.RegionSelection area) {
        areaId = province.id + "," + city.id + "," + area.id;
        areaNames = province.name + "," + city.name + "," + area.name;
        tvAreaAddress.setText(province.name + " " + city.name + " " + area.name);
        // Marks the address as chosen; nothing in this class reads the tag.
        tvAreaAddress.setTag("1");//证明已经数据了了
    }

    /**
     * Delivered on the main thread, so the views are updated directly; a null result is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDepartmentSelectedResult(DepartmentSelectedActivity.DepartmentSelectionResult result) {
        if (result != null) {
            departmentId = result.ids;
            departmentName = result.names;
            tvDepartment.setText(departmentName);
        }
    }

    /**
     * Ids and names each arrive as a single string and are stored as received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiseaseSelectedResult(DiseaseSelectedActivity.DiseaseSelectionResult result) {
        if (result != null) {
            diseaseName = result.names;
            diseaseId = result.ids;
            tvDisease.setText(diseaseName);
        }
    }

    /**
     * The same time data is applied to both time views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConsultingTimeSetResult(ConsultingTimeData data) {
        if (data != null) {
            csvCostTimeSetting.setConsultingTimeData(data);
            csvConsulationCostTimeSetting.setConsultingTimeData(data);
        }
    }
}
