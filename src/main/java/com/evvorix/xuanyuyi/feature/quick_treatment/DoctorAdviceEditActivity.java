/*
 * Lets a doctor write a text order of medical advice for one order (oid) and one patient, send it
 * to the server, and then go down a follow-up path picked by the enterType and orderType extras.
 * Setup in initView fills the editor and starts loadCommonMedical, which fills the common-advice
 * list and two tag lists. Tapping an entry or a tag appends its text to the editor. Sending calls
 * submitAdvice, which posts an AdviceEvent and then finishes the screen, ends the consultation, or
 * opens a confirm dialog whose buttons lead to prescribing, settling or ending the consultation.
 * The activity is registered on EventBus from onCreate until onDestroy so that call-state events
 * can re-show the calling tip.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.consulation.CommonMedical;
import com.evvorix.xuanyuyi.data.bean.consulation.DoctorCommon;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.common.event.AdviceEvent;
import com.evvorix.xuanyuyi.common.event.CallStateEvent;
import com.evvorix.xuanyuyi.feature.MainFrameActivity;
import com.evvorix.xuanyuyi.feature.chat.ChatManager;
import com.evvorix.xuanyuyi.feature.chat.ConsultationManager;
import com.evvorix.xuanyuyi.feature.consultation.ConsulationRecordActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.adapter.CommonMedicalOrdersAdapter;
import com.evvorix.xuanyuyi.feature.quick_treatment.adapter.ItemDividerDecoration;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.SimpleTextWatcher;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoctorAdviceEditActivity extends BaseActivity {

    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.tv_patient_name)
    TextView tvPatientName;
    @BindView(R.id.tv_patient_sex)
    TextView tvPatientSex;
    @BindView(R.id.tv_patient_age)
    TextView tvPatientAge;
    @BindView(R.id.ll_patient_info)
    LinearLayout llPatientInfo;
    @BindView(R.id.tv_advice)
    TextView tvAdvice;
    @BindView(R.id.tv_medical_order_num)
    TextView tvMedicalOrderNum;
    @BindView(R.id.et_medical_order)
    EditText etMedicalOrder;
    @BindView(R.id.tv_save_common_medical_order)
    TextView tvSaveCommonMedicalOrder;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_common_medical_orders)
    TextView tvCommonMedicalOrders;
    @BindView(R.id.tv_quick_input)
    TextView tvQuickInput;
    @BindView(R.id.rv_common_medical_orders)
    RecyclerView rvCommonMedicalOrders;
    @BindView(R.id.tv_medication_time)
    TextView tvMedicationTime;
    @BindView(R.id.rv_medication_time)
    RecyclerView rvMedicationTime;
    @BindView(R.id.tv_medication_taboo)
    TextView tvMedicationTaboo;
    @BindView(R.id.rv_medication_taboo)
    RecyclerView rvMedicationTaboo;
    @BindView(R.id.nsv_quick_input)
    NestedScrollView nsvQuickInput;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.calling_tip_view)
    CallingTipView callingTipView;
    /**
     * Read from the PatientInfo extra and required to be non-null. It is forwarded to
     * QuickTreatmentActivity.
     */
    private PatientInfo patientInfo;
    /**
     * Holds the server's common-advice entries. onViewClicked also reads it to avoid saving
     * duplicate advice.
     */
    private CommonMedicalOrdersAdapter commonOrdersAdapter;
    /**
     * Created on first use by showNoMedicineDialog and reused after that. onDestroy passes it to
     * ConfirmDialog.dismissAll.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Together with orderType, chooses which patient row, notices, dialogs and navigation apply.
     * Both default to 0 when the extra is absent.
     */
    private int enterType;
    private int orderType;
    /**
     * Order id passed unchanged to every server request and chat notice made from this screen.
     */
    private String oid = "";
    private String doctorAdvice = "";

    /**
     * Opens the editor with an empty starting advice text.
     */
    public static void launch(Context context, int orderType, int enterType, String oid, PatientInfo patientInfo) {
        launchWithAdvice(context, orderType, enterType, oid, patientInfo, "");
    }

    /**
     * The extra keys written here must match the ones onCreate reads back.
     */
    public static void launchWithAdvice(Context context, int orderType, int enterType, String oid, PatientInfo patientInfo, String doctorAdvice) {
        Intent intent = new Intent(context, DoctorAdviceEditActivity.class);
        intent.putExtra("EnterType", enterType);
        intent.putExtra("OrderType", orderType);
        intent.putExtra("Oid", oid);
        intent.putExtra("PatientInfo", patientInfo);
        intent.putExtra("DoctorAdvice", doctorAdvice);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Extras are read before setContentView so that the null check below can fail before any
        // views are bound.
        enterType = intent.getIntExtra("EnterType", 0);
        orderType = intent.getIntExtra("OrderType", 0);
        oid = intent.getStringExtra("Oid");
        patientInfo = intent.getParcelableExtra("PatientInfo");
        doctorAdvice = intent.getStringExtra("DoctorAdvice");
        // Throws a NullPointerException with this message when the PatientInfo extra is missing.
        // Every later use of patientInfo relies on this check.
        Objects.requireNonNull(patientInfo, "PatientInfo ==  Null ");
        setContentView(R.layout.activity_doctor_advice);
        ButterKnife.bind(this);
        // Registration is paired with the unregister call in onDestroy. It lets onCallStateEvent
        // receive events while the screen exists.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ConfirmDialog.dismissAll(confirmDialog);
    }

    /**
     * Wires listeners and views, shows the starting advice, and starts the common-advice request.
     * The text watcher is attached before setText(doctorAdvice), so the counter already reflects
     * the starting text.
     */
    private void initView() {
        titleBarView.setOnLeftBtnClickListener(this::onBackPressed);
        callingTipView.show(this);
        // The patient row stays in its layout state unless enterType is not 1 and
        // StringUtils.isAnyEmpty reports none of name, sexName and age as empty.
        if (enterType != 1 && !StringUtils.isAnyEmpty(new String[]{patientInfo.name, patientInfo.sexName, patientInfo.age})) {
            llPatientInfo.setVisibility(View.VISIBLE);
            tvPatientName.setText(patientInfo.name);
            tvPatientSex.setText(patientInfo.sexName);
            tvPatientAge.setText(patientInfo.age + "岁");
        }
        if (enterType == 6) {
            // With enterType 6, a custom chat notice tagged with oid is sent as soon as the editor
            // opens. onFinishClick sends the matching notice when the flow ends.
            ChatManager.getInstance().sendCustomNotice("sponsorDoctorActConsultationDoctorAdvicing", oid, false);
        }
        // The save-as-common toggle starts selected, so by default a send passes saveAsCommon 1.
        tvSaveCommonMedicalOrder.setSelected(true);
        rvCommonMedicalOrders.setLayoutManager(new LinearLayoutManager(context));
        rvCommonMedicalOrders.addItemDecoration(new ItemDividerDecoration());
        commonOrdersAdapter = new CommonMedicalOrdersAdapter();
        rvCommonMedicalOrders.setAdapter(commonOrdersAdapter);
        commonOrdersAdapter.setOnItemClickListener(this::onCommonOrderItemClick);
        etMedicalOrder.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including programmatic setText calls. For example, 12
                // characters shows "12/200". The 200 appears only in this label.
                tvMedicalOrderNum.setText(String.format("%s/200", s.length()));
            }
        });
        etMedicalOrder.setText(doctorAdvice);
        loadCommonMedical();
    }

    /**
     * Appends the tapped common entry's content. Items that are not DoctorCommon are ignored.
     */
    private void onCommonOrderItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof DoctorCommon) {
            appendCommonOrder(((DoctorCommon) item).content);
        }
    }

    /**
     * Shows the common list or the quick-input scroll area, never both, and keeps the two tab
     * labels' selected states opposite.
     */
    private void switchOrderTab(boolean commonTab) {
        tvCommonMedicalOrders.setSelected(commonTab);
        tvQuickInput.setSelected(!commonTab);
        rvCommonMedicalOrders.setVisibility(commonTab ? View.VISIBLE : View.GONE);
        nsvQuickInput.setVisibility(commonTab ? View.GONE : View.VISIBLE);
    }

    /**
     * Empty content is ignored. Otherwise the content is added after a full-width comma. For
     * example, editor "A" plus content "B" gives "A，B", a length of 3, and the counter "3/200".
     */
    private void appendCommonOrder(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Editable editableText = etMedicalOrder.getText();
        if (TextUtils.isEmpty(editableText)) {
            etMedicalOrder.setText(content);
        } else {
            // append changes the editor's own Editable, and the result is then set back as the
            // text.
            etMedicalOrder.setText(editableText.append("，").append(content));
        }
        int currentLength = etMedicalOrder.getText().length();
        // Moves the caret to the end so that typing continues after the appended text.
        etMedicalOrder.setSelection(currentLength);
        tvMedicalOrderNum.setText(String.format("%s/200", currentLength));
    }

    /**
     * 获取常用医嘱
     */
    private void loadCommonMedical() {
        // bindToLifecycle ties the request to the activity's lifecycle, so results are not
        // delivered to a screen that is gone.
        RetrofitClient.getInstance()
                .getService()
                .commonMedical()
                .compose(RetrofitClient.applySchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<CommonMedical>() {
                    @Override
                    public void onSuccess(CommonMedical commonMedical) {
                        CommonMedical.DataBean data = commonMedical.data;
                        if (data != null) {
                            List<DoctorCommon> doctorCommonList = data.doctorCommonList;
                            // A non-empty list fills the adapter and marks the common tab. A null
                            // or empty list switches to the quick-input tab instead.
                            if (doctorCommonList != null && doctorCommonList.size() > 0) {
                                commonOrdersAdapter.setNewData(data.doctorCommonList);
                                tvCommonMedicalOrders.setSelected(true);
                            } else {
                                switchOrderTab(false);
                            }
                            List<CommonMedical.DataBean.DataListTemplateBean> dataListTemplate = data.dataListTemplate;
                            // At least two template entries are needed. Index 0 feeds the
                            // medication-time tags and index 1 feeds the taboo tags. With 0 or 1
                            // entries, both tag sections stay unbound.
                            if (dataListTemplate != null && dataListTemplate.size() > 1) {
                                bindMedicationTime(dataListTemplate.get(0));
                                bindMedicationTaboo(dataListTemplate.get(1));
                            }

                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The empty placeholder is attached only once the stream completes, so the
                        // adapter shows "暂无常用医嘱" only if the list it ends up with is empty.
                        TextView textView = new TextView(context);
                        textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
                        textView.setGravity(Gravity.CENTER);
                        textView.setText("暂无常用医嘱");
                        commonOrdersAdapter.setEmptyView(textView);
                    }
                });
    }

    /**
     * Ends the consultation on the server with the loading indicator shown. On success it returns
     * to ConsulationRecordActivity, finishing the activities above it if one is in the stack or
     * starting a new one otherwise, and then finishes this screen.
     */
    private void endConsultation(String oid) {
        showLoading();
        RetrofitClient.getInstance()
                .getService()
                .consulationEnd(oid)
                .compose(RetrofitClient.applySchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (ActivityUtils.isActivityExistsInStack(ConsulationRecordActivity.class)) {
                            ActivityUtils.finishToActivity(ConsulationRecordActivity.class, false);
                        } else {
                            ConsulationRecordActivity.start(context);
                        }
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoading();
                    }
                });
    }

    /**
     * Sends the advice and, on a success code, routes the next step. loadingView is hidden on both
     * error and success, and the send button that onViewClicked disabled is re-enabled in
     * onComplete.
     */
    private void submitAdvice(String oid, String advice, int saveAsCommon) {
        RetrofitClient.getInstance()
                .getService()
                .addAdvice(oid, advice, saveAsCommon)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        loadingView.setVisibility(View.GONE);
                        // With a non-success code, only the loading view is hidden and the screen
                        // stays open with the advice intact.
                        if (response.code == BaseResponse.SUCCESS) {
                            // The event carries enterType and the sent advice so that subscribers
                            // can tell which flow produced it.
                            AdviceEvent adviceEvent = new AdviceEvent();
                            adviceEvent.enterType = enterType;
                            adviceEvent.advice = advice;
                            EventBus.getDefault().post(adviceEvent);
                            // The checks below run in order and the first match wins. For example,
                            // orderType 2 with enterType 5 reaches the dialog through the
                            // orderType 2 branch, while orderType 1 with enterType 5 reaches it
                            // through the last branch.
                            if (enterType == 1) {
                                finish();
                                return;
                            }
                            if (orderType == 2) {
                                showNoMedicineDialog();
                                return;
                            }
                            // Ends the consultation through ConsultationManager and, once that
                            // succeeds, unwinds to MainFrameActivity.
                            if (orderType == 1 && enterType == 2) {
                                loadingView.setVisibility(View.VISIBLE);
                                ConsultationManager.getInstance().endConsultation(context, oid, new ConsultationManager.CallEndCallback() {
                                    @Override
                                    public void onSuccess() {
                                        super.onSuccess();
                                        ActivityUtils.finishToActivity(MainFrameActivity.class, false);
                                    }
                                });
                                return;
                            }
                            if (enterType == 5 || enterType == 6) {
                                showNoMedicineDialog();
                            } else {
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        tvSend.setEnabled(true);
                    }
                });
    }

    /**
     * Fills the taboo section from the second template entry: its content as the title and its
     * typeList as tags in rows that wrap. Tapping a tag appends its text to the editor.
     */
    private void bindMedicationTaboo(CommonMedical.DataBean.DataListTemplateBean dataBean) {
        if (dataBean == null) {
            return;
        }
        tvMedicationTaboo.setText(dataBean.content + "");
        FlexboxLayoutManager flexboxLayoutManager4Medication = new FlexboxLayoutManager(context);
        flexboxLayoutManager4Medication.setFlexWrap(1);
        flexboxLayoutManager4Medication.setFlexDirection(0);
        rvMedicationTaboo.setLayoutManager(flexboxLayoutManager4Medication);
        BaseQuickAdapter medicationTagAdapter = new MedicationTagAdapter();
        rvMedicationTaboo.setAdapter(medicationTagAdapter);
        medicationTagAdapter.setNewData(dataBean.typeList);
        medicationTagAdapter.setOnItemClickListener(this::onMedicationTabooItemClick);
    }

    /**
     * Same layout as bindMedicationTaboo, but fed from the first template entry into the
     * medication-time section.
     */
    private void bindMedicationTime(CommonMedical.DataBean.DataListTemplateBean dataBean) {
        if (dataBean == null) {
            return;
        }
        tvMedicationTime.setText(dataBean.content + "");
        FlexboxLayoutManager flexboxLayoutManager4Medication = new FlexboxLayoutManager(context);
        flexboxLayoutManager4Medication.setFlexWrap(1);
        flexboxLayoutManager4Medication.setFlexDirection(0);
        rvMedicationTime.setLayoutManager(flexboxLayoutManager4Medication);
        BaseQuickAdapter medicationTagAdapter = new MedicationTagAdapter();
        rvMedicationTime.setAdapter(medicationTagAdapter);
        medicationTagAdapter.setNewData(dataBean.typeList);
        medicationTagAdapter.setOnItemClickListener(this::onMedicationTimeItemClick);
    }

    private void onMedicationTabooItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof DoctorCommon) {
            appendCommonOrder(((DoctorCommon) item).content);
        }
    }

    private void onMedicationTimeItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof DoctorCommon) {
            appendCommonOrder(((DoctorCommon) item).content);
        }
    }

    /**
     * Asks whether the patient needs no medication. "开方" opens prescribing and "确定" continues to
     * onFinishClick. The message and handlers are set only when the dialog is first created.
     */
    private void showNoMedicineDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(context);
            confirmDialog.setMessage("您确定患者无需吃药治疗？")
                    .setNegativeButton("开方", this::goToQuickTreatment)
                    .setPositiveButton("确定", this::onFinishClick);
        }
        confirmDialog.show();
    }

    /**
     * Passes the order and patient on to prescribing and closes this editor.
     */
    private void goToQuickTreatment(View v) {
        QuickTreatmentActivity.launch(context, orderType, oid, patientInfo);
        finish();
    }

    /**
     * Confirms that no medicine is needed. enterType 2 with orderType 2 ends the consultation.
     * enterType 5 asks a second confirmation. enterType 6 settles the consultation, shows a toast
     * and sends the closing notice. Every path that does not return early unwinds to
     * MainFrameActivity and finishes.
     */
    private void onFinishClick(View view) {
        if (enterType == 2 && orderType == 2) {
            loadingView.setVisibility(View.VISIBLE);
            ConsultationManager.getInstance().endConsultation(context, oid, new ConsultationManager.CallEndCallback() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    ActivityUtils.finishToActivity(MainFrameActivity.class, false);
                }
            });
            return;
        }
        if (enterType == 5) {
            // This second dialog is built fresh on each tap and is not stored in confirmDialog.
            // Cancel goes back to the consultation record, and confirm ends the consultation.
            new ConfirmDialog(context)
                    .setMessage("结束问诊后，您将不能再开具处方，已开具的处方将提交至药房，您确认要结束问诊吗？")
                    .setNegativeButton("取消", this::backToConsultationRecord)
                    .setPositiveButton("确认", this::onConfirmEndClick)
                    .show();

            return;
        }
        if (enterType == 6) {
            settleConsultation();
            ToastUtils.showShort("本次会诊结束");
            ChatManager.getInstance().sendCustomNotice("sponsorDoctorActConsultationDoctorAdviced", oid, false);
        }
        ActivityUtils.finishToActivity(MainFrameActivity.class, false);
        finish();
    }

    private void settleConsultation() {
        // The settle request is sent without a lifecycle binding or a loading state. onFinishClick
        // does not wait for it before navigating away.
        RetrofitClient.getInstance()
                .getService()
                .consulationSettle(oid)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {

                    }
                });
    }

    private void onConfirmEndClick(View view) {
        endConsultation(oid);
    }

    /**
     * Same return-to-record navigation as the success path of endConsultation, but without the
     * server call.
     */
    private void backToConsultationRecord(View v) {
        if (ActivityUtils.isActivityExistsInStack(ConsulationRecordActivity.class)) {
            ActivityUtils.finishToActivity(ConsulationRecordActivity.class, false);
        } else {
            ConsulationRecordActivity.start(context);
        }
        finish();
    }

    @OnClick({R.id.tv_send, R.id.tv_common_medical_orders, R.id.tv_quick_input, R.id.tv_save_common_medical_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                // Only an empty string is rejected, so text made of spaces alone is still sent.
                String doctorAdvice = etMedicalOrder.getText().toString();
                if (doctorAdvice.length() == 0) {
                    ToastUtils.showShort("请输入医嘱");
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                    // The button stays disabled until submitAdvice's onComplete, which prevents a
                    // second send while one is pending.
                    tvSend.setEnabled(false);
                    int saveAsCommon = 0;
                    if (tvSaveCommonMedicalOrder.isSelected()) {
                        saveAsCommon = 1;
                    }
                    // advice already in the common list is not saved again
                    if (commonOrdersAdapter.getData().size() > 0) {
                        List<DoctorCommon> data = commonOrdersAdapter.getData();
                        for (int i = 0, size = data.size(); i < size; i++) {
                            if (doctorAdvice.equals(data.get(i).content)) {
                                saveAsCommon = 0;
                                break;
                            }

                        }
                    }
                    submitAdvice(oid, doctorAdvice, saveAsCommon);
                }
                break;
            case R.id.tv_common_medical_orders:
                // A tap on the tab that is already selected does nothing.
                if (tvCommonMedicalOrders.isSelected()) {
                    break;
                }
                switchOrderTab(true);
                break;
            case R.id.tv_quick_input:
                if (tvQuickInput.isSelected()) {
                    break;
                }
                switchOrderTab(false);
                break;
            case R.id.tv_save_common_medical_order:
                tvSaveCommonMedicalOrder.setSelected(!tvSaveCommonMedicalOrder.isSelected());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // For enterType 5 or 6, back unwinds the stack to MainFrameActivity instead of only
        // closing this screen.
        if (enterType == 6 || enterType == 5) {
            ActivityUtils.finishToActivity(MainFrameActivity.class, false);
        } else {
            finish();
        }
    }

    /**
     * Delivered on the main thread, so the view call below is safe from this handler. Only state 1
     * re-shows the calling tip, and other states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent event) {
        if (event == null) {
            return;
        }
        if (event.state == 1) {
            callingTipView.show(this);
        }
    }

    /**
     * Tag adapter shared by both tag lists. Each tag shows a DoctorCommon's content in the
     * item_tag_medication layout.
     */
    private class MedicationTagAdapter extends BaseQuickAdapter<DoctorCommon, BaseViewHolder> {
        public MedicationTagAdapter() {
            super(R.layout.item_tag_medication);
        }

        @Override
        protected void convert(BaseViewHolder helper, DoctorCommon item) {
            helper.setText(R.id.tv_tag, item.content + "");
        }
    }
}
