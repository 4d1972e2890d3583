/*
 * Runs a prescription editing screen in a quick-treatment flow. It fills the form from the
 * prescription data in its arguments, reacts to results that the screens it opens post back over
 * EventBus, and keeps pharmacy, medicine list and prices in step through server calls. Before
 * opening the preview screen it validates the form. The host activity must implement
 * PatientDataView, which supplies the selected patient, the mobile number and the loading
 * indicator. A common chain is loadMedicines, then refreshSph, then refreshPrice, each started
 * from the previous call's success callback.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.common.event.AdviceEvent;
import com.evvorix.xuanyuyi.common.event.MedicineChangeEvent;
import com.evvorix.xuanyuyi.common.event.MedicineEditEvent;
import com.evvorix.xuanyuyi.common.event.SphChangeEvent;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.mine.SignatureBean;
import com.evvorix.xuanyuyi.data.bean.order.OrderContact;
import com.evvorix.xuanyuyi.data.bean.order.OrderInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.ExcipientInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.InvokePrescriptionUtils;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineList;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineTypeBean;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.PayObjBean;
import com.evvorix.xuanyuyi.data.bean.prescription.PrescriptionPrice;
import com.evvorix.xuanyuyi.data.bean.prescription.ProcessInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.ReflushPrice;
import com.evvorix.xuanyuyi.data.bean.prescription.RefreshSph;
import com.evvorix.xuanyuyi.data.bean.prescription.SelectedResult;
import com.evvorix.xuanyuyi.data.bean.prescription.SphInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.UpdatePrescriptionBean;
import com.evvorix.xuanyuyi.data.network.ApiException;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.mine.ElectronicSignatureActivity;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.SimpleTextWatcher;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.evvorix.xuanyuyi.util.keyboard.KeyboardWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for its own views, so every clickable view registered with this
 * fragment is dispatched through the single onClick switch below.
 */
public class PrescriptionEditFragment extends BaseFragment implements View.OnClickListener {

    private TextView invokeButton;
    private TextView medicineTypeText;
    private TextView sphText;
    private MedicineListLayout medicineListLayout;
    private View excipientContainer;
    private View processContainer;
    private View priceContainer;
    private View topContainer;
    private TextView excipientText;
    private TextView processTypeText;
    private EditText diagnosisEdit;
    private LinearLayout diagnosisLayout;
    private TextView diagnosisButton;
    private TextView prescriptionNameText;
    private TextView cancelInvokeButton;
    private TextView medicineEditButton;
    private EditText numberEdit;
    private TextView descCountText;
    private EditText doctorDescEdit;
    private TextView doctorAdviceText;
    private TextView adviceCountText;
    private TextView processPriceText;
    private TextView medicinePriceText;
    private TextView excipientPriceText;
    private TextView ysPriceText;
    private TextView totalPriceText;
    private PaymentMethodLayout paymentMethodLayout;
    private View paymentContainer;
    private View sphContainer;
    private View ysContainer;
    /**
     * Holds the kind of prescription last invoked; handlers compare it with "usual", "personal",
     * "history" and "platform". "personal" lets submission pass with no medicines and picks
     * different pharmacy dialogs; invokeDefaultPrescription resets it to "usual".
     */
    private String invokeType = "usual";
    /**
     * Supplies prescriptionID, invokeID and isEditMedicine to fillPrescriptionData and is handed
     * unchanged to the preview screen on submit.
     */
    private OrderInfo orderInfo;
    /**
     * Assigned only in fillPrescriptionData from orderInfo, so it stays null when no prescription
     * bean was passed; every request and launched screen below uses it.
     */
    private String prescriptionId;
    /**
     * Pharmacy candidates, taken from the initial bean or from the latest refreshSph response; a
     * null or empty list keeps the pharmacy picker from opening.
     */
    private ArrayList<SphInfo> sphList;
    private UpdatePrescriptionBean.DataBean prescriptionInfoBean;
    /**
     * Saved only when the bean lists at least one process type; onClick opens the process picker
     * only when it holds two or more.
     */
    private ArrayList<ProcessInfo> processTypeList;
    /**
     * Current medicine type: a fixed patent-medicine entry built in fillPrescriptionData, later
     * replaced by onMedicineChangeEvent; its contentList.medicineType is compared to detect a type
     * change and passed to the invoke screen.
     */
    private MedicineTypeBean medicineType;
    /**
     * The host activity, cast in onAttach; source of the selected patient, the mobile number and
     * the loading indicator.
     */
    private PatientDataView listener;
    private ConfirmDialog warningDialog;
    /**
     * 是否需要请求价格信息  1请求   0不请求
     */
    private int priceRefreshFlag = 1;
    private ConfirmDialog signatureDialog;
    /**
     * Name of the last "platform" prescription invoked, forwarded to the medicine editor; cleared
     * when an invocation is undone.
     */
    private String invokeTitle = "";
    /**
     * Read from the arguments; values 601, 2 and 7 change visibility, validation and the initial
     * requests.
     */
    private int orderType;

    /**
     * Shows "¥-" in all five price labels so no stale figure stays on screen; refreshSph calls it
     * before each pharmacy re-render, and setNumberPrescription calls it for a quantity of 0.
     */
    private void resetPrices() {
        // 重置默认金额
        processPriceText.setText(String.format("¥%s", "-"));
        excipientPriceText.setText(String.format("¥%s", "-"));
        totalPriceText.setText(String.format("¥%s", "-"));
        medicinePriceText.setText(String.format("¥%s", "-"));
        ysPriceText.setText(String.format("¥%s", "-"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册eventbus
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        Objects.requireNonNull(bundle, "Arguments == Null");
        orderInfo = bundle.getParcelable("OrderInfo");
        orderType = bundle.getInt("OrderType");
        prescriptionInfoBean = bundle.getParcelable("PrescriptionInfoBean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_prescription_edit, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cached dialogs are dismissed and context is dropped so no dialog outlives the
        // fragment.
        ConfirmDialog.dismissAll(signatureDialog, warningDialog);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        topContainer = findView(R.id.ll_top_container);
        priceContainer = findView(R.id.ll_price);
        diagnosisLayout = findView(R.id.ll_diagnosis);
        diagnosisEdit = findView(R.id.et_diagnosis);
        diagnosisButton = findView(R.id.tv_go_to_diagnosis);
        diagnosisButton.setOnClickListener(this);
        // 601 类型订单显示诊断输入框
        if (orderType == 601) {
            priceContainer.setVisibility(View.GONE);
            diagnosisLayout.setVisibility(View.VISIBLE);
        }

        findView(R.id.cb_policy).setVisibility(View.GONE);

        // 药品类型
        medicineTypeText = findView(R.id.tv_medicine_type);
        // 选择药房相关
        sphText = findView(R.id.tv_medicine);
        sphText.setOnClickListener(this);
        // 配方列表
        medicineListLayout = findView(R.id.v_medicine_list);
        // Starts hidden and is shown only when fillPrescriptionData or loadMedicines receives at
        // least one medicine; submitPrescription counts medicines only while this list is visible.
        medicineListLayout.setVisibility(View.GONE);
        medicineListLayout.setOnCustomClickListener(this::openMedicineEdit);
        // 配方辅料相关
        excipientContainer = findView(R.id.cl_record_item3);
        excipientText = findView(R.id.tv_excipient);
        // 配方煎法相关
        processContainer = findView(R.id.cl_record_item4);
        processTypeText = findView(R.id.tv_process);
        processContainer.setOnClickListener(this);
        excipientContainer.setOnClickListener(this);
        // 调用处方的按钮
        invokeButton = findView(R.id.tv_invoke_prescription);
        invokeButton.setOnClickListener(this);
        // Hidden at first; undoing an invocation or a "usual" invoke event makes it visible again.
        invokeButton.setVisibility(View.GONE);
        // 编辑处方列表的按钮
        medicineEditButton = findView(R.id.tv_medicine_edit);
        medicineEditButton.setOnClickListener(this);
        // 撤销调用处方的按钮
        cancelInvokeButton = findView(R.id.tv_cancel_invoke);
        cancelInvokeButton.setOnClickListener(this);
        // 调用处方的名称
        prescriptionNameText = findView(R.id.tv_prescription_name);
        findView(R.id.v_type_divider).setVisibility(View.GONE);
        // 医嘱
        LinearLayout advicesContainer = findView(R.id.ll_doctor_advices);
        // Order type 2 hides the advice block, and submitPrescription correspondingly skips the
        // complaint and advice checks for that type.
        if (orderType == 2) {
            advicesContainer.setVisibility(View.GONE);
        }
        doctorAdviceText = findView(R.id.tv_doctor_advice);
        adviceCountText = findView(R.id.tv_advice_count);
        doctorAdviceText.setOnClickListener(this);
        numberEdit = findView(R.id.edit_number);
        // Only the IME "done" action is consumed; see onNumberEditorAction.
        numberEdit.setOnEditorActionListener((view1, actionId, keyEvent) ->
                this.onNumberEditorAction(view1, actionId, keyEvent));
        descCountText = findView(R.id.tv_description_count);
        doctorDescEdit = findView(R.id.edit_description);
        doctorDescEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 1000, e.g. 37 characters gives "37/1000"; this
                // only updates the label and enforces no limit.
                descCountText.setText(String.format("%s/1000", s.length()));
            }
        });
        medicinePriceText = findView(R.id.tv_medicine_price);
        paymentContainer = findView(R.id.cl_record_item6);
        // The payment and pharmacy rows stay hidden on this screen, while their labels are still
        // filled and read for validation.
        paymentContainer.setVisibility(View.GONE);
        processPriceText = findView(R.id.tv_process_price);
        sphContainer = findView(R.id.cl_record_item1);
        sphContainer.setVisibility(View.GONE);
        excipientPriceText = findView(R.id.tv_excipient_price);
        ysContainer = findView(R.id.cl_record_item1_2);
        ysPriceText = findView(R.id.tv_ys);
        totalPriceText = findView(R.id.tv_total_price);
        paymentMethodLayout = findView(R.id.v_record_payment_methods);
        if (orderType == 601) {
            paymentMethodLayout.setVisibility(View.GONE);
        }
        // context is set in onAttach, which runs before this method.
        paymentMethodLayout.setTipString(context.getResources().getString(R.string.payment_tip_content));
        KeyboardWatcher.register(getActivity(),
                (visible) -> this.onKeyboardVisibilityChanged(visible));
        // Must come after all findView calls above, since it writes into those views.
        fillPrescriptionData();
        LogUtils.i("mOrderType", orderType);
        // For order type 7, two independent requests go out, neither waiting for the other: plan
        // id 13 matches the fixed type built in fillPrescriptionData, and the quantity is
        // priceRefreshFlag, which starts at 1.
        if (orderType == 7) {
            // 设置成成药
            setDefaultMedicineType(prescriptionId, 13);
            // 设置数量
            setNumberPrescription(priceRefreshFlag);
        }
    }

    /**
     * Public submit entry point. A getRounding result of 900 or 1000 takes the electronic route;
     * any other result takes the formal route. Both routes return false on every path, so loading
     * is hidden right after validation; the signature request later turns it off again in its
     * onComplete.
     */
    public void submitPrescriptionAction() {
        listener.setLoading(true);
        boolean delay = false;
        if (OrderContact.getRounding(orderType) == 900
                || OrderContact.getRounding(orderType) == 1000) {
            // 提交电子处方
            delay = submitElectronicPrescription();
        } else {
            // 提交正式处方
            delay = submitPrescription();
        }
        listener.setLoading(delay);
    }

    /**
     * Checks, in order, pharmacy, patient, the patient's diagnosis and the advice; the first
     * failure shows a toast and stops. The payment method is copied without a check, and the
     * result is false on every path.
     */
    private boolean submitElectronicPrescription() {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("oid", prescriptionId);
        requestParams.put("commitType", "electronic");
        // 图片传空
        requestParams.put("imgs", "");
        // 药房是否选择
        if (StringUtils.isEmpty(sphText.getText().toString())) {
            ToastUtils.showShort("请选择药房");
            return false;
        }
        PatientInfo patientInfo = listener.getSelectedPatient();
        // A missing patient stops submission without a toast from this method.
        if (patientInfo == null) {
            return false;
        }
        // 诊断
        String diagnosisStr = patientInfo.diagnosis;
        if (StringUtils.isEmpty(diagnosisStr)) {
            ToastUtils.showShort("请填写诊断信息");
            return false;
        }
        requestParams.put("diagnosis", diagnosisStr);
        // 医嘱是否填写
        String adviceStr = doctorAdviceText.getText().toString();
        if (StringUtils.isEmpty(adviceStr)) {
            ToastUtils.showShort("请填写医嘱信息");
            return false;
        }
        requestParams.put("doctorAdvice", adviceStr);
        requestParams.put("doctorDesc", doctorDescEdit.getText().toString());
        String paymentMethod = paymentMethodLayout.getPaymentMethod();
        requestParams.put("payObj", paymentMethod);
        // No request is sent here; the collected parameters go straight to the preview screen.
        PreviewCommitActivity.start(context, orderType, orderInfo, patientInfo, requestParams);
        return false;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAssistDecoctingSelectedResultEvent(ProcessInfo selectedResult) {
        if (selectedResult == null) return;
        processTypeText.setText(selectedResult.name + "");
        refreshPrice(prescriptionId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_record_item3:
                // 辅料列表(化药)
                ExcipientChangeActivity.start(context, prescriptionId);
                break;
            case R.id.cl_record_item4:
                // 代煎列表
                if (processTypeList != null && processTypeList.size() >= 2) {
                    AssistDecoctingFragment.newInstance(prescriptionId,
                            processTypeList).show(getChildFragmentManager());
                }
                break;
            case R.id.tv_invoke_prescription:
                // 调用处方
                InvokePrescriptionActivity.start(context, orderType, prescriptionId, listener.getMobile(), medicineType.contentList.medicineType);
                break;
            case R.id.tv_medicine:
                // Without pharmacy candidates the click does nothing.
                if (sphList == null || sphList.size() == 0) {
                    return;
                }
                SphChangeActivity.startWithPatentFlag(context, prescriptionId, 1);
                break;
            case R.id.tv_medicine_edit:
            case R.id.v_medicine_list:
                openMedicineEdit();
                break;
            case R.id.tv_cancel_invoke:
                // A "personal" invocation asks for confirmation first; every other type undoes
                // immediately. Both paths end in invokeDefaultPrescription.
                if ("personal".equals(invokeType)) {
                    new ConfirmDialog(context).setTitle("您确认要删除处方？").setNegativeButton("取消", null).setPositiveButton("确认", view12 -> deletePrescription(view12)).show();
                } else {
                    invokeDefaultPrescription();
                }
                break;
            case R.id.tv_medicine_type:
                MedicineChangeActivity.start(context, 1, prescriptionId, medicineType);
                break;
            case R.id.tv_go_to_diagnosis:
                DiagnosisLabelActivity.start(context, 1);
                break;
            case R.id.tv_doctor_advice:
                // The advice editor needs a selected patient; without one the click is ignored.
                if (listener.getSelectedPatient() == null) return;
                DoctorAdviceEditActivity.launchWithAdvice(context, 0, 1, prescriptionId,
                        listener.getSelectedPatient(), doctorAdviceText.getText().toString());
                break;
            case R.id.v_send_prescription_button:
                listener.finishSelection();
                break;
            default:
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDoctorAdviceResultEvent(AdviceEvent doctorAdvice) {
        if (doctorAdvice == null || doctorAdvice.enterType != 1)
            return;
        doctorAdviceText.setText(doctorAdvice.advice);
        adviceCountText.setText(String.format("%s/200", doctorAdvice.advice.length()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExcipientChangeEvent(ExcipientInfo changedExcipient) {
        if (changedExcipient == null) return;
        excipientText.setText(changedExcipient.excipientTitle + "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInvokePrescriptionEvent(InvokePrescriptionUtils.InvokeResultEvent event) {
        if (event == null) return;
        // Stored before branching, so later checks such as submitPrescription and refreshSph see
        // the new type.
        invokeType = event.invokeType;
        // 个人验方 隐藏配方列表
        if ("personal".equals(invokeType)) {
            // 隐藏配方列表
            medicineListLayout.setVisibility(View.GONE);
            // 显示撤销调用按钮
            cancelInvokeButton.setVisibility(View.VISIBLE);
            // 隐藏编辑配方列表药品按钮
            medicineEditButton.setVisibility(View.GONE);
            // 隐藏调用处方按钮
            invokeButton.setVisibility(View.GONE);
            // 显示处方名称
            prescriptionNameText.setVisibility(View.VISIBLE);
            prescriptionNameText.setText(event.invokeTitle + "(验方名称)");
            // 调用接口，刷新药房信息
            refreshSph();
            return;
        } else if ("history".equals(invokeType)) {
            LogUtils.e("调用历史处方");
            if (event.needEdit == 1) {
                loadMedicines(4, prescriptionId);
                return;
            }
        } else if ("platform".equals(invokeType)) {
            // 直接编辑配方  显示撤销调用和配方列表编辑按钮
            medicineEditButton.setVisibility(View.VISIBLE);
            cancelInvokeButton.setVisibility(View.VISIBLE);
            // 隐藏调用处方按钮
            invokeButton.setVisibility(View.GONE);
            // 显示处方名称
            prescriptionNameText.setVisibility(View.VISIBLE);
            invokeTitle = event.invokeTitle;
            prescriptionNameText.setText(event.invokeTitle + "(经方名称)");
            MedicineListEditActivity.startWithPrescribeName(context, orderType, prescriptionId,
                    listener.getMobile(), medicineType, invokeTitle);
            return;
        } else if ("usual".equals(invokeType)) {
            // 直接开方 调用处方和配方列表编辑按钮
            medicineEditButton.setVisibility(View.VISIBLE);
            cancelInvokeButton.setVisibility(View.GONE);
            // 显示调用处方按钮
            invokeButton.setVisibility(View.VISIBLE);
            // 隐藏处方名称
            prescriptionNameText.setVisibility(View.GONE);
            // 显示处方名称
            prescriptionNameText.setVisibility(View.VISIBLE);
            prescriptionNameText.setText(event.invokeTitle + "(常用方名称)");
        } else {
            return;
        }
        // Reached only by "history" without needEdit 1 and by "usual".
        MedicineListEditActivity.start(context, orderType, prescriptionId, listener.getMobile(),
                medicineType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMedicineChangeEvent(MedicineChangeEvent changeEvent) {
        if (changeEvent == null) {
            return;
        }
        if (changeEvent.enterType != 1) {
            return;
        }
        if (changeEvent.medicineType == null) {
            return;
        }
        // 调用了个人验方且药品类型改变时撤销调用
        if (invokeType.equals("personal") && !medicineType.contentList.medicineType.equals(
                changeEvent.medicineType.contentList.medicineType)) {
            invokeDefaultPrescription();
        }
        medicineType = changeEvent.medicineType;
        medicineTypeText.setText(medicineType.typeName + "-" + medicineType.contentList.name);
        // Excipient and process rows are hidden on every type change; the pharmacy is then
        // refreshed for the new type.
        excipientContainer.setVisibility(View.GONE);
        processContainer.setVisibility(View.GONE);
        refreshSph();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMedicineEditResultEvent(MedicineEditEvent editEvent) {
        if (editEvent == null) return;
        // Flag 5 only tags the log line; the list and pharmacy are reloaded from the server.
        loadMedicines(5, prescriptionId);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSphChangeResultEvent(SphChangeEvent sphChangeResult) {
        if (sphChangeResult == null) return;
        refreshSph();
    }

    /**
     * Returning true for "done" marks the action handled after hiding the keyboard and clearing
     * focus; other actions return false so default handling continues.
     */
    private boolean onNumberEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // 完成输入时收起键盘
            KeyboardUtils.hideSoftInput(numberEdit);
            numberEdit.clearFocus();
            return true;
        }
        return false;
    }

    private void onKeyboardVisibilityChanged(boolean b) {
        StringUtils.toInt(numberEdit.getText().toString());
        int flag = priceRefreshFlag;
    }

    /**
     * Sends invocation id "0" and, on success, restores the plain state: undo hidden, invoke and
     * edit buttons shown, list and name hidden, title cleared, type back to "usual", then
     * medicines reload with flag 3. On error only a toast appears and the UI is left unchanged.
     */
    private void invokeDefaultPrescription() {
        InvokePrescriptionUtils.invokePrescription(prescriptionId, "0",
                new InvokePrescriptionUtils.InvokePrescriptionListener() {
                    @Override
                    public void onError(String message) {
                        ToastUtils.showShort(message);
                    }

                    @Override
                    public void onSuccess() {
                        cancelInvokeButton.setVisibility(View.GONE);
                        invokeButton.setVisibility(View.VISIBLE);
                        medicineEditButton.setVisibility(View.VISIBLE);
                        medicineListLayout.setVisibility(View.GONE);
                        prescriptionNameText.setVisibility(View.GONE);
                        invokeTitle = "";
                        invokeType = "usual";
                        loadMedicines(3, prescriptionId);
                    }
                });
    }

    /**
     * Runs after the delete confirmation and performs the same undo as any other invoke type.
     */
    private void deletePrescription(View v) {
        invokeDefaultPrescription();
    }

    /**
     * Builds the request from patient fields, then validates diagnosis (and complaint), medicines,
     * pharmacy, advice and payment in that order; the first failure shows a toast and returns
     * false. Passing all checks hands off to the asynchronous signature check.
     */
    private boolean submitPrescription() {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("oid", prescriptionId);
        PatientInfo patientInfo = listener.getSelectedPatient();
        if (patientInfo == null) return false;
        requestParams.put("mobile", patientInfo.mobile);
        requestParams.put("age", patientInfo.age);
        requestParams.put("name", patientInfo.name);
        requestParams.put("sex", patientInfo.sex);
        requestParams.put("sexName", patientInfo.sexName);
        requestParams.put("mid", patientInfo.mid);
        requestParams.put("patientId", patientInfo.patientId);
        requestParams.put("dispatchNotice", patientInfo.dispatchNotice);
        String diagnosisStr;
        // Order type 601 takes the diagnosis from the on-screen field; every other type takes
        // complaint and diagnosis from the selected patient.
        if (orderType == 601) {
            diagnosisStr = diagnosisEdit.getText().toString();
            if (StringUtils.isEmpty(diagnosisStr)) {
                ToastUtils.showShort("请填写诊断");
                return false;
            }
            diagnosisStr = diagnosisEdit.getText().toString();
        } else {
            // 主诉
            if (StringUtils.isEmpty(patientInfo.complaint) && orderType != 2) {
                ToastUtils.showShort("请填写主诉信息");
                return false;
            }
            requestParams.put("selfComplain", patientInfo.complaint);
            // 诊断
            if (StringUtils.isEmpty(patientInfo.diagnosis)) {
                ToastUtils.showShort("请填写诊断");
                return false;
            }
            diagnosisStr = patientInfo.diagnosis;
        }
        requestParams.put("diagnosis", diagnosisStr);

        int medicineCount = 0;
        // A hidden list counts as zero medicines, whatever its adapter holds.
        if (medicineListLayout.getVisibility() == View.VISIBLE) {
            // 获取配方药品数量
            BaseQuickAdapter<MedicineInfo, ?> medicineAdapter = medicineListLayout.getAdapter();
            if (medicineAdapter != null && medicineAdapter.getData().size() > 0) {
                medicineCount = medicineAdapter.getData().size();
            }
        }
        // Zero medicines is accepted only for a "personal" invocation, whose list is hidden; every
        // other type needs at least one.
        if (medicineCount == 0) {
            if (!invokeType.equals("personal")) {
                ToastUtils.showShort("请添加药品");
                return false;
            }
        }
        // 请选择药房
        if (StringUtils.isEmpty(sphText.getText().toString())) {
            ToastUtils.showShort("请选择药房");
            return false;
        }
        // 医嘱
        String adviceStr = doctorAdviceText.getText().toString();
        if (StringUtils.isEmpty(adviceStr) && orderType != 2) {
            ToastUtils.showShort("请填写医嘱信息");
            return false;
        }
        requestParams.put("doctorAdvice", adviceStr);
        requestParams.put("doctorDesc", doctorDescEdit.getText().toString());
        // 请选择付款方式
        if (orderType != 601) {
            String paymentMethod = paymentMethodLayout.getPaymentMethod();
            if (StringUtils.isEmpty(paymentMethod)) {
                ToastUtils.showShort("请选择支付方式");
                return false;
            }
            requestParams.put("payObj", paymentMethod);
        }
        LogUtils.e(" mid 提交预览 " + patientInfo.mid);
        return checkSignatureAndPreview(requestParams, patientInfo);
    }

    /**
     * Returns false at once while the request runs. If the response has no data or an empty
     * signImg, loading is hidden and the signature dialog appears; otherwise the preview screen
     * opens. onComplete hides loading in both cases.
     */
    private boolean checkSignatureAndPreview(final HashMap<String, String> requestParams,
                                    final PatientInfo patientInfo) {
        // 跳到预览页面
        RetrofitClient.getInstance().getService()
                .getSignature()
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<SignatureBean>() {
                    @Override
                    public void onSuccess(SignatureBean response) {
                        SignatureBean.DataBean data = response.data;
                        if (data == null || !StringUtils.isNotEmpty(data.signImg)) {
                            listener.setLoading(false);
                            showSignatureDialog();
                        } else {
                            PreviewCommitActivity.start(context, orderType, orderInfo, patientInfo, requestParams);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        listener.setLoading(false);
                    }
                });
        return false;
    }

    private void showShortageDialog(RefreshSph.DefaultBean defaultInfo) {
        // Checked again before showing, since the dialog setup in between does not stop
        // detachment.
        if (isDetached()) return;
        SphDefaultDialog fragment = SphDefaultDialog.newInstance(defaultInfo);
        fragment.setListener(new SphDefaultDialog.Listener() {
            @Override
            public void onConfirmClick() {
                // 修改处方
                if (medicineEditButton.getVisibility() != View.VISIBLE) {
                    invokeDefaultPrescription();
                } else {
                    MedicineListEditActivity.start(context, orderType, prescriptionId, listener.getMobile(), medicineType);
                }
                fragment.dismiss();
            }

            @Override
            public void onCancelClick() {
                // 换一个药房
                if (sphList == null || sphList.size() == 0) {
                    ToastUtils.showShort("暂无可替换的药房");
                    // Returns without dismissing, so the dialog stays open when no other pharmacy
                    // exists.
                    return;
                }
                SphChangeActivity.startWithPatentFlag(context, prescriptionId, 1);
                fragment.dismiss();
            }
        });
        if (!isDetached()) {
            LogUtils.i("缺药 显示");
            fragment.showDialog(getChildFragmentManager());
        }
    }

    private void showOutOfStockDialog(String pharmacyName) {
        // The span starts after the 11-character prefix and covers the pharmacy name, e.g. a
        // 3-character name is coloured red from index 11 to 14.
        SpannableString message = new SpannableString(String.format("非常抱歉，当前该验方在%s缺药", pharmacyName));
        message.setSpan(new ForegroundColorSpan(Color.RED),
                11, pharmacyName.length() + 11,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Not cancelable, so the user must pick one of the two buttons.
        new ConfirmDialog(context)
                .setTitle("药房缺药提示")
                .setMessage(message)
                .setNegativeButton("调用其他处方", (view) -> this.invokeOtherPrescription(view))
                .setPositiveButton("选择其他药房", (view) -> this.selectSphDrug(view))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();
    }

    private void invokeOtherPrescription(View view) {
        // The undo request is asynchronous, so the invoke screen opens before its result arrives.
        invokeDefaultPrescription();
        InvokePrescriptionActivity.start(context, orderType, prescriptionId, listener.getMobile(), medicineType.contentList.medicineType);
    }

    private void selectSphDrug(View view) {
        SphChangeActivity.startWithPatentFlag(context, prescriptionId, 1);
    }

    private void showSignatureDialog() {
        // Created lazily once and reused; onDestroy dismisses it.
        if (signatureDialog == null) {
            signatureDialog = new ConfirmDialog(context);
            signatureDialog.setTitle("您还没有电子签名，请先完成设置")
                    .setNegativeButton("放弃", null)
                    .setPositiveButton("去签名",
                            (view) -> goToElectronicSignature(view));
        }
        signatureDialog.show();
    }

    private void goToElectronicSignature(View v) {
        ElectronicSignatureActivity.start(context);
    }

    private void showModifyDialog(String warningTip) {
        // Built once; each call replaces the message, and if the dialog is already showing it just
        // updates the text instead of showing it twice.
        if (warningDialog == null) {
            warningDialog = new ConfirmDialog(context).setTitle("温馨提示")
                    .setSingleButton("修改处方", v -> modifyPrescription(v)).setCanceledOnTouchOutside(false).setCancelable(false);
        }
        warningDialog.setMessage(warningTip);
        if (warningDialog.isShowing()) return;
        warningDialog.show();
    }

    private void modifyPrescription(View v) {
        // Same rule as the shortage dialog's confirm button: undo when editing is hidden,
        // otherwise open the editor.
        if (medicineEditButton.getVisibility() != View.VISIBLE) {
            invokeDefaultPrescription();
        } else {
            MedicineListEditActivity.start(context, orderType, prescriptionId, listener.getMobile(), medicineType);

        }
    }

    private void openMedicineEdit() {
        // invokeTitle is empty unless a "platform" prescription was invoked.
        MedicineListEditActivity.startWithPrescribeName(context, orderType, prescriptionId, listener.getMobile(), medicineType, invokeTitle);
    }

    private void showNoSphDialog() {
        // A new dialog is built for each call; its single button undoes the invocation and opens
        // the invoke screen.
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTitle("药房缺药提示").setMessage("当前该验方在平台所有药房暂时都处于缺药状态，请您修改处方，平台将尽快联系药房积极备药，给您带来不便非常抱歉~")
                .setSingleButton("调用其他处方", (view) -> invokeHistoryPrescription(view)).setCancelable(false).setCanceledOnTouchOutside(false).show();
    }

    private void invokeHistoryPrescription(View v) {
        invokeDefaultPrescription();
        InvokePrescriptionActivity.start(context, orderType, prescriptionId, listener.getMobile(), medicineType.contentList.medicineType);
    }

    /**
     * The flag only tags the log line. With at least one medicine the list is shown and refreshSph
     * runs, leaving loading on until that call completes. With an empty list the price is
     * refreshed, the list hidden and loading turned off; with null data no price refresh happens.
     * Errors turn loading off.
     */
    private void loadMedicines(final int flag, String prescriptionId) {
        LogUtils.i("qdd " + flag);
        listener.setLoading(true);
        RetrofitClient.getInstance().getService()
                .medicinesPrescription(prescriptionId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<MedicineList>() {
                    @Override
                    public void onSuccess(MedicineList response) {
                        MedicineList.DataBean data = response.data;
                        if (data != null) {
                            List<MedicineInfo> medicines = data.medicines;
                            if (medicines != null && medicines.size() > 0) {
                                medicineListLayout.setVisibility(View.VISIBLE);
                                medicineListLayout.setNewData(medicines);
                                refreshSph();
                                return;
                            }
                            // Uses the field through the outer instance rather than the parameter
                            // of the same name.
                            refreshPrice(PrescriptionEditFragment.this.prescriptionId);
                        }
                        medicineListLayout.setVisibility(View.GONE);
                        listener.setLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        listener.setLoading(false);
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PatientDataView) {
            listener = (PatientDataView) context;
        } else {
            throw new IllegalStateException("Attach must implement OnQuickTreatmentActivityListener ");
        }
    }

    /**
     * The keys written here are the ones onCreate reads back.
     */
    public static PrescriptionEditFragment newInstance(int orderType, OrderInfo orderInfo,
                                                       UpdatePrescriptionBean.DataBean preInfo) {
        PrescriptionEditFragment fragment = new PrescriptionEditFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("OrderType", orderType);
        bundle.putParcelable("OrderInfo", orderInfo);
        bundle.putParcelable("PrescriptionInfoBean", preInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Skipped when priceRefreshFlag is 0. When showYS is 0, the medicine label shows
     * medicinePriceAndYS; when it is 1, it shows medicinePrice and the YS row appears separately.
     * Null data shows the server message as a toast. No loading indicator is used.
     */
    private void refreshPrice(String prescriptionId) {
        if (priceRefreshFlag == 0) return;
        RetrofitClient.getInstance().getService()
                .refreshPricePrescription(prescriptionId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<ReflushPrice>() {
                    @Override
                    public void onSuccess(ReflushPrice response) {
                        PrescriptionPrice data = response.data;
                        if (data != null) {
                            processPriceText.setText(String.format("¥%s", data.processPrice));
                            excipientPriceText.setText(String.format("¥%s", data.excipientPrice));
                            totalPriceText.setText(String.format("¥%s", data.total));
                            medicinePriceText.setText(String.format("¥%s",
                                    data.showYS == 0 ? data.medicinePriceAndYS : data.medicinePrice));
                            if (data.showYS == 1) {
                                ysContainer.setVisibility(View.VISIBLE);
                                ysPriceText.setText(String.format("¥%s", data.YS));
                            }
                        } else {
                            ToastUtils.showShort(response.message);
                        }
                    }
                });
    }

    /**
     * Loading is on until onComplete. The order is: reset prices, stop on a missing sph or default
     * entry, store candidates, show the default name, then the unavailable-pharmacy dialogs, then
     * shortage dialogs, else the price refresh. A dialog stops repricing, so prices stay "¥-".
     */
    private void refreshSph() {
        listener.setLoading(true);
        RetrofitClient.getInstance().getService()
                .refreshSphPrescription(prescriptionId, 1)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<RefreshSph>() {
                    @Override
                    public void onSuccess(RefreshSph response) {
                        if (response.data == null) return;
                        // 先重置价格
                        resetPrices();
                        LogUtils.i("刷新药房", String.valueOf(response.data.sph));
                        // 保存药房信息
                        // 渲染药房信息
                        RefreshSph.SphBean sph = response.data.sph;
                        if (sph == null) return;
                        RefreshSph.DefaultBean defaultInfo = sph.defaultX;
                        if (defaultInfo == null) return;
                        sphList = sph.list;
                        if (defaultInfo.item != null) sphText.setText(defaultInfo.item.sphName);
                        // 如果药房不可用
                        boolean personal = invokeType.equals("personal");
                        // An unusable pharmacy shows the all-pharmacies dialog for a "personal"
                        // invocation with a default item, and otherwise the modify dialog with the
                        // server's reason.
                        if (defaultInfo.noSph) {
                            String noSphReason = defaultInfo.noSphReason;
                            if (personal && defaultInfo.item != null) {
                                // 展示无药房
                                showNoSphDialog();
                            } else {
                                showModifyDialog(noSphReason);
                            }
                            return;
                        }
                        // 显示缺药提示
                        List<RefreshSph.DontHaveBean> dontHave = defaultInfo.dontHave;
                        // Missing medicines show the per-pharmacy dialog for a "personal"
                        // invocation with a default item, and the shortage dialog in all other
                        // cases.
                        if (dontHave != null && dontHave.size() > 0) {
                            if (personal && defaultInfo.item != null) {
                                // 展示验方在该药房缺药
                                showOutOfStockDialog(defaultInfo.item.sphName);
                                return;
                            }
                            // 展示药房缺药
                            showShortageDialog(defaultInfo);
                            return;
                        }
                        // 刷新价格
                        if (defaultInfo.item != null && !StringUtils.isEmpty(defaultInfo.item.name))
                            refreshPrice(prescriptionId);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        listener.setLoading(false);
                    }
                });
    }

    /**
     * Sends the plan id for the prescription; the response is only logged and no view changes.
     */
    private void setDefaultMedicineType(String id, int medicineType) {
        RetrofitClient.getInstance().getService()
                .selectedMedicinePlanPrescription(id, medicineType)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<SelectedResult>() {
                    @Override
                    public void onSuccess(SelectedResult response) {
                        LogUtils.e("设置默认药品类型", response);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * A quantity of 0 just resets prices without a request; any other value is sent with loading
     * shown until completion, and the success body is ignored.
     */
    private void setNumberPrescription(int num) {
        if (num == 0) {
            resetPrices();
            return;
        }
        listener.setLoading(true);
        RetrofitClient.getInstance().getService()
                .selectedNumberPrescription(prescriptionId, num)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public boolean onApiExceptionError(ApiException e) {
                        return super.onApiExceptionError(e);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        listener.setLoading(false);
                    }
                });
    }

    /**
     * Fills every section from the bean passed in the arguments. A null bean returns at once,
     * leaving prescriptionId and medicineType null. The medicine type is always the fixed patent
     * plan with id 13, matching the order-type-7 request.
     */
    private void fillPrescriptionData() {
        // 没有传入处方信息时直接返回
        if (prescriptionInfoBean == null) {
            return;
        }
        prescriptionId = orderInfo.prescriptionID;
        // 填入药品类型
        MedicineTypeBean typeManually = new MedicineTypeBean();
        typeManually.typeId = MedicineTypeBean.PatentMedicineID;
        typeManually.typeName = MedicineTypeBean.PatentMedicineName;
        MedicineTypeBean.ContentListBean contentListBean = new MedicineTypeBean.ContentListBean();
        contentListBean.id = 13;
        contentListBean.name = MedicineTypeBean.PatentMedicinePlanName;
        typeManually.contentList = contentListBean;
        medicineType = typeManually;
        medicineTypeText.setText(String.format("%s-%s", MedicineTypeBean.PatentMedicineName, MedicineTypeBean.PatentMedicinePlanName));
        // 验方相关(验方名称和是否可以编辑)
        UpdatePrescriptionBean.UsePrescriptionBean usePrescription = prescriptionInfoBean.usePrescription;
        if (usePrescription != null) {
            // 验方是否可编辑
            if (usePrescription.readonly == 1) {
                // 不可编辑验方隐藏编辑按钮
                medicineEditButton.setVisibility(View.GONE);
                cancelInvokeButton.setVisibility(View.VISIBLE);
                invokeButton.setVisibility(View.GONE);
            }
            // The name appears only when both name and type are non-empty; the type is turned into
            // a title by getTitleFromType.
            if (!StringUtils.isAnyEmpty(usePrescription.prescriptionName, usePrescription.prescriptionType)) {
                // 显示验方名称
                prescriptionNameText.setVisibility(View.VISIBLE);
                prescriptionNameText.setText(String.format("%s(%s名称)", usePrescription.prescriptionName, InvokePrescriptionUtils.getTitleFromType(usePrescription.prescriptionType)));
            }
        }
        // 代煎列表相关(默认代煎法)
        ArrayList<ProcessInfo> processInfoList = prescriptionInfoBean.processType;
        if (processInfoList != null && processInfoList.size() > 0) {
            processContainer.setVisibility(View.VISIBLE);
            // 保存
            processTypeList = processInfoList;
            // Every entry is scanned, so if several have isDefault 1 the last one wins; with none
            // the label keeps its layout text.
            for (int i = 0; i < processInfoList.size(); i++) {
                ProcessInfo processInfo = processInfoList.get(i);
                // 获取默认代煎法
                if (processInfo.isDefault == 1) {
                    processTypeText.setText(processInfo.name);
                }
            }
        }
        // 辅料列表(默认辅料)
        UpdatePrescriptionBean.ExcipientBean excipientBean = prescriptionInfoBean.excipient;
        // The excipient row is shown only when a default with a non-empty title exists.
        if (excipientBean != null && excipientBean.defaultX != null &&
                StringUtils.isNotEmpty(excipientBean.defaultX.excipientTitle)) {
            excipientContainer.setVisibility(View.VISIBLE);
            ExcipientInfo defaultX = excipientBean.defaultX;
            excipientText.setText(defaultX.excipientTitle);
        }
        // 剂量相关
        UpdatePrescriptionBean.PrescriptionInfoBean prescriptionInfo =
                prescriptionInfoBean.prescriptionInfo;
        if (prescriptionInfo != null) {
            // 填入剂量
            String numberStr = prescriptionInfo.number == 0 ? "" : String.valueOf(prescriptionInfo.number);
            numberEdit.setText(numberStr);
        }
        // 配方列表
        List<MedicineInfo> medicines = prescriptionInfoBean.medicines;
        if (medicines != null && medicines.size() > 0) {
            medicineListLayout.setVisibility(View.VISIBLE);
            medicineListLayout.setNewData(medicines);
        }
        // 药房列表(默认药房)
        UpdatePrescriptionBean.SphBean sphBean = prescriptionInfoBean.sph;
        // Skipped for order type 7. A non-empty defaultX.sphName overrides the item's sphName
        // written just before.
        if (sphBean != null && orderType != 7) {
            sphList = sphBean.list;
            if (sphBean.defaultX != null) {
                if (sphBean.defaultX.item != null)
                    sphText.setText(sphBean.defaultX.item.sphName);
                if (StringUtils.isNotEmpty(sphBean.defaultX.sphName))
                    sphText.setText(sphBean.defaultX.sphName);
            }
        }
        // 填入医嘱
        UpdatePrescriptionBean.MedicalInfoBean medicalInfoBean = prescriptionInfoBean.medicalInfo;
        if (medicalInfoBean != null) {
            doctorAdviceText.setText(medicalInfoBean.doctorAdvice);
            adviceCountText.setText(String.format("%s/200", doctorAdviceText.getText().length()));
        }
        // 填入调处描述
        UpdatePrescriptionBean.PrescriptionDescBean prescriptionDescBean =
                prescriptionInfoBean.prescriptionDesc;
        if (prescriptionDescBean != null) {
            doctorDescEdit.setText(prescriptionDescBean.doctorDesc);
        }
        // 付款相关(价格以及付款方式)
        PrescriptionPrice priceInfoBean = prescriptionInfoBean.priceInfo;
        // Same price rules as refreshPrice, applied to the prices delivered with the bean.
        if (priceInfoBean != null) {
            // 填入对应值
            processPriceText.setText(String.format("¥%s", priceInfoBean.processPrice));
            excipientPriceText.setText(String.format("¥%s", priceInfoBean.excipientPrice));
            totalPriceText.setText(String.format("¥%s", priceInfoBean.total));
            medicinePriceText.setText(String.format("¥%s", priceInfoBean.showYS == 0 ? priceInfoBean.medicinePriceAndYS : priceInfoBean.medicinePrice));
            if (priceInfoBean.showYS == 1) {
                ysContainer.setVisibility(View.VISIBLE);
                ysPriceText.setText(String.format("¥%s", priceInfoBean.YS));
            }
        }

        // 付款方式
        List<PayObjBean> payObj = prescriptionInfoBean.payObj;
        if (payObj != null && payObj.size() > 0) {
            paymentMethodLayout.setPaymentMethods(payObj);
        }
        // 有调用的处方时，先调用处方，再编辑或加载药品列表
        if (StringUtils.isNotEmpty(orderInfo.invokeID)) {
            listener.setLoading(true);
            InvokePrescriptionUtils.invokePrescription(prescriptionId, orderInfo.invokeID, new InvokePrescriptionUtils.InvokePrescriptionListener() {
                @Override
                public void onError(String message) {
                    listener.setLoading(false);
                }

                @Override
                public void onSuccess() {
                    if (orderInfo.isEditMedicine) {
                        MedicineListEditActivity.start(context, orderType, prescriptionId,
                                listener.getMobile(), medicineType);
                    } else {
                        loadMedicines(1, prescriptionId);
                    }
                }
            });
        }
    }
}
