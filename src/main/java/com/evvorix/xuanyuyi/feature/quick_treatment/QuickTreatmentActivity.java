/*
 * Runs the quick-prescription screen. It reads the order type, master order id, patient,
 * prescription id, invoke id and edit flag from the launch intent, then sets up the patient and
 * complaint views for that order type. It then either creates a new prescription on the server or
 * loads an existing one, and passes the returned data to child fragments: an
 * electronic-prescription editor plus an upload fragment, or a single patent-medicine editor in
 * the same container. The patient can come from a mobile-number search, a hand-filled form, the
 * intent or an InvokePatientActivity result; fragments read it back through the PatientDataView
 * methods. EventBus delivers label picks and call-state changes while the activity is alive.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.common.event.CallStateEvent;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.CustomViewPager;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.SwitchButton;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.custom_view.ActionDialogFragment;
import com.evvorix.xuanyuyi.data.bean.consulation.CommonLabelResult;
import com.evvorix.xuanyuyi.data.bean.consulation.GetPatientId;
import com.evvorix.xuanyuyi.data.bean.order.OrderContact;
import com.evvorix.xuanyuyi.data.bean.order.OrderInfo;
import com.evvorix.xuanyuyi.data.bean.patient.DoctorAdviceInfoResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.SearchPatient;
import com.evvorix.xuanyuyi.data.bean.prescription.UpdatePrescriptionBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.chat.ChatManager;
import com.evvorix.xuanyuyi.feature.chat.CallSessionManager;
import com.evvorix.xuanyuyi.feature.consultation.ConsultationLaunchActivity;
import com.evvorix.xuanyuyi.feature.consultation.RemoteTreatmentRepository;
import com.evvorix.xuanyuyi.util.SimpleTextWatcher;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.StringUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuickTreatmentActivity extends BaseActivity implements PatientDataView {

    @BindView(R.id.titlebar)
    TitleBarView titleBarView;
    @BindView(R.id.calling_tip_view)
    CallingTipView callingTipView;
    @BindView(R.id.vp_treatment_container)
    CustomViewPager vpTreatmentContainer;
    @BindView(R.id.tvCommitPrescription)
    TextView tvCommitPrescription;
    @BindView(R.id.etPatientMobile)
    EditText etPatientMobile;
    @BindView(R.id.tvInvitePatients)
    TextView tvInvitePatients;
    @BindView(R.id.tvInvokePatient)
    TextView tvInvokePatient;
    @BindView(R.id.llPatientInfoInput)
    LinearLayout llPatientInfoInput;
    @BindView(R.id.tvPatientName)
    TextView tvPatientName;
    @BindView(R.id.tvPatientSex)
    TextView tvPatientSex;
    @BindView(R.id.tvPatientSexSelect)
    TextView tvPatientSexSelect;
    @BindView(R.id.etPatientAge)
    EditText etPatientAge;
    @BindView(R.id.tvPatientAge)
    TextView tvPatientAge;
    @BindView(R.id.etPatientName)
    EditText etPatientName;
    @BindView(R.id.llPatientInfo)
    LinearLayout llPatientInfo;
    @BindView(R.id.llPatientMobile)
    LinearLayout llPatientMobile;
    @BindView(R.id.etPatientComplaint)
    EditText etPatientComplaint;
    @BindView(R.id.llDiagnosisRoot)
    LinearLayout llDiagnosisRoot;
    @BindView(R.id.llMainSuitRoot)
    LinearLayout llMainSuitRoot;

    @BindView(R.id.etDiagnosisCommonly)
    EditText etDiagnosisCommonly;

    @BindView(R.id.tvDiagnosisCommonlyLabel)
    TextView tvDiagnosisCommonlyLabel;
    @BindView(R.id.tvMainSuitNum)
    TextView tvMainSuitNum;
    @BindView(R.id.tvSuitCommonlyLabel)
    TextView tvSuitCommonlyLabel;
    @BindView(R.id.flNoticePatient)
    FrameLayout flNoticePatient;

    @BindView(R.id.btnNoticePatient)
    SwitchButton btnNoticePatient;
    @BindView(R.id.llPatientInfoRoot)
    LinearLayout llPatientInfoRoot;
    @BindView(R.id.quickTreatmentTitleBarView)
    QuickTreatmentTitleBarView quickTreatmentTitleBarView;
    @BindView(R.id.flTreatment)
    FrameLayout flTreatment;
    @BindView(R.id.cvPatientInfo)
    View cvPatientInfo;
    @BindView(R.id.tvUploadTreatmentCover)
    TextView tvUploadTreatmentCover;
    @BindView(R.id.tvConsulationHint)
    TextView tvConsulationHint;

    @BindView(R.id.loadingView)
    LoadingView mLoadingView;
    /**
     * True while the prescription tab rather than the upload tab is active; the commit handler
     * reads it to choose which fragment to submit.
     */
    private boolean isPrescriptionTab;
    /**
     * Created only in the non-patent branches of the two load callbacks, together with
     * uploadFragment; switchTab does nothing until both exist.
     */
    private PrescriptionFragment prescriptionFragment;
    private UploadTreatmentFragment uploadFragment;
    /**
     * Current patient shared by the search, form, picker and result paths; getSelectedPatient
     * validates it before fragments or the consultation request use it.
     */
    private PatientInfo patientInfo;
    /**
     * Text for the commit button on the prescription tab; setupPatientViews swaps it for order
     * type 601 before switchTab ever reads it.
     */
    private String submitButtonText = "预览并提交";
    /**
     * Compile-time constant, so it can serve as a case label in onActivityResult to match results
     * from InvokePatientActivity.
     */
    private final int invokePatientRequestCode = 1001;
    private int orderType;

    /**
     * Set in initViews for order types 7 and 903 before either load starts, because both load
     * callbacks branch on it to build the fragments.
     */
    private boolean isPatentMedicine;
    private PrescriptionEditFragment patentFragment;
    /**
     * Compared against the loaded prescription's sourceType to decide which tab opens when an
     * existing prescription is edited.
     */
    private final String electronicSourceType = "electronic";

    /**
     * These defaults apply only until onCreate overwrites them with the intent extras.
     */
    private String masterOid = "";
    private String prescriptionId = "";
    private boolean editMedicine;
    private String invokeId = "";

    /**
     * 加载新的处方
     */
    private void loadNewPrescription() {
        // Asks the server for a fresh prescription, sending 1 for patent medicine and 0 otherwise.
        // It builds the fragments from the returned data and hides the loading view when the
        // stream completes.
        RetrofitClient.getInstance().getService().createPrescription(isPatentMedicine ? 1 : 0)
                .compose(bindToLifecycle())
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<UpdatePrescriptionBean>() {
                    @Override
                    public void onSuccess(UpdatePrescriptionBean response) {
                        UpdatePrescriptionBean.DataBean data = response.data;
                        // With no data no fragment is created, so the patient section stays in its
                        // initial state and switchTab keeps returning early.
                        if (data == null) return;
                        llPatientInfoRoot.setVisibility(View.VISIBLE);
                        if (isPatentMedicine) {
                            // Patent medicine uses one editor that replaces the container's
                            // content directly; no tabs are involved because initViews hid the tab
                            // bar.
                            patentFragment = PrescriptionEditFragment.newInstance(orderType, buildOrderInfo(data.oid), data);
                            showPatentFragment();
                        } else {
                            prescriptionFragment = PrescriptionFragment.newInstance(orderType, buildOrderInfo(data.oid), data);
                            uploadFragment = UploadTreatmentFragment.newInstance(orderType, buildOrderInfo(data.oid), data);
                            // Selecting the prescription tab here happens after both fragments
                            // exist, so a switchTab call triggered by this selection passes its
                            // null guard.
                            quickTreatmentTitleBarView.selectTab(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Runs on completion whatever the success branch did, so the spinner shown
                        // in initViews is cleared.
                        mLoadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Fetches the medical record of a remote-consultation order and copies its chief complaint
     * into the complaint field.
     */
    private void loadMedicalInfo(String masterOid) {
        RetrofitClient.getInstance().getService().getMedicalInfo(masterOid)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<DoctorAdviceInfoResponse>() {
                    @Override
                    public void onSuccess(DoctorAdviceInfoResponse response) {
                        // Order types 605 and 606 ignore this response. Their complaint comes from
                        // the existing prescription that initViews loads for them.
                        if (orderType == 605 || orderType == 606) return;
                        DoctorAdviceInfoResponse.DataBean data = response.data;
                        if (data != null) {
                            String chiefComplaint = data.chiefComplaint;
                            // An empty chief complaint leaves whatever the doctor already typed in
                            // place.
                            if (StringUtils.isNotEmpty(chiefComplaint))
                                etPatientComplaint.setText(chiefComplaint);
                        }
                    }
                });
    }

    /**
     * Each call returns a new OrderInfo built from the activity's ids. In the non-patent branches
     * the editor and the upload fragment therefore each get their own instance.
     */
    private OrderInfo buildOrderInfo(String prescriptionID) {
        OrderInfo info = new OrderInfo();
        info.masterOid = masterOid;
        info.prescriptionID = prescriptionID;
        info.invokeID = invokeId;
        info.isEditMedicine = editMedicine;
        return info;
    }


    /**
     * Registers or looks up the patient on the server, then opens ConsultationLaunchActivity. The
     * loading view stays on from the start of the request until the stream completes.
     */
    private void startConsultation(PatientInfo patientInfo) {
        setLoading(true);
        RetrofitClient.getInstance().getService()
                .getPatientId(patientInfo.mobile,
                        patientInfo.name, patientInfo.age,
                        patientInfo.sex, patientInfo.patientId, patientInfo.mid)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<GetPatientId>() {
                    @Override
                    public void onSuccess(GetPatientId getPatientId) {
                        if (getPatientId.data != null) {
                            // The returned ids are turned into strings by concatenation, so a
                            // numeric 42 becomes "42", and they are written back into the same
                            // PatientInfo passed to the next screen.
                            patientInfo.patientId = getPatientId.data.patientId + "";
                            patientInfo.mid = getPatientId.data.mid + "";
                            ConsultationLaunchActivity.startWithComplaint(context,
                                    patientInfo,
                                    patientInfo.complaint.trim());
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        setLoading(false);
                    }
                });
    }

    /**
     * Configures the patient, complaint and notice sections from orderType and from whether a
     * patient arrived with the intent, and attaches the watchers and switch listener.
     */
    private void setupPatientViews() {
        // Without a patient the mobile entry and the invite and invoke actions are shown; with
        // one, only the read-only summary is shown.
        if (patientInfo == null) {
            llPatientMobile.setVisibility(View.VISIBLE);
            llPatientInfo.setVisibility(View.GONE);
            tvInvitePatients.setVisibility(View.VISIBLE);
            tvInvokePatient.setVisibility(View.VISIBLE);
        } else {
            llPatientInfo.setVisibility(View.VISIBLE);
            llPatientMobile.setVisibility(View.GONE);
        }

        // The notify-patient switch only appears for order types 1, 3 and 7 when no patient was
        // supplied.
        if (((orderType == 3) ||
                (orderType == 1) ||
                (orderType == 7)) && patientInfo == null)
            flNoticePatient.setVisibility(View.VISIBLE);
        // For the 900 group the complaint is read-only and the common-complaint shortcut is
        // hidden.
        if (OrderContact.getRounding(orderType) == 900) {
            tvSuitCommonlyLabel.setVisibility(View.GONE);
            etPatientComplaint.setEnabled(false);
            etPatientComplaint.setFocusable(false);
        }

        etPatientMobile.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A search fires only when the text is an exact mobile number. Every edit that
                // leaves a valid number triggers another search.
                if (RegexUtils.isMobileExact(s)) {
                    searchPatient(s.toString());
                }
            }
        });
        // These order types have no complaint section at all.
        if (orderType == 2
                || orderType == 901
                || orderType == 902
                || orderType == 1001
                || orderType == 1002) {
            llMainSuitRoot.setVisibility(View.GONE);
        }
        // The 600 group is remote consultation: it loads the record's complaint and asks for both
        // doctors' names so the guidance hint can be shown.
        if (OrderContact.getRounding(orderType) == 600) {
            loadMedicalInfo(masterOid);
            RemoteTreatmentRepository.getInstance()
                    .requestRemoteDoctors(masterOid, (sponsorDoctorName, consultationDoctorName) -> showConsultationHint(sponsorDoctorName, consultationDoctorName));

        }
        // For 601 the patient card is hidden, the button reads as send rather than submit, and a
        // custom chat notice is sent for masterOid.
        if (orderType == 601) {
            cvPatientInfo.setVisibility(View.GONE);
            submitButtonText = "预览并发送";
            ChatManager.getInstance().sendCustomNotice("sponsorDoctorActConsultationDoctorPrescripting", masterOid, false);
        }
        tvCommitPrescription.setText(submitButtonText);
        etPatientComplaint.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Live counter against a 500-character limit; for example 12 characters show
                // "12/500".
                tvMainSuitNum.setText(String.format("%s/500", s.length()));
            }
        });

        if (patientInfo != null) {
            // The mobile number of a patient passed in with the intent is cleared before display;
            // only name, sex and age are shown.
            patientInfo.mobile = "";

            tvPatientName.setText(patientInfo.name);
            tvPatientSex.setText(patientInfo.sexName);
            // Age is shown with the 岁 suffix, so "30" becomes "30岁".
            tvPatientAge.setText(String.format("%s岁", patientInfo.age));
        }
        btnNoticePatient.setOnCheckedChangeListener(this::onNoticeToggled);

    }


    /**
     * Tab listener and patient views are set up before the patent flag is decided and before any
     * load runs, so the load callbacks find everything in place.
     */
    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(this::finish);
        callingTipView.show(this);
        initTitleTabs();
        setupPatientViews();
        if (orderType == 7 || orderType == 903) {
            isPatentMedicine = true;
        }
        if (isPatentMedicine) {
            // 成药
            titleBarView.setTitle("成药处方");
            quickTreatmentTitleBarView.setVisibility(View.GONE);
        }
        mLoadingView.show();
        // 编辑处方
        if (OrderContact.getRounding(orderType) == 900 || OrderContact.getRounding(orderType) == 1000
                || orderType == 605
                || orderType == 606)
            loadExistingPrescription(prescriptionId);
        else loadNewPrescription();

    }

    /**
     * For 601 the current doctor guides the sponsoring doctor, so the sponsor's name is shown;
     * otherwise the consulting doctor guides the current one.
     */
    private void showConsultationHint(String sponsorDoctorName, String consultationDoctorName) {
        if (orderType == 601) {
            tvConsulationHint.setText(String.format("当前是远程会诊开方，由您指导%s（发起医生）进行开方", sponsorDoctorName));
        } else {
            tvConsulationHint.setText(String.format("当前是远程会诊开方，由%s（会诊医生）指导您进行开方", consultationDoctorName));
        }
        tvConsulationHint.setVisibility(View.VISIBLE);
    }

    /**
     * Stored only when a patient exists; getSelectedPatient reads the switch again anyway, so the
     * value at submit time wins.
     */
    private void onNoticeToggled(SwitchButton button, boolean isChecked) {
        if (patientInfo != null)
            patientInfo.dispatchNotice = isChecked ? "1" : "0";
    }

    /**
     * Value 1 is shown as 男 and any other value as 女. The number is stored as a string and the
     * shown label becomes sexName.
     */
    private void onSexSelected(int sex) {
        tvPatientSexSelect.setText(sex == 1 ? "男" : "女");
        if (patientInfo != null) {
            patientInfo.sex = String.valueOf(sex);
            patientInfo.sexName = tvPatientSexSelect.getText().toString();
        }
    }

    /**
     * Invoked from the dialog's confirm button; the clicked view is not needed to start the
     * consultation.
     */
    private void onConfirmInvoke(PatientInfo patientInfo, View view) {
        startConsultation(patientInfo);

    }

    /**
     * Switches the container between the prescription editor and the upload fragment and relabels
     * the commit button; upload always reads 提交.
     */
    private void switchTab(boolean isPrescription) {
        isPrescriptionTab = isPrescription;
        tvCommitPrescription.setText(isPrescription ? submitButtonText : "提交");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!isPatentMedicine) {
            // If the fragments are not created yet the begun transaction is abandoned without a
            // commit, so nothing changes in the container.
            if (prescriptionFragment == null || uploadFragment == null) return;
            if (isPrescription) {
                tvUploadTreatmentCover.setVisibility(View.GONE);
                // A visible outgoing fragment is removed rather than hidden, so on a later switch
                // back isAdded is false and it is added again.
                if (uploadFragment != null && uploadFragment.isVisible())
                    transaction.remove(uploadFragment);
                if (!prescriptionFragment.isAdded())
                    transaction.add(R.id.fl_quick_treatment, prescriptionFragment);
                else transaction.show(prescriptionFragment);
            } else {
                // The cover over the upload area is shown only when CallSessionManager reports an
                // activity class.
                if (CallSessionManager.getInstance().getActivityClass() != null)
                    tvUploadTreatmentCover.setVisibility(View.VISIBLE);
                if (prescriptionFragment != null && prescriptionFragment.isVisible())
                    transaction.remove(prescriptionFragment);
                if (!uploadFragment.isAdded())
                    transaction.add(R.id.fl_quick_treatment, uploadFragment);
                else transaction.show(uploadFragment);
            }
        }
        // In patent-medicine mode nothing was queued, so this commits an empty transaction.
        transaction.commit();
    }

    /**
     * 显示性别选择框
     */
    private void showSexPicker(View anchor) {
        // The picked value goes through onSexSelected, which updates both the label and
        // patientInfo.
        ActionDialogFragment fragment = ActionDialogFragment.newInstance();
        fragment.setListener(this::onSexSelected);
        fragment.show(getSupportFragmentManager());
    }

    /**
     * Starts the screen with no prescription id, no invoke id and editing off.
     */
    public static void launch(Context context, int orderType, String masterOid, PatientInfo patientInfo) {
        launchFull(context, orderType, masterOid, patientInfo, "", "", false);
    }

    /**
     * Used when an existing prescription id should be passed on; invoke id stays empty and editing
     * off.
     */
    public static void launchWithPrescriptionId(Context context, int orderType, String masterOid, PatientInfo patientInfo,
                              String prescriptionId) {
        launchFull(context, orderType, masterOid, patientInfo, prescriptionId, "", false);
    }

    /**
     * Single entry point for all launchers. The extra keys here must match the ones read in
     * onCreate and onNewIntent.
     */
    public static void launchFull(Context context, int orderType, String masterOid, PatientInfo patientInfo,
                                  String prescriptionId, String invokeId, boolean editMedicine) {
        // 最多存在1个activity
        if (ActivityUtils.isActivityExistsInStack(QuickTreatmentActivity.class))
            ActivityUtils.finishActivity(QuickTreatmentActivity.class);
        Intent intent = new Intent(context, QuickTreatmentActivity.class);
        intent.putExtra("OrderType", orderType);
        intent.putExtra("PatientInfo", patientInfo);
        intent.putExtra("MasterOid", masterOid);
        intent.putExtra("PrescriptionId", prescriptionId);
        intent.putExtra("InvokeID", invokeId);
        intent.putExtra("EditMedicine", editMedicine);
        // The old instance is finished first, so this always starts a new activity that runs
        // onCreate with these extras.
        context.startActivity(intent);

    }

    /**
     * 调用患者接口启动使用
     */
    public static void startInvoke(Context context, int orderType, String masterOid,
                                       PatientInfo patientInfo, String invokeId, boolean editMedicine) {
        // Launch variant for the invoke-patient flow, carrying the invoke id and editing flag with
        // no prescription id.
        launchFull(context, orderType, masterOid, patientInfo, "", invokeId, editMedicine);
    }

    /**
     * replace drops whatever fragment the container held, so only the patent editor remains.
     */
    private void showPatentFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_quick_treatment, patentFragment);
        transaction.commit();
    }

    /**
     * Searches patients by mobile number, asking for page 1. Matches open a picker; no match
     * starts a new patient with that number.
     */
    private void searchPatient(final String mobile) {
        mLoadingView.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService().searchPatientPrescription(mobile, 1)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<SearchPatient>() {
                    @Override
                    public void onSuccess(SearchPatient response) {
                        SearchPatient.DataBean data = response.data;
                        if (data != null) {
                            ArrayList<PatientInfo> patientList = data.patientlist;
                            // On any match the hand-entry form is hidden and the list fragment
                            // gets the page data so it can show further pages.
                            if (patientList != null && patientList.size() > 0) {
                                if (llPatientInfoInput != null)
                                    llPatientInfoInput.setVisibility(View.GONE);
                                PatientListFragment fragment = PatientListFragment
                                        .newInstance(patientList, mobile, data.currentPage, data.pageCount);
                                fragment.setOnPatientSelectedListener(info -> {
                                    showPatient(mobile, info);
                                });
                                fragment.show(getSupportFragmentManager());
                            } else {
                                // With no match a blank patient holding only the mobile is
                                // created. The form then fills its name and age through the
                                // watchers.
                                patientInfo = new PatientInfo();
                                patientInfo.mobile = mobile;
                                llPatientInfo.setVisibility(View.GONE);
                                showPatientInputForm();
                            }
                        } else ToastUtils.showShort(response.message);
                    }

                    // The picked patient becomes the current one and takes the typed mobile
                    // number, since the search was done by that number.
                    private void showPatient(String mobile, PatientInfo info) {
                        patientInfo = info;
                        patientInfo.mobile = mobile;
                        llPatientInfo.setVisibility(View.VISIBLE);
                        tvPatientName.setText(info.name + "");
                        tvPatientSex.setText(info.sexName);
                        tvPatientAge.setText(info.age + "岁");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mLoadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * The confirm button leads to startConsultation with the already validated patient; cancel
     * does nothing.
     */
    private void showConfirmDialog(PatientInfo patientInfo) {

        new ConfirmDialog(context)
                .setTitle("特别提示:")
                .setMessage("您已确认，参与远程会诊的医生仅作为您的指导老师，老师的建议或处方均作为您的参考，由您自行确认是否调用或修改。")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", view -> onConfirmInvoke(patientInfo, view))
                .show();
    }

    /**
     * 初始化标题选项卡
     */
    private void initTitleTabs() {
        // Each tab change from the title bar goes through switchTab, which also keeps
        // isPrescriptionTab in sync.
        quickTreatmentTitleBarView.setOnTabSelectedListener(isPrescription -> switchTab(isPrescription));
    }


    /**
     * 填充患者
     */
    private void fillPatientInfo(PatientInfo patient, UpdatePrescriptionBean.MedicalInfoBean medicalInfo) {
        // Shows the patient and record of a loaded prescription. For the 600 group the patient is
        // only shown, not adopted, so patientInfo keeps the intent's value.
        if (patient == null) return;
        if (OrderContact.getRounding(orderType) != 600) {
            patientInfo = patient;
        }
        llPatientInfoRoot.setVisibility(View.VISIBLE);
        llPatientInfo.setVisibility(View.VISIBLE);
        llPatientMobile.setVisibility(View.GONE);
        tvPatientName.setText(patient.name);
        tvPatientSex.setText(patient.sexName);
        tvPatientAge.setText(String.format("%s岁", patient.age));
        // Without medical info the diagnosis and complaint fields keep their current text.
        if (medicalInfo == null) return;
        etDiagnosisCommonly.setText(medicalInfo.diagnose);
        etPatientComplaint.setText(medicalInfo.chiefComplaint);
    }


    /**
     * 显示患者输入框表单
     */
    private void showPatientInputForm() {
        // Reveals the hand-entry form. The watchers copy each name and age edit straight into
        // patientInfo, and the sex label opens the picker.
        llPatientInfoInput.setVisibility(View.VISIBLE);
        etPatientName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (patientInfo != null)
                    patientInfo.name = s.toString();
            }
        });
        etPatientAge.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (patientInfo != null)
                    patientInfo.age = s.toString();
            }
        });
        tvPatientSexSelect.setOnClickListener(this::showSexPicker);
    }


    /**
     * 加载原有处方
     */
    private void loadExistingPrescription(String prescriptionId) {
        // Loads an existing prescription by id, shows its patient and record, then builds the same
        // fragments as a new prescription would get.
        RetrofitClient.getInstance().getService().updatePrescription(prescriptionId)
                .compose(bindToLifecycle())
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<UpdatePrescriptionBean>() {
                    @Override
                    public void onSuccess(UpdatePrescriptionBean response) {
                        UpdatePrescriptionBean.DataBean data = response.data;
                        if (data == null) return;
                        fillPatientInfo(data.patient, data.medicalInfo);
                        if (isPatentMedicine) {
                            patentFragment = PrescriptionEditFragment
                                    .newInstance(orderType, buildOrderInfo(data.oid), data);
                            showPatentFragment();
                        } else {
                            prescriptionFragment = PrescriptionFragment
                                    .newInstance(orderType, buildOrderInfo(data.oid), data);
                            uploadFragment = UploadTreatmentFragment.newInstance(orderType, buildOrderInfo(data.oid), data);
                            UpdatePrescriptionBean.PrescriptionInfoBean prescriptionInfo = data.prescriptionInfo;
                            if (prescriptionInfo != null) {
                                // equals is called on the constant, so a null sourceType counts as
                                // non-electronic and opens the upload tab. Without
                                // prescriptionInfo no tab is selected at all.
                                boolean isElectronicPrescription = electronicSourceType.equals(prescriptionInfo.sourceType);
                                quickTreatmentTitleBarView.selectTab(isElectronicPrescription);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mLoadingView.setVisibility(View.GONE);
                    }

                });
    }


    @Override
    public PatientInfo getSelectedPatient() {
        if (patientInfo == null) {
            ToastUtils.showShort("请先填写患者信息~");
            return null;
        }
        patientInfo.dispatchNotice = btnNoticePatient.isChecked() ? "1" : "0";
        patientInfo.complaint = etPatientComplaint.getText().toString();
        patientInfo.diagnosis = etDiagnosisCommonly.getText().toString();
        // Age, name, sex and sexName must all be filled. The toast asks to complete the form if it
        // is showing, otherwise to choose a patient.
        if (StringUtils.isAnyEmpty(patientInfo.age, patientInfo.name,
                patientInfo.sex, patientInfo.sexName)) {
            ToastUtils.showShort(llPatientInfoInput != null && llPatientInfoInput.getVisibility() == View.VISIBLE
                    ? "请完善患者信息" : "请选择患者");
            return null;
        }
        LogUtils.e(" mid 获取患者信息" + patientInfo.mid);
        return patientInfo;
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Shared with fragments through PatientDataView and used by startConsultation to toggle
        // the same loading view.
        mLoadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finishSelection() {
        PatientInfo patientInfo = getSelectedPatient();
        if (patientInfo == null) return;
        showConfirmDialog(patientInfo);
    }

    @Override
    public String getMobile() {
        // Returns an empty string when no patient is set.
        return patientInfo == null ? "" : patientInfo.patientId;
    }

    @OnClick({R.id.tvInvitePatients, R.id.tvInvokePatient, R.id.tvSuitCommonlyLabel, R.id.tvDiagnosisCommonlyLabel, R.id.tvCommitPrescription})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_quick_treatment_patient_invite:
                DoctorVCardActivity.start(context);
                break;
            case R.id.tv_quick_treatment_patient_invoke:
                InvokePatientActivity.start(this, invokePatientRequestCode);
                break;
            case R.id.tv_quick_treatment_main_suit_label:
                // 主诉
                ComplaintLabelActivity.start(context, 1);
                break;
            case R.id.tv_quick_treatment_diagnosis_label:
                // 诊断
                DiagnosisLabelActivity.start(context, 1);
                break;
            case R.id.tv_quick_treatment_commit:
                // Commit goes to the patent editor in patent mode, otherwise to the fragment of
                // the active tab. A fragment that was not created yet is skipped.
                if (isPatentMedicine) {
                    if (patentFragment != null) patentFragment.submitPrescriptionAction();
                } else {
                    if (isPrescriptionTab) {
                        if (prescriptionFragment != null) prescriptionFragment.submitPreview();
                    } else {
                        if (uploadFragment != null) uploadFragment.submit();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case invokePatientRequestCode:
                    // 重新填入新的患者信息
                    PatientInfo patientInfo = data.getParcelableExtra("PatientInfo");
                    // A returned patient replaces the current one and switches the section to the
                    // read-only summary, hiding both mobile entry and hand-entry form.
                    if (patientInfo != null) {
                        llPatientMobile.setVisibility(View.GONE);
                        llPatientInfoInput.setVisibility(View.GONE);
                        this.patientInfo = patientInfo;
                        llPatientInfo.setVisibility(View.VISIBLE);
                        tvPatientName.setText(this.patientInfo.name + "");
                        tvPatientSex.setText(this.patientInfo.sexName);
                        tvPatientAge.setText(this.patientInfo.age + "岁");
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent event) {
        // Only state 1, the calling state, shows the tip; other states leave the view as it is.
        if (event == null) return;
        // 呼叫中状态显示UI
        if (event.state == 1)
            callingTipView.show(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComplaintLabelEvent(CommonLabelResult result) {
        if (result == null || result.enter != CommonLabelResult.QUICK_TREATMENT || result.mLabels == null) return;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < result.mLabels.size(); i++) {
            builder.append(result.mLabels.get(i));
            if (i < result.mLabels.size() - 1) builder.append("，");
        }
        if (TextUtils.isEmpty(builder)) return;
        // Complaint labels are appended after a comma to any existing text, so "咳嗽" becomes
        // "咳嗽，头痛，发热".
        if (result.type == CommonLabelResult.COMPLAIN) {
            Editable editable = etPatientComplaint.getText();
            if (!TextUtils.isEmpty(editable)) editable.append("，");
            etPatientComplaint.setText(editable.append(builder));
        } else {
            // Other label types replace the diagnosis text and push the same text to both
            // fragments, if created, so they stay in sync with this field.
            if (StringUtils.isNotEmpty(builder.toString())) {
                etDiagnosisCommonly.setText(builder);
                if (prescriptionFragment != null)
                    prescriptionFragment.setDiagnosis(builder);
                if (uploadFragment != null)
                    uploadFragment.setDiagnosisText(builder);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and view binding must come before initViews, which touches bound views at
        // once. EventBus registration follows so events never reach unbound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_treatment);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        orderType = intent.getIntExtra("OrderType", 0);
        patientInfo = intent.getParcelableExtra("PatientInfo");
        masterOid = intent.getStringExtra("MasterOid");
        prescriptionId = intent.getStringExtra("PrescriptionId");
        invokeId = intent.getStringExtra("InvokeID");
        // EditMedicine defaults to true when absent, though launchFull always sets it.
        editMedicine = intent.getBooleanExtra("EditMedicine", true);
        initViews();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so events stop once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;
        // Reads the same extras with the same defaults as onCreate, but only into the fields; no
        // view is rebuilt and nothing is loaded here.
        orderType = intent.getIntExtra("OrderType", 0);
        patientInfo = intent.getParcelableExtra("PatientInfo");
        masterOid = intent.getStringExtra("MasterOid");
        prescriptionId = intent.getStringExtra("PrescriptionId");
        invokeId = intent.getStringExtra("InvokeID");
        editMedicine = intent.getBooleanExtra("EditMedicine", true);
    }
}
