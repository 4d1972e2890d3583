/*
 * Drives the prescription step of a quick treatment order: it fills its views from the
 * prescription data passed in its arguments, lets the doctor edit medicines, dose count, pharmacy,
 * processing and advice, and finally validates the form before opening the preview screen. Each
 * request is keyed by prescriptionId, and results come back either through Retrofit callbacks or
 * through EventBus events posted by the screens this fragment starts. A typical chain is
 * loadMedicines, then refreshSph, then refreshPrice together with loadProcessOrExcipient;
 * refreshSph may stop early and show a shortage dialog instead. The host activity must implement
 * PatientDataView, which supplies the patient, the mobile number and the loading indicator.
 * invokeType and medicineCount are shared state that decide several branches in validation and
 * event handling.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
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
import com.evvorix.xuanyuyi.data.bean.prescription.AssistDecocting;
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
import com.evvorix.xuanyuyi.data.bean.prescription.RefreshExcipient;
import com.evvorix.xuanyuyi.data.bean.prescription.RefreshSph;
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

public class PrescriptionFragment extends BaseFragment implements View.OnClickListener {

    private View      contentView;
    private OrderInfo orderInfo;
    /**
     * Title of an invoked prescription, handed to the medicine editor. It is set only by the
     * "platform" event and is reset to empty whenever the invocation is cleared or the medicines
     * are edited.
     */
    private String                         invokeTitle   = "";
    private EditText                       prescriptionDescInput;
    private EditText                       diagnosisInput;
    /**
     * Order type read from the arguments. The values 0, 2, 3 and 601 change which views are shown
     * and which fields are required on submit.
     */
    private int                      orderType;
    private TextView                       invokeStateView;
    private TextView                         editMedicineView;
    private UpdatePrescriptionBean.DataBean  prescriptionData;
    private EditText           quantityInput;
    private TextView          diagnosisLabelView;
    private Context                        hostContext;
    private LinearLayout             diagnosisInputLayout;
    private TextView            descCounterView;
    private MedicineTypeBean                medicineType;

    private TextView    medicineTypeView;
    private TextView    ysPriceView;
    private TextView    sphView;
    private TextView    prescriptionNameView;
    private TextView    doctorAdviceView;
    private View        typeContainer;
    private MedicineListLayout medicineListLayout;
    private TextView    processPriceView;
    private TextView    medicinePriceView;
    private TextView    invokePrescriptionView;
    private TextView    doctorAdviceCounterView;
    /**
     * The host activity, cast in onAttach. Every loading-indicator change and every patient or
     * mobile lookup in this class goes through it.
     */
    private PatientDataView         listener;
    private PaymentMethodLayout paymentMethodLayout;
    private TextView    totalPriceView;
    /**
     * Processing options, taken from the bound data or from the assist-decocting refresh. The
     * process row opens its chooser only when this list holds two or more entries.
     */
    private ArrayList<ProcessInfo>   processList;
    private TextView    excipientView;
    /**
     * Pharmacy list. When it is null or empty, the pharmacy row and the substitute dialog's cancel
     * button don't open the pharmacy change screen.
     */
    private ArrayList<SphInfo> sphList;
    private TextView    processView;
    private TextView    excipientPriceView;
    private View                    ysContainer;
    private View                    processContainer;
    private View  excipientContainer;
    /**
     * Key for every request in this class. It is copied from orderInfo in bindPrescriptionData, so
     * requests made before binding would send null.
     */
    private String                         prescriptionId;
    /**
     * Last dose count the server accepted. 0 means none has been accepted, and in that case
     * refreshPrice returns without a request.
     */
    private int                                medicineCount;
    /**
     * Source of the current prescription, set from invoke events: "usual", "personal", "history"
     * or "platform". "personal" relaxes the medicine-list check on submit and changes how shortage
     * results are shown.
     */
    private String                         invokeType    = "usual";
    /**
     * Both dialogs are built lazily, reused across calls and dismissed together in onDestroy.
     */
    private ConfirmDialog              warningDialog;
    private ConfirmDialog              signatureDialog;


    /**
     * Sends a new dose count to the server and reprices on success. A count of 0 makes no request
     * and only sets every price view to "-".
     */
    private void submitMedicineCount(int medicineNumber) {
        if (medicineNumber == 0) {
            resetPriceViews();
            return;
        }
        // Loading stays on until onComplete, or until the 422 branch clears it itself.
        listener.setLoading(true);

        RetrofitClient.getInstance().getService()
                .selectedNumberPrescription(prescriptionId, medicineNumber)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {

                    @Override
                    public boolean onApiExceptionError(ApiException e) {
                        int code = e.code;
                        // A 422 code is handled here with a dose-count toast, and medicineCount is
                        // reset to 0. Returning true means the base observer's default error
                        // handling is skipped.
                        if (code == 422) {
                            ToastUtils.showShort("请输入药品剂数");
                            medicineCount = 0;
                            listener.setLoading(false);
                            return true;
                        } else {
                            return super.onApiExceptionError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        listener.setLoading(false);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The input is read again rather than reusing medicineNumber, so
                        // medicineCount matches whatever the field shows at the moment the
                        // response arrives.
                        medicineCount = StringUtils.toInt(quantityInput.getText().toString());
                        refreshPrice(prescriptionId);
                    }
                });
    }

    /**
     * Copies the argument data into the views once, from onViewCreated. Each section is guarded,
     * so a missing section just leaves its views in their layout state. When orderInfo carries an
     * invokeID, it finishes by invoking that prescription and then opens the editor or reloads the
     * medicines.
     */
    private void bindPrescriptionData() {
        if (prescriptionData == null) {
            return;
        }
        // The rest of the class depends on this assignment. Nothing that sends prescriptionId
        // should run before binding.
        prescriptionId = orderInfo.prescriptionID;
        if (medicineType != null && medicineType.contentList != null) {
            medicineTypeView.setText(medicineType.typeName + "-" + medicineType
                    .contentList.name);
        }
        UpdatePrescriptionBean.UsePrescriptionBean usePrescriptionBean = prescriptionData.usePrescription;
        if (usePrescriptionBean != null) {
            // A readonly invoked prescription hides both the edit and the invoke buttons and shows
            // the invoke-state button, which clears the invocation when tapped.
            if (usePrescriptionBean.readonly == 1) {
                editMedicineView.setVisibility(View.GONE);
                invokeStateView.setVisibility(View.VISIBLE);
                invokePrescriptionView.setVisibility(View.GONE);
            }
            // The name row is shown only when both the name and the type are present. The type is
            // turned into a label by InvokePrescriptionUtils.
            if (!StringUtils
                    .isAnyEmpty(usePrescriptionBean.prescriptionName, usePrescriptionBean.prescriptionType)) {
                prescriptionNameView.setVisibility(View.VISIBLE);
                prescriptionNameView.setText(String
                        .format("%s(%s名称)", usePrescriptionBean.prescriptionName,
                                InvokePrescriptionUtils
                                        .getTitleFromType(usePrescriptionBean.prescriptionType)));
            }
        }
        // 代煎
        ArrayList<ProcessInfo> processType = prescriptionData.processType;
        if (processType != null && processType.size() > 0) {
            processContainer.setVisibility(View.VISIBLE);
            processList = processType;
            // The loop doesn't stop at the first default, so if several entries have isDefault ==
            // 1, the last one's name is what stays shown.
            for (int i = 0; i < processType.size(); i++) {
                ProcessInfo processInfo = processType.get(i);
                if (processInfo.isDefault == 1) {
                    processView.setText(processInfo.name);
                }
            }
        }
        //辅料
        UpdatePrescriptionBean.ExcipientBean excipient = prescriptionData.excipient;
        if (excipient != null) {
            ExcipientInfo excipientInfo = excipient.defaultX;
            if (excipientInfo != null && StringUtils.isNotEmpty(excipientInfo.excipientTitle)) {
                excipientContainer.setVisibility(View.VISIBLE);
                ExcipientInfo defaultX = excipient.defaultX;
                excipientView.setText(defaultX.excipientTitle);
            }
        }
        UpdatePrescriptionBean.PrescriptionInfoBean prescriptionInfo = prescriptionData.prescriptionInfo;
        if (prescriptionInfo != null) {
            int number = prescriptionInfo.number;
            // A stored count of 0 leaves the field empty rather than showing "0". For example,
            // number 5 shows "5" and number 0 shows "".
            String textNumber = number == 0 ? "" : (number + "");
            quantityInput.setText(textNumber);
        }


        List<MedicineInfo> medicines = prescriptionData.medicines;
        if (medicines != null && medicines.size() > 0) {
            medicineListLayout.setVisibility(View.VISIBLE);
            medicineListLayout.setNewData(medicines);

        }

        UpdatePrescriptionBean.SphBean sph = prescriptionData.sph;
        if (sph != null) {
            sphList = sph.list;
            UpdatePrescriptionBean.DefaultBean defaultX = sph.defaultX;
            if (defaultX != null) {
                SphInfo item = defaultX.item;
                if (item != null) {
                    sphView.setText(item.sphName);
                }
                // A non-empty sphName on the default overrides the name of its item, because it is
                // written second.
                if (StringUtils.isNotEmpty(sph.defaultX.sphName)) {
                    sphView.setText(sph.defaultX.sphName);
                }
            }
        }

        UpdatePrescriptionBean.MedicalInfoBean medicalInfo = prescriptionData.medicalInfo;
        if (medicalInfo != null) {
            doctorAdviceView.setText(medicalInfo.doctorAdvice);
            // The counter reads the length back from the view after setText, so a null advice
            // shows "0/200".
            doctorAdviceCounterView
                    .setText(String.format("%s/200", doctorAdviceView.getText().length()));
        }
        UpdatePrescriptionBean.PrescriptionDescBean prescriptionDesc = prescriptionData.prescriptionDesc;
        if (prescriptionDesc != null) {
            prescriptionDescInput.setText(prescriptionDesc.doctorDesc);
        }

        PrescriptionPrice priceInfo = prescriptionData.priceInfo;
        if (priceInfo != null) {
            processPriceView.setText(String.format("¥%s", priceInfo.processPrice));
            excipientPriceView.setText(String.format("¥%s", priceInfo.excipientPrice));
            totalPriceView.setText(String.format("¥%s", priceInfo.total));
            // When showYS is 0, the medicine price includes the YS amount and the YS row stays
            // hidden. When it is 1, the plain medicine price is shown and YS gets its own row.
            medicinePriceView.setText(String.format("¥%s",
                    priceInfo.showYS == 0 ? priceInfo.medicinePriceAndYS : priceInfo.medicinePrice));
            if (priceInfo.showYS == 1) {
                ysContainer.setVisibility(View.VISIBLE);
                ysPriceView.setText(String.format("¥%s", priceInfo.YS));
            }
        }
        List<PayObjBean> payObj = prescriptionData.payObj;
        if (payObj != null && payObj.size() > 0) {
            paymentMethodLayout.setPaymentMethods(payObj);
        }
        // An invokeID arriving with the order is applied now. On success, the editor opens if
        // orderInfo asks for medicine editing; otherwise loadMedicines reloads the list and ends
        // the loading state it started.
        if (StringUtils.isNotEmpty(orderInfo.invokeID)) {
            listener.setLoading(true);
            InvokePrescriptionUtils
                    .invokePrescription(prescriptionId, orderInfo.invokeID,
                            new InvokePrescriptionUtils.InvokePrescriptionListener() {
                                @Override
                                public void onSuccess() {
                                    if (orderInfo.isEditMedicine) {
                                        MedicineListEditActivity
                                                .start(hostContext, orderType, prescriptionId,
                                                        listener.getMobile(), medicineType);
                                    } else {
                                        loadMedicines(1, prescriptionId);
                                    }
                                }

                                @Override
                                public void onError(String msg) {
                                    listener.setLoading(false);
                                }
                            });
        }
    }

    /**
     * Shown when the default pharmacy lacks some medicines. Confirm either clears a read-only
     * invocation or opens the medicine editor. Cancel moves to another pharmacy only when one is
     * available.
     */
    private void showSubstituteDialog(final RefreshSph.DefaultBean defaultBean) {
        // isDetached() is checked before the dialog is built and again before it is shown.
        if (isDetached()) {
            return;
        }
        final SphDefaultDialog sphDefaultDialog = SphDefaultDialog.newInstance(defaultBean);
        sphDefaultDialog.setListener(new SphDefaultDialog.Listener() {
            @Override
            public void onConfirmClick() {
                // A hidden edit button marks a read-only invoked prescription, which can't be
                // edited in place, so it is cleared instead.
                if (editMedicineView.getVisibility() != View.VISIBLE) {
                    clearInvokedPrescription();
                } else {
                    MedicineListEditActivity
                            .start(hostContext, orderType, prescriptionId, listener.getMobile(),
                                    medicineType);
                }
                sphDefaultDialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                // The dialog stays open when there is no pharmacy to switch to, and only the toast
                // is shown.
                if (sphList != null && sphList.size() != 0) {
                    SphChangeActivity.start(hostContext, prescriptionId);
                    sphDefaultDialog.dismiss();
                } else {
                    ToastUtils.showShort("暂无可替换的药房");
                }
            }
        });
        if (!isDetached()) {
            LogUtils.i("缺药 显示");
            sphDefaultDialog.showDialog(getChildFragmentManager());
        }
    }

    /**
     * Shortage dialog for a "personal" prescription at one pharmacy. It offers invoking another
     * prescription or choosing another pharmacy and can't be dismissed without choosing.
     */
    private void showPersonalShortageDialog(String shortageItemName) {
        SpannableString title = new SpannableString(String
                .format("非常抱歉，当前该验方在%s缺药", shortageItemName));
        // The red span starts at 11, the length of the fixed text before %s, and covers exactly
        // the pharmacy name. For a 4-character name, the span runs from 11 to 15.
        title.setSpan(new ForegroundColorSpan(0xFFFF0000), 11,
                (11 + shortageItemName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //个人库单个缺药
        new ConfirmDialog(hostContext)
                .setTitle("药房缺药提示")
                .setMessage(title)
                .setNegativeButton("调用其他处方", (v) -> onOtherPrescriptionClicked(v))
                .setPositiveButton("选择其他药房", (v) -> onSphChangeClicked(v))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();
    }

    private void showSignatureRequiredDialog() {
        // Built once and reused on later calls. onDestroy dismisses it with the warning dialog.
        if (signatureDialog == null) {
            signatureDialog = new ConfirmDialog(hostContext);
            signatureDialog
                    .setTitle("您还没有电子签名，请先完成设置")
                    .setNegativeButton("放弃", null)
                    .setPositiveButton("去签名", (v) -> onSignatureSetupClicked(v));
        }
        signatureDialog.show();
    }

    /**
     * Reuses one dialog and replaces its message on each call. When it is already visible, only
     * the text changes and show is not called again.
     */
    private void showEditPrescriptionWarning(String msg) {
        if (warningDialog == null) {
            warningDialog = new ConfirmDialog(hostContext)
                    .setTitle("温馨提示")
                    .setSingleButton("修改处方", (v) -> onEditPrescriptionClicked(v))
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false);
        }
        warningDialog.setMessage(msg);
        if (warningDialog.isShowing()) {
            return;
        }
        warningDialog.show();
    }

    /**
     * Shown when no pharmacy can supply a "personal" prescription. Its single button clears the
     * invocation and opens the prescription picker.
     */
    private void showAllShortageWarning() {
        new ConfirmDialog(hostContext)
                .setTitle("药房缺药提示")
                .setMessage("当前该验方在平台所有药房暂时都处于缺药状态，请您修改处方，平台将尽快联系药房积极备药，给您带来不便非常抱歉~")
                .setSingleButton("调用其他处方", (v) -> onSelectOtherPrescription(v))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();
    }

    /**
     * Validation path for the electronic commit type: pharmacy, then patient, then diagnosis, then
     * advice, stopping at the first missing one. It returns false on every path, including the one
     * that opens the preview.
     */
    private boolean submitElectronicPrescription() {
        HashMap<String, String> map = new HashMap<>();
        map.put("oid", prescriptionId);
        map.put("commitType", "electronic");
        // The electronic commit sends an empty image list.
        map.put("imgs", "");

        String text2 = sphView.getText().toString();
        if (StringUtils.isEmpty(text2)) {
            ToastUtils.showShort("请选择药房");
            return false;
        }
        PatientInfo patientInfo = listener.getSelectedPatient();
        // A missing patient stops the submit without a toast.
        if (patientInfo == null) {
            return false;
        }
        // The diagnosis here comes from the selected patient, not from diagnosisInput, whatever
        // the order type is.
        String text = patientInfo.diagnosis;
        if (StringUtils.isEmpty(text)) {
            ToastUtils.showShort("请填写诊断信息");
            return false;
        }
        map.put("diagnosis", text);
        String doctorAdvice = doctorAdviceView.getText().toString();
        if (StringUtils.isEmpty(doctorAdvice)) {
            ToastUtils.showShort("请填写医嘱信息");
            return false;
        }
        map.put("doctorAdvice", doctorAdvice);
        map.put("doctorDesc", prescriptionDescInput.getText().toString());
        map.put("payObj", paymentMethodLayout.getPaymentMethod());

        PreviewCommitActivity.start(hostContext, orderType, orderInfo, patientInfo, map);
        return false;
    }

    /**
     * Replaces every price with "¥-". It is used when the dose count is 0 and before a pharmacy
     * refresh, until new prices arrive.
     */
    private void resetPriceViews() {
        processPriceView.setText(String.format("¥%s", "-"));
        excipientPriceView.setText(String.format("¥%s", "-"));
        totalPriceView.setText(String.format("¥%s", "-"));
        medicinePriceView.setText(String.format("¥%s", "-"));
        ysPriceView.setText(String.format("¥%s", "-"));
    }

    /**
     * Validates the standard submit in a fixed order (patient, diagnosis/complaint, medicines,
     * pharmacy, dose count, advice, payment) and toasts the first failure. The parameters gathered
     * along the way go to checkSignatureAndPreview. Every path returns false, and the signature
     * check continues asynchronously.
     */
    private boolean submitPrescription() {
        /* mobile age 年龄 name sex 性别 mid  patientId
         selfComplain 主诉
        diagnosis 诊断 doctorAdvice 医嘱 doctorDesc*/
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("oid", prescriptionId);
        PatientInfo patientInfo = listener.getSelectedPatient();
        if (patientInfo == null) {
            return false;
        }
        paramMap.put("mobile", patientInfo.mobile);
        paramMap.put("age", patientInfo.age);
        paramMap.put("name", patientInfo.name);
        paramMap.put("sex", patientInfo.sex);
        paramMap.put("sexName", patientInfo.sexName);
        paramMap.put("mid", patientInfo.mid);
        paramMap.put("patientId", patientInfo.patientId);
        paramMap.put("dispatchNotice", patientInfo.dispatchNotice);

        // Order type 601 takes the diagnosis from this fragment's own input field, not from the
        // patient, and skips the payment check below. It matches the views onViewCreated shows and hides for
        // 601.
        if (orderType == 601) {
            String beforeDiagnosis = diagnosisInput.getText().toString();
            if (StringUtils.isEmpty(beforeDiagnosis)) {
                ToastUtils.showShort("请填写诊断");
                return false;
            }
            paramMap.put("diagnosis", diagnosisInput.getText().toString());
        } else {
            String complain = patientInfo.complaint;
            // Order type 2 may omit the complaint and the doctor's advice. Its advice container is
            // hidden in onViewCreated, so the advice can't be entered.
            if (StringUtils.isEmpty(complain) && orderType != 2) {
                ToastUtils.showShort("请填写主诉信息");
                return false;
            }
            paramMap.put("selfComplain", complain);
            String diagnosis = patientInfo.diagnosis;
            if (StringUtils.isEmpty(diagnosis)) {
                ToastUtils.showShort("请填写诊断");
                return false;
            }
            paramMap.put("diagnosis", diagnosis);
        }
        // The medicine count is taken from the adapter only while the list is visible, so a hidden
        // list counts as zero even if its adapter still holds data.
        int addedMedicineCount = 0;
        if (medicineListLayout.getVisibility() == View.VISIBLE) {
            BaseQuickAdapter adapter = medicineListLayout.getAdapter();
            if (adapter != null && adapter.getData().size() > 0) {
                addedMedicineCount = adapter.getData().size();
            }
        }

        // A "personal" prescription can be submitted with zero counted medicines. Its event
        // handler hides the list, which would otherwise always fail this check.
        if (addedMedicineCount == 0 && !invokeType.equals("personal")) {
            ToastUtils.showShort("请添加药品");
            return false;

        }
        String text2 = sphView.getText().toString();
        if (StringUtils.isEmpty(text2)) {
            ToastUtils.showShort("请选择药房");
            return false;
        }
        // The dose count is read from the field, not from medicineCount, so a count typed but not
        // yet sent to the server still passes.
        int medicineNumber = StringUtils.toInt(quantityInput.getText().toString());
        if (medicineNumber == 0) {
            ToastUtils.showShort("请输入药品剂数");
            return false;
        }

        String doctorAdvice = doctorAdviceView.getText().toString();
        if (StringUtils.isEmpty(doctorAdvice) && orderType != 2) {
            ToastUtils.showShort("请填写医嘱信息");
            return false;
        }
        paramMap.put("doctorAdvice", doctorAdvice);
        paramMap.put("doctorDesc", prescriptionDescInput.getText().toString());
        // Type 601 hides the payment layout in onViewCreated, so payObj is neither checked nor
        // sent for it.
        if (orderType != 601) {
            String paymentMethod = paymentMethodLayout.getPaymentMethod();
            if (StringUtils.isEmpty(paymentMethod)) {
                ToastUtils.showShort("请选择支付方式");
                return false;
            }
            paramMap.put("payObj", paymentMethod);
        }
        LogUtils.e(" mid 提交预览 " + patientInfo.mid);
        // Preview opens only after the signature request succeeds, so this call returns before the
        // user sees anything.
        return checkSignatureAndPreview(paramMap, patientInfo);
    }

    /**
     * Clears the current invocation on the server by passing "0" as the invoke ID. On success it
     * puts the view back into the "usual" state: edit and invoke buttons visible, state button,
     * name and list hidden. It then reloads the medicines. Errors only show the message.
     */
    private void clearInvokedPrescription() {
        InvokePrescriptionUtils
                .invokePrescription(prescriptionId, "0",
                        new InvokePrescriptionUtils.InvokePrescriptionListener() {
                            @Override
                            public void onSuccess() {
                                invokeStateView.setVisibility(View.GONE);
                                editMedicineView.setVisibility(View.VISIBLE);
                                invokePrescriptionView.setVisibility(View.VISIBLE);
                                medicineListLayout.setVisibility(View.GONE);
                                prescriptionNameView.setVisibility(View.GONE);
                                invokeTitle = "";
                                invokeType = "usual";
                                // The reload also refreshes the pharmacy or the price, depending
                                // on whether medicines remain.
                                loadMedicines(3, prescriptionId);
                            }

                            @Override
                            public void onError(String msg) {
                                ToastUtils.showShort(msg);
                            }
                        });
    }

    /**
     * Opens the preview only when the doctor has a non-empty signature image. Otherwise it shows
     * the shared signature dialog. The return value doesn't reflect the asynchronous result.
     */
    private boolean checkSignatureAndPreview(HashMap<String, String> paramMap, PatientInfo p) {
        RetrofitClient.getInstance().getService().getSignature()
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<SignatureBean>() {
                    @Override
                    public void onSuccess(SignatureBean response) {
                        SignatureBean.DataBean data = response.data;
                        if (data != null && StringUtils.isNotEmpty(data.signImg)) {
                            PreviewCommitActivity
                                    .start(hostContext, orderType, orderInfo, p, paramMap);
                        } else {
                            // Loading is also cleared in onComplete. The early call here removes
                            // the indicator before the dialog appears.
                            listener.setLoading(false);
                            showSignatureRequiredDialog();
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

    private void onDeleteConfirmed(View v) {
        clearInvokedPrescription();
    }

    private void openMedicineEditor() {
        MedicineListEditActivity
                .startWithPrescribeName(hostContext, orderType, prescriptionId, listener.getMobile(), medicineType,
                        invokeTitle);
    }

    /**
     * Returning true on Done consumes the action after the keyboard is hidden and the field loses
     * focus. Other actions fall through to the default handling.
     */
    private boolean onQuantityEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideSoftInput(quantityInput);
            quantityInput.clearFocus();
            return true;
        }
        return false;
    }

    /**
     * Called by the keyboard watcher. Nothing is sent while the keyboard is shown or when the
     * count is unchanged. For example, with medicineCount 3, typing 5 and hiding the keyboard
     * submits 5, and hiding it again while the field still reads 5 does nothing.
     */
    private void onQuantityFocusChanged(boolean flag) {
        String quantityString = quantityInput.getText().toString();
        int quantity = StringUtils.toInt(quantityString);
        if (medicineCount == quantity || flag) {
            return;
        }
        submitMedicineCount(quantity);
    }

    /**
     * Clears the current invocation before opening the picker, so the next invoke result starts
     * from the "usual" state.
     */
    private void onOtherPrescriptionClicked(View v) {
        clearInvokedPrescription();
        InvokePrescriptionActivity
                .start(hostContext, orderType, prescriptionId, listener.getMobile(),
                        medicineType.contentList.medicineType);
    }

    private void onSphChangeClicked(View v) {
        SphChangeActivity.start(hostContext, prescriptionId);
    }

    private void onSignatureSetupClicked(View v) {
        ElectronicSignatureActivity.start(hostContext);
    }

    /**
     * Same branch as the substitute dialog's confirm: clear a read-only invocation, otherwise open
     * the editor.
     */
    private void onEditPrescriptionClicked(View view) {
        if (editMedicineView.getVisibility() != View.VISIBLE) {
            clearInvokedPrescription();
        } else {
            MedicineListEditActivity
                    .start(hostContext, orderType, prescriptionId, listener.getMobile(), medicineType);
        }
    }

    /**
     * Same steps as onOtherPrescriptionClicked, used by the all-shortage dialog's single button.
     */
    private void onSelectOtherPrescription(View v) {
        clearInvokedPrescription();
        InvokePrescriptionActivity
                .start(hostContext, orderType, prescriptionId, listener.getMobile(),
                        medicineType.contentList.medicineType);
    }

    /**
     * Reloads the medicine list. The type argument is only logged. A non-empty list is shown and
     * followed by a pharmacy refresh, which owns the loading state from then on. An empty list
     * reprices and hides the list. A missing data block only hides the list.
     */
    private void loadMedicines(int type, String prescriptionId) {
        LogUtils.i("qdd " + type);
        listener.setLoading(true);
        RetrofitClient
                .getInstance().getService()
                .medicinesPrescription(prescriptionId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<MedicineList>() {
                    @Override
                    public void onSuccess(MedicineList medicineList) {

                        MedicineList.DataBean data = medicineList.data;
                        if (data != null) {
                            List<MedicineInfo> medicines = data.medicines;
                            if (medicines != null && medicines.size() > 0) {
                                medicineListLayout.setVisibility(View.VISIBLE);
                                medicineListLayout.setNewData(medicines);
                                // Returning here leaves loading on; refreshSph turns it on again
                                // and clears it in its own onComplete.
                                refreshSph();
                                return;
                            } else {
                                // The field is used, not the parameter, although callers in this
                                // class pass the same id.
                                refreshPrice(PrescriptionFragment.this.prescriptionId);
                            }
                        }
                        // Reached for an empty list or a null data block. The list is hidden and
                        // the loading state ends here.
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

    /**
     * Stores the arguments under the keys onCreate reads back. prescriptionData must not be null,
     * because onCreate reads medicinType from it.
     */
    public static PrescriptionFragment newInstance(int orderType, OrderInfo orderInfo,
            UpdatePrescriptionBean.DataBean prescriptionData) {
        Bundle bundle = new Bundle();
        PrescriptionFragment prescriptionFragment = new PrescriptionFragment();
        bundle.putInt("OrderType", orderType);
        bundle.putParcelable("OrderInfo", orderInfo);
        bundle.putParcelable("PrescriptionInfoBean", prescriptionData);
        prescriptionFragment.setArguments(bundle);
        return prescriptionFragment;
    }

    /**
     * Loads assist-decocting options and shows the process row only when some option is marked
     * default.
     */
    private void loadAssistDecoctingProcess() {
        RetrofitClient
                .getInstance().getService()
                .refreshAssistDecoctingPrescription(prescriptionId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<AssistDecocting>() {
                    @Override
                    public void onSuccess(AssistDecocting assistDecocting) {
                        AssistDecocting.DataBean data = assistDecocting.data;
                        if (data != null) {
                            {
                                processList = (ArrayList) data.assistDecocting;
                                if (processList != null && processList.size() > 0) {
                                    // A single option with code 0 returns without touching the
                                    // row, so it keeps whatever visibility it had.
                                    if (processList.size() == 1) {
                                        if (processList.get(0).code == 0) {
                                            return;
                                        }
                                    }
                                    // The row is made visible before the loop, but if no option
                                    // has isDefault == 1 the loop ends and the row is hidden again
                                    // below. For example, two options with isDefault 0 and 1 show
                                    // the second name; two with 0 and 0 hide the row.
                                    processContainer.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < processList.size(); i++) {
                                        ProcessInfo processInfo = processList.get(i);
                                        if (processInfo.isDefault == 1) {
                                            processView.setText("" + processInfo.name);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        processContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        processContainer.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * The processing type of the current medicine type selects which section to refresh. Only one
     * of process and excipient is loaded per call.
     */
    private void loadProcessOrExcipient() {
        if ("assistDecocting".equals(medicineType.contentList.processType)) {
            loadAssistDecoctingProcess();
        } else {
            loadExcipientPrescription();
        }
    }

    /**
     * Loads excipients and shows the row only when the default has a non-empty title and the
     * option list is not empty. In every other case the row ends hidden.
     */
    private void loadExcipientPrescription() {
        RetrofitClient
                .getInstance().getService()
                .refreshExcipientPrescription(prescriptionId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<RefreshExcipient>() {
                    @Override
                    public void onSuccess(RefreshExcipient refreshExcipient) {
                        RefreshExcipient.DataBean data = refreshExcipient.data;
                        if (data != null) {

                            RefreshExcipient.DataBean.ExcipientBean excipient = data.excipient;
                            if (excipient != null) {
                                ExcipientInfo excipientInfo = excipient.defaultX;
                                if (excipientInfo != null && StringUtils
                                        .isNotEmpty(excipientInfo.excipientTitle)) {
                                    // excipient.list is dereferenced without a null check at this
                                    // point.
                                    if (excipient.list.size() > 0) {
                                        excipientContainer.setVisibility(View.VISIBLE);
                                        ExcipientInfo defaultX = excipient.defaultX;
                                        excipientView.setText(defaultX.excipientTitle);
                                        return;
                                    }
                                }
                            }
                        } else {
                            // A missing data block shows the server message before the row is
                            // hidden.
                            ToastUtils.showShort(refreshExcipient.message);
                        }
                        excipientContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        excipientContainer.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Fetches prices and fills the same views bindPrescriptionData fills, using the same showYS
     * rule. It does nothing until a dose count has been accepted. The YS row is shown when showYS
     * is 1 but never hidden here.
     */
    private void refreshPrice(String prescriptionId) {
        if (medicineCount == 0) {
            return;
        }
        RetrofitClient
                .getInstance().getService()
                .refreshPricePrescription(prescriptionId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<ReflushPrice>() {
                    @Override
                    public void onSuccess(ReflushPrice reflushPrice) {
                        PrescriptionPrice priceInfo = reflushPrice.data;
                        if (priceInfo != null) {
                            processPriceView.setText(String.format("¥%s", priceInfo.processPrice));
                            excipientPriceView
                                    .setText(String.format("¥%s", priceInfo.excipientPrice));
                            totalPriceView.setText(String.format("¥%s", priceInfo.total));
                            medicinePriceView.setText(String.format("¥%s",
                                    priceInfo.showYS == 0 ? priceInfo.medicinePriceAndYS
                                            : priceInfo.medicinePrice));
                            if (priceInfo.showYS == 1) {
                                ysContainer.setVisibility(View.VISIBLE);
                                ysPriceView.setText(String.format("¥%s", priceInfo.YS));
                            }
                        } else {
                            ToastUtils.showShort(reflushPrice.message);
                        }
                    }
                });
    }

    /**
     * Reloads the pharmacy choice for the current medicines and decides the next step. No pharmacy
     * means a warning. Missing medicines mean a shortage or substitute dialog. Otherwise, when the
     * default item has a name, prices and the process or excipient section are reloaded. Loading
     * is cleared in onComplete on every path.
     */
    private void refreshSph() {
        listener.setLoading(true);
        RetrofitClient
                .getInstance().getService()
                .refreshSphPrescription(this.prescriptionId, 0)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<RefreshSph>() {
                    @Override
                    public void onSuccess(RefreshSph refreshSph) {
                        if (refreshSph.data != null) {
                            // Prices are blanked first so that old prices never stay shown after a
                            // shortage result that stops the chain.
                            resetPriceViews();
                            RefreshSph.SphBean refreshSphSph = refreshSph.data.sph;
                            if (refreshSphSph != null) {
                                RefreshSph.DefaultBean sphDefaultBean = refreshSphSph.defaultX;
                                if (sphDefaultBean != null) {
                                    // sphList is replaced only when a default is present, so a
                                    // response without one keeps the previous list.
                                    sphList = refreshSphSph.list;
                                    if (sphDefaultBean.item != null) {
                                        sphView.setText(sphDefaultBean.item.sphName);
                                    }
                                    boolean isPersonalIncluded = invokeType.equals("personal");
                                    // noSph takes priority over dontHave. A "personal"
                                    // prescription with a default item gets the all-shortage
                                    // dialog; any other case gets the edit warning with the
                                    // server's reason.
                                    if (sphDefaultBean.noSph) {
                                        if (isPersonalIncluded && sphDefaultBean.item != null) {
                                            showAllShortageWarning();
                                        } else {
                                            showEditPrescriptionWarning(sphDefaultBean.noSphReason);
                                        }
                                        return;
                                    }
                                    List<RefreshSph.DontHaveBean> dontHaveList = sphDefaultBean.dontHave;
                                    // A "personal" prescription with a default item gets its own
                                    // shortage dialog naming that pharmacy. All other shortages go
                                    // to the substitute dialog.
                                    if (dontHaveList != null && dontHaveList.size() > 0) {
                                        if (isPersonalIncluded
                                                && (sphDefaultBean.item) != null) {
                                            showPersonalShortageDialog(sphDefaultBean.item.sphName);
                                            return;
                                        }
                                        showSubstituteDialog(sphDefaultBean);
                                        return;
                                    }
                                    // Only a default item with a non-empty name continues the
                                    // chain. Without one, prices stay at "-".
                                    if (sphDefaultBean.item != null
                                            && !StringUtils.isEmpty(sphDefaultBean.item.name)) {
                                        refreshPrice(prescriptionId);
                                        loadProcessOrExcipient();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        listener.setLoading(false);
                    }
                });
    }

    /**
     * Guarded because diagnosisInput exists only after onViewCreated. Earlier calls are ignored.
     */
    public void setDiagnosis(StringBuilder sb) {
        if (diagnosisInput != null) {
            diagnosisInput.setText(sb);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registration here pairs with unregister in onDestroy. Sticky subscribers below receive the last
        // matching event again as soon as this happens.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        // Fails fast when the fragment was not created through newInstance.
        Objects.requireNonNull(arguments, "Arguments == Null");
        orderInfo = arguments.getParcelable("OrderInfo");
        orderType = arguments.getInt("OrderType");
        prescriptionData = arguments.getParcelable("PrescriptionInfoBean");
        // prescriptionData is dereferenced without a check, so the arguments must carry it.
        medicineType = prescriptionData.medicinType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_prescription, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that the dialogs and callbacks created later do not keep the activity. Async
        // callbacks that arrive after this point would see null.
        hostContext = null;
        ConfirmDialog.dismissAll(signatureDialog, warningDialog);

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // All lookups must come before bindPrescriptionData at the end, which writes to these
        // views.
        contentView = findView(R.id.content);
        TextView submitting = findView(R.id.submitting);
        submitting.setOnClickListener(this);
        // The finish-selection button is visible only for order types 3 and 0; its click calls
        // listener.finishSelection.
        if (orderType == 3 || orderType == 0) {
            submitting.setVisibility(View.VISIBLE);
        }

        typeContainer = findView(R.id.type_container);
        diagnosisInputLayout = findView(R.id.diagnosis_input_container);
        diagnosisInput = findView(R.id.before_diagnosis_input);
        diagnosisLabelView = findView(R.id.diagnosis_label_view);
        diagnosisLabelView.setOnClickListener(this);
        // Type 601 swaps the medicine-type row for a local diagnosis input, and submitPrescription
        // reads its diagnosis from that input.
        if (orderType == 601) {
            typeContainer.setVisibility(View.GONE);
            diagnosisInputLayout.setVisibility(View.VISIBLE);
        }
        medicineTypeView = findView(R.id.medicine_type_view);
        medicineTypeView.setOnClickListener(this);
        sphView = findView(R.id.sph_view);
        sphView.setOnClickListener(this);
        medicineListLayout = findView(R.id.medicine_layout);
        medicineListLayout.setVisibility(View.GONE);
        medicineListLayout.setOnCustomClickListener(() -> openMedicineEditor());
        excipientContainer = findView(R.id.excipient_container);
        excipientView = findView(R.id.excipient_view);
        processContainer = findView(R.id.process_container);
        processView = findView(R.id.process_view);
        processContainer.setOnClickListener(this);
        excipientContainer.setOnClickListener(this);
        invokePrescriptionView = findView(R.id.invoke_prescription_view);
        invokePrescriptionView.setOnClickListener(this);
        editMedicineView = findView(R.id.edit_medicine_view);
        editMedicineView.setOnClickListener(this);
        invokeStateView = findView(R.id.invoke_state_view);
        invokeStateView.setOnClickListener(this);
        prescriptionNameView = findView(R.id.prescription_name_view);
        LinearLayout doctorAdviceContaner = findView(R.id.doctor_advice_container);
        // Type 2 hides the advice container, which is why its advice is optional on submit.
        if (orderType == 2) {
            doctorAdviceContaner.setVisibility(View.GONE);
        }
        doctorAdviceView = findView(R.id.doctor_advice_view);
        doctorAdviceCounterView = findView(R.id.doctor_advice_counter_view);
        doctorAdviceView.setOnClickListener(this);
        quantityInput = findView(R.id.medicine_quantity_input);
        quantityInput.setOnEditorActionListener(
                (v, actionId, event) -> onQuantityEditorAction(v, actionId, event));
        descCounterView = findView(R.id.prescription_desc_counter_view);
        prescriptionDescInput = findView(R.id.prescription_desc_input);
        prescriptionDescInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Counter against a 1000-character limit, updated after every change, including
                // the setText in bindPrescriptionData.
                descCounterView.setText(String.format("%s/1000", s.length()));
            }
        });
        processPriceView = findView(R.id.process_price_view);
        excipientPriceView = findView(R.id.excipient_price_view);
        medicinePriceView = findView(R.id.total_medicine_price_view);
        ysContainer = findView(R.id.ys_container);
        ysPriceView = findView(R.id.total_ys_price_view);
        totalPriceView = findView(R.id.total_price_view);
        paymentMethodLayout = findView(R.id.payment_method_layout);
        if (orderType == 601) {
            paymentMethodLayout.setVisibility(View.GONE);
        }
        // hostContext is set in onAttach, which runs before this, so it is available here.
        paymentMethodLayout
                .setTipString(hostContext.getResources().getString(R.string.pickUpMedicineTip));

        // recalculates the dose count once the keyboard is hidden
        KeyboardWatcher.watch(getActivity(), focused -> onQuantityFocusChanged(focused));
        // Runs last, once every view and listener is in place.
        bindPrescriptionData();
    }

    /**
     * Result of the processing chooser: shows the chosen name and reprices. A null event is
     * ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAssistDecoctingSelectedResultEvent(ProcessInfo processEvent) {
        if (processEvent == null) {
            return;
        }
        processView.setText("" + processEvent.name);
        refreshPrice(prescriptionId);
    }

    @Override
    public void onClick(View v) {
        // Each case opens the matching editor or picker with prescriptionId. Results come back
        // through the EventBus subscribers below, not through activity results.
        switch (v.getId()) {
            case R.id.submitting:
                this.listener.finishSelection();
                break;
            case R.id.diagnosis_label_view:
                DiagnosisLabelActivity.start(this.hostContext, 1);
                break;
            case R.id.medicine_type_view:
                MedicineChangeActivity
                        .start(this.hostContext, 1, this.prescriptionId, this.medicineType);
                break;
            case R.id.sph_view:
                // Without alternative pharmacies, the tap is ignored.
                if (this.sphList == null || this.sphList.size() == 0) {
                    return;
                }
                SphChangeActivity.start(this.hostContext, this.prescriptionId);
                break;
            case R.id.medicine_layout:
            case R.id.edit_medicine_view:
                MedicineListEditActivity
                        .startWithPrescribeName(this.hostContext, this.orderType, this.prescriptionId, this.listener
                                .getMobile(), this.medicineType, this.invokeTitle);
                break;
            case R.id.doctor_advice_view:
                // The advice editor needs a selected patient, so without one the tap does nothing.
                if (this.listener.getSelectedPatient() == null) {
                    return;
                }
                DoctorAdviceEditActivity
                        .launchWithAdvice(this.hostContext, 0, 1, this.prescriptionId, this.listener
                                        .getSelectedPatient(),
                                this.doctorAdviceView.getText().toString());
                break;
            case R.id.excipient_container:
                ExcipientChangeActivity.start(this.hostContext, this.prescriptionId);

                break;
            case R.id.invoke_state_view:
                // A "personal" invocation asks for confirmation before it is cleared. Other types
                // are cleared straight away.
                if ("personal".equals(invokeType)) {
                    new ConfirmDialog(hostContext)
                            .setTitle("您确认要删除处方？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确认", (view) -> onDeleteConfirmed(view))
                            .show();
                    return;
                }
                clearInvokedPrescription();
                break;
            case R.id.invoke_prescription_view:
                InvokePrescriptionActivity.start(this.hostContext, this.orderType, this.prescriptionId,
                        this.listener.getMobile(), this.medicineType.contentList.medicineType);
                break;
            case R.id.process_container:
                ArrayList<ProcessInfo> processInfoList = this.processList;
                // With fewer than two options there is nothing to choose, so no chooser opens.
                if (processInfoList != null && processInfoList.size() >= 2) {
                    AssistDecoctingFragment
                            .newInstance(this.prescriptionId, this.processList)
                            .show(getChildFragmentManager());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes the returned advice and its count out of 200. Events with an enterType other than 1
     * are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDoctorAdviceResultEvent(AdviceEvent event) {
        if (event == null || event.enterType != 1) {
            return;
        }
        doctorAdviceView.setText(event.advice);
        doctorAdviceCounterView.setText(String.format("%s/200", event.advice.length()));
    }

    /**
     * Shows the newly chosen excipient title. Prices are not refreshed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExcipientChangeEvent(ExcipientInfo info) {
        if (info == null) {
            return;
        }
        excipientView.setText("" + info.excipientTitle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInvokePrescriptionEvent(InvokePrescriptionUtils.InvokeResultEvent event) {
        if (event == null) {
            return;
        }
        // Stored before branching, so even an unknown type changes the validation and shortage
        // rules.
        invokeType = event.invokeType;
        if ("personal".equals(event.invokeType)) {
            medicineListLayout.setVisibility(View.GONE);
            invokeStateView.setVisibility(View.VISIBLE);
            editMedicineView.setVisibility(View.GONE);
            invokePrescriptionView.setVisibility(View.GONE);
            prescriptionNameView.setVisibility(View.VISIBLE);
            prescriptionNameView.setText(event.invokeTitle + "(验方名称)");
            refreshSph();
            return;
        } else if ("history".equals(event.invokeType)) {
            LogUtils.e("调用历史处方");
            if (event.needEdit == 1) {
                loadMedicines(4, prescriptionId);
                return;
            }
        } else if ("platform".equals(event.invokeType)) {
            editMedicineView.setVisibility(View.VISIBLE);
            invokeStateView.setVisibility(View.VISIBLE);
            invokePrescriptionView.setVisibility(View.GONE);
            prescriptionNameView.setVisibility(View.VISIBLE);
            invokeTitle = event.invokeTitle;
            prescriptionNameView.setText(event.invokeTitle + "(经方名称)");
            MedicineListEditActivity
                    .startWithPrescribeName(this.hostContext, this.orderType, this.prescriptionId, this.listener
                            .getMobile(), this.medicineType, this.invokeTitle);
            return;
        } else if (!"usual".equals(event.invokeType)) {
            return;
        } else {
            editMedicineView.setVisibility(View.VISIBLE);
            invokeStateView.setVisibility(View.GONE);
            invokePrescriptionView.setVisibility(View.VISIBLE);
            // The name row ends up visible, because the second call overrides the first.
            prescriptionNameView.setVisibility(View.GONE);
            prescriptionNameView.setVisibility(View.VISIBLE);
            prescriptionNameView.setText(event.invokeTitle + "(常用方名称)");
        }
        // Reached only by "usual" and by "history" events that don't need reloading.
        MedicineListEditActivity
                .start(this.hostContext, this.orderType, this.prescriptionId, this.listener.getMobile(),
                        this.medicineType);
    }

    /**
     * Applies a new medicine type. A "personal" invocation is cleared when the type's medicineType
     * differs from the current one. Events with enterType other than 1, or with no medicine type,
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMedicineChangeEvent(MedicineChangeEvent event) {
        if (event == null || event.enterType != 1 || event.medicineType == null) {
            return;
        }
        // The comparison uses the old medicineType, so it must run before the assignment below.
        if (invokeType.equals("personal") && !medicineType.contentList.medicineType
                .equals(event.medicineType.contentList.medicineType)) {
            clearInvokedPrescription();
        }
        medicineType = event.medicineType;
        medicineTypeView.setText(medicineType.typeName + "-" + medicineType
                .contentList.name);
        // Both sections are hidden until refreshSph finishes its chain and reloads one of them.
        excipientContainer.setVisibility(View.GONE);
        processContainer.setVisibility(View.GONE);
        refreshSph();
    }

    /**
     * After the editor closes, medicines are always reloaded. When they were changed, the view
     * first drops back to the "usual" state, because an edited list is no longer the invoked
     * prescription.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMedicineEditResultEvent(MedicineEditEvent event) {
        if (event == null) {
            return;
        }
        if (event.changed) {
            invokeStateView.setVisibility(View.GONE);
            invokePrescriptionView.setVisibility(View.VISIBLE);
            invokeTitle = "";
            invokeType = "usual";
            prescriptionNameView.setVisibility(View.GONE);
        }
        loadMedicines(5, prescriptionId);
    }

    /**
     * Any pharmacy change reruns the pharmacy refresh, whatever the event carries.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSphChangeResultEvent(SphChangeEvent sphChangeEvent) {
        if (sphChangeEvent == null) {
            return;
        }
        refreshSph();
    }

    /**
     * Entry point for the host's submit. Loading is turned on, and the rounded order type 900 or
     * 1000 selects the electronic path. Both paths return false, so loading is cleared as soon as
     * validation returns, and the signature request clears it again in its own callbacks.
     */
    public void submitPreview() {
        listener.setLoading(true);
        int type = OrderContact.getRounding(this.orderType);
        if (type == 900 || type == 1000) {
            listener.setLoading(submitElectronicPrescription());
        } else {
            listener.setLoading(submitPrescription());
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored before the type check, so hostContext is set even when the exception below is
        // thrown.
        hostContext = context;
        // The host must implement PatientDataView. Attaching to any other context fails
        // immediately rather than on the first listener call.
        if (!(context instanceof PatientDataView)) {
            throw new IllegalStateException("Attach must implement OnQuickTreatmentActivityListener ");
        }
        listener = (PatientDataView) context;

    }
}
