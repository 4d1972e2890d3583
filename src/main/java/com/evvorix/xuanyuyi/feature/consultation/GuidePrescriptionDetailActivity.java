/*
 * Shows a consulting doctor's guide prescription, either as an electronic prescription preview or
 * as an image, and lets the doctor adopt it as is or edit it. onCreate reads the consultation oid
 * plus either a ready detail bean or a guide prescription oid from the intent, and closes at once
 * if neither is present. initViews then binds the bean directly or fetches it first. Binding shows
 * the action menu and loads payment methods only when btn_usage is 1. Confirming saves with the
 * chosen payment method and opens the success screen, while editing adopts the prescription on the
 * server and opens quick treatment with the returned prescription oid.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.common.event.CallStateEvent;
import com.evvorix.xuanyuyi.data.bean.consulation.GuidePrescriptionDetailBean;
import com.evvorix.xuanyuyi.data.bean.consulation.GuidePrescriptionDetailPayObj;
import com.evvorix.xuanyuyi.data.bean.consulation.GuidePrescriptionDetailResponse;
import com.evvorix.xuanyuyi.data.bean.consulation.UseGuidePrescription;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.PrescribePreviewDataBean;
import com.evvorix.xuanyuyi.data.network.ApiException;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.mine.ElectronicSignatureActivity;
import com.evvorix.xuanyuyi.feature.patient.PatientInfoRepository;
import com.evvorix.xuanyuyi.feature.quick_treatment.PaymentMethodLayout;
import com.evvorix.xuanyuyi.feature.quick_treatment.PrescribePreviewView;
import com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentActivity;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.ResourceUtils;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.yanzhenjie.album.Album;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 指导处方详情：展示电子处方或处方图片，可采用或修改指导建议
 */
public class GuidePrescriptionDetailActivity extends BaseActivity {
    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.tv_edit_prescription)
    TextView tvEditPrescription;
    @BindView(R.id.payment_method_layout)
    PaymentMethodLayout paymentMethodLayout;
    @BindView(R.id.tv_consulation_doctor_hint)
    TextView tvConsulationDoctorHint;
    @BindView(R.id.iv_prescribe_image)
    ImageView ivPrescribeImage;
    @BindView(R.id.prescribe_preview_view)
    PrescribePreviewView prescribePreviewView;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.callingTipView)
    CallingTipView callingTipView;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;

    /**
     * Signature prompt, built on first need and reused; dismissed in onDestroy.
     */
    private ConfirmDialog dialog;
    /**
     * Detail being shown, set from the intent or from the detail request; both submit paths read
     * its oid, patientId, mid and sourceType.
     */
    private GuidePrescriptionDetailBean prescriptionDetail;
    /**
     * Used only when no detail bean came in the intent, as the key for the detail request.
     */
    private String guidePrescriptionOid;
    /**
     * Consultation oid passed on to the success and quick treatment screens; onCreate replaces it
     * with the intent extra, so it is null when that extra is absent.
     */
    private String oid = "";


    /**
     * Saves the guide prescription directly with the chosen payment method. A successful save
     * opens the success screen with type 605 for an electronic source and 606 for any other, then
     * closes this screen. An API error with code 12099 shows the signature prompt instead of the
     * default error handling.
     */
    private void submitPrescription() {
        this.showLoading();
        String guide_Prescription_Oid = String.valueOf(prescriptionDetail.oid);
        String paymentMethod = paymentMethodLayout.getPaymentMethod();

        RetrofitClient.getInstance()
                .getService()
                .directSaveGuidePrescription(guide_Prescription_Oid,paymentMethod)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            // 12099：尚未设置电子签名
                            if (apiException.code == 12099) {
                                showSignatureDialog();
                                return;
                            }
                        }
                        // Non-API errors and every other API code fall through to the base
                        // observer's handling.
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        dismissLoading();

                        // Without the detail there is no source type or patient to pass on, so the
                        // method returns and the screen stays open.
                        if (prescriptionDetail == null) {
                            return;
                        }

                        int consultationType = "electronic".equals(prescriptionDetail.sourceType) ?
                                605 :
                                606;

                        ConsulationPrescribeSuccessActivity.start(context,
                                consultationType,
                                oid,
                                prescriptionDetail.patientId,
                                prescriptionDetail.mid);

                        finish();
                    }



                });
    }

    /**
     * 根据处方id加载到快速诊疗页面
     */
    private void navigateToQuickTreatment(String patientId, String mid, String prescription_oid) {
        // Patient info is fetched first because quick treatment takes a full PatientInfo, not just
        // the ids. The loading shown here, and the one left open by useGuidePrescription, is
        // hidden in onFinish.
        this.showLoading();
        PatientInfoRepository.getInstance().fetchPatientInfo(patientId, mid, new PatientInfoRepository.PatientInfoCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onSuccess(PatientInfo patientInfo) {
                super.onSuccess(patientInfo);
                if (GuidePrescriptionDetailActivity.this.prescriptionDetail == null) {
                    return;
                }

                // Same mapping as in submitPrescription: 605 for an electronic source, 606 for any
                // other.
                int consultationType = "electronic".equals(GuidePrescriptionDetailActivity.this.prescriptionDetail.sourceType) ?
                        605 :
                        606;

                QuickTreatmentActivity.launchWithPrescriptionId(GuidePrescriptionDetailActivity.this.context,
                        consultationType,
                        oid,
                        patientInfo,
                        prescription_oid
                );
            }
        });
    }


    /**
     * 获取详情
     */
    private void loadPrescriptionDetail(String guidePrescriptionOid) {
        // Tied to the activity lifecycle through bindToLifecycle. An empty response or empty data
        // leaves the detail unset and nothing bound, though loading is still hidden in onComplete.
        this.showLoading();
        RetrofitClient.getInstance()
                .getService()
                .guidePrescriptionDetail(guidePrescriptionOid)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<GuidePrescriptionDetailResponse>() {
                    @Override
                    public void onSuccess(GuidePrescriptionDetailResponse bean) {
                        if (bean == null)
                            return;
                        if (bean.data == null) {
                            return;
                        }
                        // Kept in the field so the submit and edit paths can read it later.
                        prescriptionDetail = bean.data;
                        bindPrescription(prescriptionDetail);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoading();
                    }

                });
    }




    /**
     * Called only from bindPrescription when btn_usage is 1. The layout is made visible only when
     * data is present, while setPaymentMethods receives the data either way.
     */
    private void loadPaymentMethods() {
        RetrofitClient.getInstance()
                .getService()
                .guidePrescriptionDetailPayObj()
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<GuidePrescriptionDetailPayObj>() {
                    @Override
                    public void onSuccess(GuidePrescriptionDetailPayObj bean) {
                        if(bean.data != null){
                            GuidePrescriptionDetailActivity.this.paymentMethodLayout.setVisibility(View.VISIBLE);
                        }
                        GuidePrescriptionDetailActivity.this.paymentMethodLayout.setPaymentMethods(bean.data);
                    }
                });
    }

    private void initViews() {
        this.titleBarView.setOnLeftBtnClickListener(this::finish);
        // The calling tip is shown once at start; onCallStateEvent shows it again when the state
        // becomes 1.
        callingTipView.show(this);
        // A bean passed in the intent is bound directly. Otherwise the detail is fetched by
        // guidePrescriptionOid, which onCreate has already checked is non-empty in that case.
        if (this.prescriptionDetail != null) {
            bindPrescription(prescriptionDetail);
        } else {
            loadPrescriptionDetail(guidePrescriptionOid);
        }
    }

    private void previewImage(GuidePrescriptionDetailBean detailBean, View view) {
        // An empty sourceSrc means there is nothing to open, so the tap does nothing. Otherwise
        // the single image opens in a gallery with selection turned off.
        if (StringUtils.isNotEmpty(detailBean.sourceSrc)) {
            ArrayList<String> photos = new ArrayList<>();
            photos.add(detailBean.sourceSrc);
            Album.gallery(this.context)
                    .widget(ResourceUtils.buildAlbumWidget(this.context, "查看大图"))
                    .checkable(false)
                    .checkedList(photos)
                    .start();
        }
    }

    /**
     * 修改按钮点击
     * @param view
     */
    private void onEditClicked(View view) {
        // Also the handler for the confirm dialog's 修改 button; editing starts by adopting the
        // guide prescription on the server.
        useGuidePrescription();
    }

    /**
     * 确定按钮点击
     * @param view
     */
    private void onConfirmSubmit(View view) {
        // Reached only from the confirm dialog's positive button, because the confirm button
        // itself opens the dialog first.
        submitPrescription();
    }

    /**
     * 点击去电子签名
     * @param view
     */
    private void onGoToSignature(View view) {
        // Handler for the signature prompt's positive button.
        ElectronicSignatureActivity.start(this.context);
    }


    /**
     * EventBus：通话状态变化
     * @param callStateEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent callStateEvent) {
        if (callStateEvent == null) {
            return;
        }
        int state = callStateEvent.state; // 读取状态
        // Only state 1 shows the calling tip again; every other state is ignored here.
        if (state == 1) {
            this.callingTipView.show(this);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_guide_prescription_detail);
        ButterKnife.bind(this);

        // startByBean supplies the bean and startByOid the guide prescription oid; each leaves the
        // other extra absent.
        this.oid = this.getIntent().getStringExtra("Oid");
        this.prescriptionDetail = this.getIntent().getParcelableExtra("GuidePrescriptionDetailBean");
        this.guidePrescriptionOid = this.getIntent().getStringExtra("GuidePrescriptionOid");

        // With neither a bean nor an oid there is nothing to show, so the screen closes before
        // EventBus registration and view setup.
        if (this.prescriptionDetail == null && StringUtils.isEmpty(guidePrescriptionOid)) {
            finish();
            return;
        }

        // Registration lets onCallStateEvent receive call state changes on the main thread;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the signature prompt so it does not outlive the screen.
        ConfirmDialog.dismissAll(this.dialog);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Makes one of the two views visible. An electronic source is copied field by field into a
     * PrescribePreviewDataBean for the preview view. Any other source is loaded as an image from
     * sourceSrc that opens a larger view when tapped. The guide doctor hint and the btn_usage
     * check apply to both kinds.
     */
    private void bindPrescription(GuidePrescriptionDetailBean data) {
        if ("electronic".equals(data.sourceType)) {
            this.prescribePreviewView.setVisibility(View.VISIBLE);
            // 电子处方
            PrescribePreviewDataBean bean = new PrescribePreviewDataBean();
            bean.name = data.patientName;
            bean.age = String.valueOf(data.age);

            bean.sex = String.valueOf(data.sex);
            bean.sexName = String.valueOf(data.sexName);

            bean.created_at = data.created_at;
            bean.medicinePlan = data.medicineTypeName;
            bean.sphName = data.sphName;
            bean.excipientTitle = data.excipientTitle;
            bean.content = data.excipientContent;

            bean.processType = data.processType;
            bean.number = data.number;

            bean.prescriptionSignSrc = data.signImg;
            bean.officialSeal = data.officialSeal;
            bean.medicine = data.medicines;
            // Diagnosis, advice and chief complaint stay unset when medicalInfo is absent.
            if (data.medicalInfo != null) {
                bean.diagnose = data.medicalInfo.diagnose;
                bean.doctorAdvice = data.medicalInfo.doctorAdvice;
                bean.chiefComplaint = data.medicalInfo.chiefComplaint;
            }

            this.prescribePreviewView.setDataBean(bean);
        } else {
            this.ivPrescribeImage.setVisibility(View.VISIBLE);
            requestManager.load(data.sourceSrc)
                    .into(this.ivPrescribeImage);
            this.ivPrescribeImage.setOnClickListener(v -> previewImage(data, v));
        }

        // Reads guideDoctor from the field rather than the parameter. Both calls to this method
        // pass that same field, so they match.
        this.tvConsulationDoctorHint.setText(String.format(
                "本处方的指导医生为%s（会诊医生）",
                this.prescriptionDetail.guideDoctor
        ));


        // btn_usage 为 1 时显示操作菜单
        if(data.btn_usage == 1){

            // The menu holds the edit and confirm actions. Payment methods are requested only now,
            // because only this path can submit.
            this.llMenu.setVisibility(View.VISIBLE);

            //加载支付方式
            loadPaymentMethods();
        }

    }

    @OnClick({R.id.tv_edit_prescription, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // The edit button adopts at once, while the confirm button only opens a confirmation
        // dialog.
        switch (view.getId()) {
            case R.id.tv_edit_prescription:
                onEditClicked(view);
                break;
            case R.id.tv_confirm:
                showConfirmDialog();
                break;
        }
    }

    private void showConfirmDialog() {
        // Built fresh on each tap and never stored, unlike the signature prompt.
        new ConfirmDialog(this.context)
                .setMessage("您确认要全部采用该医生的指导建议吗？")
                .setNegativeButton("修改", this::onEditClicked)
                .setPositiveButton("确定", this::onConfirmSubmit)
                .show();
    }


    /**
     * Opens the screen with a ready detail bean, so no detail request is made.
     */
    public static void startByBean(Context context, String consultationOid, GuidePrescriptionDetailBean prescriptionDetail) {
        Intent intent = new Intent(context, GuidePrescriptionDetailActivity.class);
        intent.putExtra("Oid", consultationOid);
        intent.putExtra("GuidePrescriptionDetailBean", prescriptionDetail);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with only the guide prescription oid; initViews fetches the detail.
     */
    public static void startByOid(Context context, String consultationOid, String guidePrescriptionOid) {
        Intent intent = new Intent(context, GuidePrescriptionDetailActivity.class);
        intent.putExtra("Oid", consultationOid);
        intent.putExtra("GuidePrescriptionOid", guidePrescriptionOid);
        context.startActivity(intent);
    }

    private void showSignatureDialog() {
        // Created once and reused on later 12099 errors; the 放弃 button has no handler of its own.
        if (this.dialog == null) {
            this.dialog = new ConfirmDialog(this.context);
            this.dialog.setMessage("您还没有电子签名，请先完成设置")
                    .setNegativeButton("放弃", null)
                    .setPositiveButton("去签名", this::onGoToSignature);
        }

        this.dialog.show();
    }

    /**
     * 采纳指导处方
     */
    private void useGuidePrescription() {
        // Adopts the guide prescription on the server with the chosen payment method. When the
        // response has data, the new prescription oid goes to navigateToQuickTreatment, which then
        // takes over hiding the loading indicator. Without data, or on error, loading is hidden
        // here.
        this.showLoading();
        String paymentMethod = this.paymentMethodLayout.getPaymentMethod();

        RetrofitClient.getInstance().getService()
                .useGuidePrescription(String.valueOf(this.prescriptionDetail.oid),paymentMethod)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<UseGuidePrescription>() {
                    @Override
                    public void onSuccess(UseGuidePrescription useGuidePrescription) {

                        UseGuidePrescription.DataBean data = useGuidePrescription.data;
                        if(data != null){

                            String prescription_oid = String.valueOf(data.prescriptionOid);

                            navigateToQuickTreatment(GuidePrescriptionDetailActivity.this.prescriptionDetail.patientId,
                                    GuidePrescriptionDetailActivity.this.prescriptionDetail.mid,
                                    prescription_oid
                            );
                        } else {
                            GuidePrescriptionDetailActivity.this.dismissLoading();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        GuidePrescriptionDetailActivity.this.dismissLoading();
                    }
                });
    }

}
