/*
 * Builds the photo-prescription step of a treatment flow. The doctor attaches one prescription
 * photo, picks a medicine plan and a pharmacy, and adds remarks and a payment method; the fragment
 * then sends all of it to one of several endpoints chosen by the order type. Starting values come
 * from the UpdatePrescriptionBean passed to newInstance. Later plan and pharmacy choices arrive as
 * SelectionState and SphInfo EventBus events. The host activity must implement PatientDataView,
 * which supplies the selected patient and the loading toggle, and submit() checks the fields,
 * confirms an electronic signature and fires the request.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.UploadResponse;
import com.evvorix.xuanyuyi.data.bean.mine.SignatureBean;
import com.evvorix.xuanyuyi.data.bean.order.OrderContact;
import com.evvorix.xuanyuyi.data.bean.order.OrderInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.ImagePrescriptionResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.PayObjBean;
import com.evvorix.xuanyuyi.data.bean.prescription.SphAllData;
import com.evvorix.xuanyuyi.data.bean.prescription.SphInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.UpdatePrescriptionBean;
import com.evvorix.xuanyuyi.data.bean.prescription.UploadImageBean;
import com.evvorix.xuanyuyi.data.network.ApiService;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.common.event.SelectionState;
import com.evvorix.xuanyuyi.feature.chat.ChatManager;
import com.evvorix.xuanyuyi.feature.consultation.ConsulationPrescribeSuccessActivity;
import com.evvorix.xuanyuyi.feature.mine.ElectronicSignatureActivity;
import com.evvorix.xuanyuyi.upload.CosImageUploader;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.ResourceUtils;
import com.evvorix.xuanyuyi.util.SimpleTextWatcher;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the chosen plan id, pharmacy id and photo list in fields so the submit path reads them
 * directly. mContext and activityListener are set in onAttach, so no method here may run before
 * the fragment is attached.
 */
public class UploadTreatmentFragment extends BaseFragment {

    private Unbinder unbinder;
    private Context mContext;

    /**
     * Host activity, cast in onAttach; it supplies the selected patient, toggles the loading
     * indicator and handles finishSelection for the tel-consultation button.
     */
    private PatientDataView activityListener;
    @BindView(R.id.ll_diagnosis_root)
    LinearLayout llDiagnosisRoot;
    @BindView(R.id.flUploadPrescribeTitle)
    FrameLayout flUploadPrescribeTitle;
    @BindView(R.id.et_diagnosis_commonly)
    EditText etDiagnosisCommonly;
    @BindView(R.id.tv_diagnosis_commonly_label)
    TextView tvDiagnosisCommonlyLabel;
    @BindView(R.id.rv_prescribe_images)
    RecyclerView rvPrescribeImages;

    /**
     * Pharmacies for the current plan, taken first from the prescription bean and then from each
     * refreshSphAll reply; a null or empty list blocks opening the pharmacy picker.
     */
    private ArrayList<SphInfo> sphList;
    private PrescribeImagesAdapter imagesAdapter;
    @BindView(R.id.et_remarks)
    EditText etRemarks;
    @BindView(R.id.tv_remarks_num)
    TextView tvRemarksNum;
    @BindView(R.id.tv_launch_tel_consultation)
    TextView tvLaunchTelConsultation;
    @BindView(R.id.ll_doctor_advice)
    LinearLayout llDoctorAdvice;
    @BindView(R.id.tv_doctor_advice)
    TextView tvDoctorAdvice;
    @BindView(R.id.tv_doctor_advice_num)
    TextView tvDoctorAdviceNum;
    @BindView(R.id.paymentMethodLayout)
    PaymentMethodLayout paymentMethodLayout;

    /**
     * Adapter backing list; besides the add and example tiles it holds at most one photo, because
     * every insert that makes three items removes index 0.
     */
    private ArrayList<UploadImageBean> imageList = new ArrayList<>();
    private UpdatePrescriptionBean.DataBean prescriptionBean;
    @BindView(R.id.tv_change_medicines)
    TextView tvChangeMedicines;
    @BindView(R.id.tv_change_sph)
    TextView tvChangeSph;
    private ConfirmDialog signatureDialog;

    /**
     * Sent as planId; 0 means no plan chosen and stops submission.
     */
    private int medicineTypeId;
    /**
     * Sent as sphId; empty means no pharmacy chosen and stops submission, and a plan change resets
     * it.
     */
    private String sphId;
    /**
     * Decides which views show, which fields are required and which endpoint receives the
     * submission.
     */
    private int orderType;
    private OrderInfo orderInfo;

    /**
     * The keys written here are read back in onCreate; onViewCreated dereferences infoBean without
     * a null check, so callers must pass a non-null bean.
     */
    public static UploadTreatmentFragment newInstance(int orderType, OrderInfo orderInfo, UpdatePrescriptionBean.DataBean infoBean) {
        UploadTreatmentFragment fragment = new UploadTreatmentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("OrderType", orderType);
        bundle.putParcelable("OrderInfo", orderInfo);
        bundle.putParcelable("PrescriptionInfoBean", infoBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Refetches pharmacies after a plan change. A null data or sph leaves the list as the caller
     * cleared it; with no default the list is filled but sphId stays empty, so the doctor must
     * pick one. Binding to DESTROY_VIEW stops the callback before the views are unbound.
     */
    private void loadSphList(int medicinTypeId) {
        RetrofitClient.getInstance().getService()
                .refreshSphAll(medicinTypeId)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY_VIEW))
                .subscribe(new BaseObserver<SphAllData>() {
                    @Override
                    public void onSuccess(SphAllData response) {
                        SphAllData.DataBean data = response.data;
                        if (data == null || data.sph == null) {
                            return;
                        }

                        sphList = data.sph.list;
                        if (data.sph.defaultX == null) {
                            return;
                        }
                        sphId = response.data.sph.defaultX.sphId;
                        tvChangeSph.setText(response.data.sph.defaultX.sphName);
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, which is wider than the view binding between
        // onCreateView and onDestroyView.
        EventBus.getDefault().register(this);

        Bundle arguments = getArguments();
        // Fails with a NullPointerException carrying this message when the fragment has no
        // arguments.
        Objects.requireNonNull(arguments, "Arguments == Null");
        prescriptionBean = arguments.getParcelable("PrescriptionInfoBean");
        orderType = arguments.getInt("OrderType");
        orderInfo = arguments.getParcelable("OrderInfo");
    }

    /**
     * The field is null before onCreateView binds it and after unbind, so a call in either window
     * is ignored.
     */
    public void setDiagnosisText(StringBuilder text) {
        if (etDiagnosisCommonly != null) {
            etDiagnosisCommonly.setText(text);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_prescribe_image, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the context reference taken in onAttach.
        mContext = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the @BindView fields; unbinder was set in onCreateView, which always precedes
        // this.
        unbinder.unbind();
    }

    /**
     * Fills the views from the values read in onCreate; it relies on the fields bound in
     * onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


        // Only order types 3 and 0 offer the tel-consultation shortcut.
        if (orderType == 3 || orderType == 0) {
            tvLaunchTelConsultation.setVisibility(View.VISIBLE);
        }

        rvPrescribeImages.setLayoutManager(new GridLayoutManager(mContext, 3));
        imagesAdapter = new PrescribeImagesAdapter();
        rvPrescribeImages.setAdapter(imagesAdapter);

        // type 1 is the add button, type 2 the example picture
        imageList.add(new UploadImageBean(UploadImageBean.ADD, "", ""));
        imageList.add(new UploadImageBean(UploadImageBean.EXAMPLE, "", ""));

        // The grid starts as [add, example]; uploads and deletes below keep it at two tiles.
        imagesAdapter.setNewData(imageList);

        bindAdapterListeners();

        // The counter shows the current length over 1000, e.g. 12 characters gives 12/1000;
        // nothing here stops longer input.
        etRemarks.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                tvRemarksNum.setText(String.format("%s/1000", editable.length()));
            }
        });

        paymentMethodLayout.setTipString(mContext.getResources().getString(R.string.payment_methods_tip_prescription));

        // Type 601 swaps the upload title for a free-text diagnosis box and hides the payment
        // picker; submitImagePrescription reads diagnosis from that box and skips payment for the
        // same type.
        if (orderType == 601) {
            flUploadPrescribeTitle.setVisibility(View.GONE);
            llDiagnosisRoot.setVisibility(View.VISIBLE);
            paymentMethodLayout.setVisibility(View.GONE);
        }

        // The plan is prefilled only when both type and content are present; otherwise
        // medicineTypeId stays 0 and the doctor must choose.
        if (prescriptionBean.medicinType != null && prescriptionBean.medicinType.contentList != null) {
            medicineTypeId = prescriptionBean.medicinType.contentList.id;
            tvChangeMedicines.setText(prescriptionBean.medicinType.typeName + "-" + prescriptionBean.medicinType.contentList.name);
        }

        if (prescriptionBean.sph != null) {
            sphList = prescriptionBean.sph.list;
            // When both the nested item and the default's own name are set, the second block runs
            // last, so its sphId and name win.
            if (prescriptionBean.sph.defaultX != null) {
                if (prescriptionBean.sph.defaultX.item != null) {
                    sphId = prescriptionBean.sph.defaultX.item.sphId;
                    tvChangeSph.setText(prescriptionBean.sph.defaultX.item.sphName);
                }
                if (StringUtils.isNotEmpty(prescriptionBean.sph.defaultX.sphName)) {
                    sphId = prescriptionBean.sph.defaultX.sphId;
                    tvChangeSph.setText(prescriptionBean.sph.defaultX.sphName);
                }
            }
        }

        if (prescriptionBean.prescriptionDesc != null) {
            etRemarks.setText(prescriptionBean.prescriptionDesc.doctorDesc);
        }

        List<PayObjBean> payObj = prescriptionBean.payObj;
        if (payObj != null && payObj.size() > 0) {
            paymentMethodLayout.setPaymentMethods(payObj);
        }

        if (prescriptionBean.prescriptionInfo != null) {
            UpdatePrescriptionBean.PrescriptionInfoBean infoBean = prescriptionBean.prescriptionInfo;
            // A photo already on the prescription is restored only if both its source path and URL
            // are non-empty; the path is what gets submitted and the URL is what the preview
            // shows.
            if (!StringUtils.isAnyEmpty(infoBean.sourceSrc, infoBean.sourcePath)) {
                // Inserting at index 1 turns [add, example] into [add, photo, example]; at three
                // items the add tile at index 0 is removed, leaving [photo, example].
                imagesAdapter.addData(1, new UploadImageBean(0, infoBean.sourcePath, infoBean.sourceSrc));

                //检查数据是否超过2个
                if (imagesAdapter.getData().size() == 3) {
                    imagesAdapter.remove(0);
                }
            }
        }

    }

    /**
     * Pharmacies depend on the plan, so the old list, id and label are cleared before loadSphList
     * fills them again; until that reply lands, the empty sphId blocks submission.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMedicineChangeAllResultEvent(SelectionState selectedMedicineBean) {
        if (selectedMedicineBean == null) {
            return;
        }

        tvChangeMedicines.setText(selectedMedicineBean.typeName + "-" + selectedMedicineBean.planName);
        medicineTypeId = selectedMedicineBean.planId;

        //更新药房数据
        if (sphList != null) {
            sphList.clear();
        }
        sphId = "";
        tvChangeSph.setText("");

        loadSphList(selectedMedicineBean.planId);
    }

    /**
     * A pharmacy choice changes only the id and label; the list for the plan stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSphChangeResultEvent(SphInfo sphInfo) {
        if (sphInfo == null) {
            return;
        }

        sphId = sphInfo.sphId;
        tvChangeSph.setText(sphInfo.sphName);
    }

    @OnClick({R.id.tv_launch_tel_consultation, R.id.tv_change_medicines, R.id.tv_change_sph, R.id.tv_diagnosis_commonly_label})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_diagnosis_commonly_label:
                // Opens the common-diagnosis label screen.
                DiagnosisLabelActivity.start(mContext, 1);
                break;
            case R.id.tv_launch_tel_consultation:
                // The host decides what happens on switching to a tel consultation.
                activityListener.finishSelection();
                break;
            case R.id.tv_change_medicines:
                MedicineChangeAllActivity.start(mContext, 2);
                break;
            case R.id.tv_change_sph:
                // The picker needs a list to offer and the current sphId to mark; with no list it
                // shows a toast and does not open.
                if (sphList == null || sphList.size() == 0) {
                    ToastUtils.showShort("暂无可用药房");
                    return;
                }
                UploadSphChangeActivity.start(mContext, sphId, sphList);
                break;
            default:
                break;
        }
    }

    /**
     * Single choice with camera capture; the picked file goes straight to uploadSelectedImages.
     */
    private void openAlbum() {
        Album.image(mContext)
                .singleChoice()
                .camera(true)
                .widget(ResourceUtils.createAlbumWidget(mContext.getApplicationContext()))
                .onResult(list -> uploadSelectedImages(list))
                .start();
    }

    private void bindAdapterListeners() {
        imagesAdapter.setOnItemClickListener(this::onImageItemClick);
        imagesAdapter.setOnItemChildClickListener(this::onImageChildClick);
    }

    /**
     * Built once and reused; the positive button opens the signature setup screen through
     * goElectronicSignature.
     */
    private void showSignatureDialog() {
        if (signatureDialog == null) {
            signatureDialog = new ConfirmDialog(mContext);
            signatureDialog.setMessage("您还没有电子签名，请先完成设置");
            signatureDialog.setNegativeButton("放弃", null);
            signatureDialog.setPositiveButton("去签名", this::goElectronicSignature);
        }
        signatureDialog.show();
    }

    /**
     * Edits the existing prescription identified by orderInfo.prescriptionID. It returns false at
     * the first failed check so submit turns loading off; true means the request is in flight and
     * its onComplete turns loading off. Unlike submitImagePrescription it does not check for a
     * signature and does not require a payment method.
     */
    private boolean commitUpdatePrescription() {
        HashMap<String, String> params = new HashMap<>();
        params.put("oid", orderInfo.prescriptionID);
        params.put("commitType", "image");

        PatientInfo selectedPatient = activityListener.getSelectedPatient();
        // With no patient selected it returns false without a toast.
        if (selectedPatient == null) {
            return false;
        }

        String diagnosis = selectedPatient.diagnosis;
        if (StringUtils.isEmpty(diagnosis)) {
            ToastUtils.showShort("请填写诊断信息");
            return false;
        }

        params.put("diagnosis", diagnosis);

        params.put("doctorAdvice", "");

        if (medicineTypeId == 0) {
            ToastUtils.showShort("请选择药品类型");
            return false;
        }

        params.put("planId", String.valueOf(medicineTypeId));

        if (StringUtils.isEmpty(sphId)) {
            ToastUtils.showShort("请选择药房");
            return false;
        }

        params.put("sphId", sphId);


        // HashMap.put overwrites, so the last photo tile's path is the one sent; the
        // insert-and-trim logic keeps at most one photo tile anyway.
        if (imagesAdapter != null && imagesAdapter.getData().size() >= 2) {
            for (int i = 0; i < imagesAdapter.getData().size(); i++) {
                UploadImageBean item = imagesAdapter.getData().get(i);
                if (item.type != 1 && item.type != 2) {
                    params.put("imgs", item.filePath);
                }
            }
        }

        // With no photo tile imgs was never set, so the submission stops here.
        if (StringUtils.isEmpty(params.get("imgs"))) {
            ToastUtils.showShort("请添加处方照片");
            return false;
        }

        params.put("doctorDesc", etRemarks.getText().toString());

        params.put("payObj", paymentMethodLayout.getPaymentMethod());

        RetrofitClient.getInstance().getService()
                .updatePrescriptionCommit(params)
                .compose(bindToLifecycle())
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        activityListener.setLoading(false);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The success screen gets the patient as the host reports it at this
                        // moment, then the host activity is closed.
                        PrescribeSuccessActivity.start(mContext, orderType, orderInfo, activityListener.getSelectedPatient());
                        getActivity().finish();
                    }
                });
        return true;
    }

    /**
     * Routes on OrderContact.getRounding(orderType): 900 edits an existing prescription, and every
     * other value creates one, skipping patient registration when the order already has a
     * masterOid.
     */
    private boolean submitPrescription() {
        if (OrderContact.getRounding(orderType) == 900) {
            return commitUpdatePrescription();
        }
        return submitImagePrescription(StringUtils.isNotEmpty(orderInfo.masterOid));
    }

    /**
     * Checks the fields in a fixed order (patient, complaint, diagnosis, plan, pharmacy, photo,
     * payment) and returns false with a toast at the first gap. The base keys img and masterOid
     * are then renamed for the chosen endpoint. It returns true once the signature check starts,
     * leaving the loading state to the async callbacks.
     */
    private boolean submitImagePrescription(boolean noRegister) {
        PatientInfo selectedPatient = activityListener.getSelectedPatient();
        if (selectedPatient == null) {
            return false;
        }
        HashMap<String, String> params = new HashMap<>();

        // Without a masterOid the patient's details are sent in full; with one, only the master
        // order is referenced.
        if (!noRegister) {
            params.put("mobile", selectedPatient.mobile);
            params.put("age", selectedPatient.age);
            params.put("name", selectedPatient.name);
            params.put("sex", selectedPatient.sex);
            params.put("sexName", selectedPatient.sexName);
            params.put("mid", selectedPatient.mid);
            params.put("patientId", selectedPatient.patientId);
            params.put("dispatchNotice", selectedPatient.dispatchNotice);
            // The complaint is required for every order type except 2.
            if (StringUtils.isEmpty(selectedPatient.complaint) && orderType != 2) {
                ToastUtils.showShort("请填写主诉信息");
                return false;
            }
            params.put("selfComplain", selectedPatient.complaint);
        } else {
            params.put("masterOid", orderInfo.masterOid);
        }

        // Type 601 takes the diagnosis from its own text box; other types take it from the
        // selected patient.
        if (orderType == 601) {
            if (StringUtils.isEmpty(etDiagnosisCommonly.getText().toString())) {
                ToastUtils.showShort("请填写诊断信息");
                return false;
            }
            params.put("diagnosis", etDiagnosisCommonly.getText().toString());
        } else {
            String diagnosis = selectedPatient.diagnosis;
            if (StringUtils.isEmpty(diagnosis)) {
                ToastUtils.showShort("请填写诊断信息");
                return false;
            }
            params.put("diagnosis", diagnosis);
        }

        if (medicineTypeId == 0) {
            ToastUtils.showShort("请选择药品类型");
            return false;
        }

        params.put("planId", String.valueOf(medicineTypeId));

        if (StringUtils.isEmpty(sphId)) {
            ToastUtils.showShort("请选择药房");
            return false;
        }

        params.put("sphId", sphId);


        if (imagesAdapter != null && imagesAdapter.getData().size() >= 2) {
            for (int i = 0; i < imagesAdapter.getData().size(); i++) {
                UploadImageBean item = imagesAdapter.getData().get(i);
                if (item.type != 1 && item.type != 2) {
                    params.put("img", item.filePath);
                }
            }
        }

        if (StringUtils.isEmpty(params.get("img"))) {
            ToastUtils.showShort("请添加处方照片");
            return false;
        }

        params.put("doctorDesc", etRemarks.getText().toString());
        // Payment is required for every type except 601, whose payment layout is hidden.
        if (orderType != 601) {
            if (StringUtils.isEmpty(paymentMethodLayout.getPaymentMethod())) {
                ToastUtils.showShort("请选择支付方式");
                return false;
            }

            params.put("payObj", paymentMethodLayout.getPaymentMethod());
        }

        params.put("doctorAdvice", "");

        // submit() already turned loading on; this keeps it on through the async steps.
        activityListener.setLoading(true);

        ApiService service = RetrofitClient.getInstance().getService();
        Observable<ImagePrescriptionResponse> observable = null;
        // Types 601, 603, 605 and 606 expect imgs instead of img. 601, 603 and 605 pass the master
        // order as remoteTreatmentOid, while 606 drops it and names the prescription being
        // modified. Type 2 and all remaining types keep the base keys.
        if (orderType == 2) {
            observable = service.createImageOrderRevisit(params);
        } else if (orderType == 601) {
            params.put("imgs", params.remove("img"));
            params.put("remoteTreatmentOid", params.remove("masterOid"));
            observable = service.commitGuideImagePrescription(params);
        } else if (orderType == 606) {
            params.remove("masterOid");
            params.put("imgs", params.remove("img"));
            params.put("prescriptionOid", orderInfo.prescriptionID);
            observable = service.modifySaveImagePrescription(params);
        } else if (orderType == 603 || orderType == 605) {
            params.put("imgs", params.remove("img"));
            params.put("remoteTreatmentOid", params.remove("masterOid"));
            observable = service.saveImagePrescription(params);
        } else {
            observable = service.createImageOrder(params);
        }

        if (observable == null) {
            return false;
        }

        // The request observable is only built here; nothing subscribes to it until the signature
        // check passes.
        return checkSignatureAndCommit(observable);
    }

    /**
     * Fetches the doctor's signature first. Missing data or an empty signImg turns loading off and
     * shows the signature dialog instead of sending, and an error also turns loading off. It
     * returns true in every case because from here on the callbacks own the loading state.
     */
    private boolean checkSignatureAndCommit(Observable<ImagePrescriptionResponse> observable) {
        RetrofitClient.getInstance().getService()
                .getSignature()
                .compose(bindToLifecycle())
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<SignatureBean>() {
                    @Override
                    public void onSuccess(SignatureBean response) {
                        SignatureBean.DataBean data = response.data;
                        if (data == null || !StringUtils.isNotEmpty(data.signImg)) {
                            activityListener.setLoading(false);
                            showSignatureDialog();
                            return;
                        }

                        sendPrescriptionRequest(observable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        activityListener.setLoading(false);
                    }
                });
        return true;
    }

    /**
     * Subscribing here is the step that sends the prescription request built in
     * submitImagePrescription.
     */
    private void sendPrescriptionRequest(Observable<ImagePrescriptionResponse> observable) {
        observable
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ImagePrescriptionResponse>() {
                    @Override
                    public void onSuccess(ImagePrescriptionResponse response) {
                        PatientInfo selectedPatient = activityListener.getSelectedPatient();

                        // For types that round to 600, the sponsor doctor is notified through
                        // ChatManager with the new guidePrescriptionOid, and the consultation
                        // success screen opens with the master order and patient ids. All other
                        // types open the ordinary success screen.
                        if (600 == OrderContact.getRounding(orderType)) {
                            if (response.data != null) {
                                ChatManager.getInstance().sendCustomNoticeWithCallback("sponsorDoctorActConsultationDoctorPrescriptioned",
                                        orderInfo.masterOid, false,
                                        response.data.guidePrescriptionOid,
                                        null);
                            }

                            ConsulationPrescribeSuccessActivity.start(mContext, orderType, orderInfo.masterOid, selectedPatient.patientId, selectedPatient.mid);
                        } else {
                            PrescribeSuccessActivity.start(mContext, orderType, orderInfo, selectedPatient);
                        }
                        // The host may already be gone when the reply arrives.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        activityListener.setLoading(false);
                    }
                });
    }

    /**
     * Uploads each picked file under the prescription/ prefix and turns the returned path and URL
     * into a photo tile.
     */
    private void uploadSelectedImages(ArrayList<AlbumFile> result) {
        for (AlbumFile file : result) {
            if (file != null) {
                // The picker returns a single file, which turns loading on, and its onComplete
                // turns it off.
                activityListener.setLoading(true);
                CosImageUploader.getInstance().upload(mContext, file.getPath(), "prescription/",
                        new CosImageUploader.SimpleUploadCallback() {
                            @Override
                            public void onUploadSuccess(UploadResponse.DataBean imageBean) {
                                // Same insert-and-trim as a restored photo: [add, example] becomes
                                // [add, photo, example], and at three items remove(0) drops the
                                // add tile, leaving [photo, example].
                                imagesAdapter.addData(1, new UploadImageBean(0, imageBean.path, imageBean.url));

                                //检查数据是否超过2个
                                if (imagesAdapter.getData().size() == 3) {
                                    imagesAdapter.remove(0);
                                }
                            }

                            @Override
                            public void onComplete() {
                                activityListener.setLoading(false);
                                super.onComplete();
                            }
                        });
            }
        }
    }

    /**
     * The add tile opens the picker; any other tile opens a read-only gallery of the photo URLs
     * plus an entry for the example tile, with the add tile left out.
     */
    private void onImageItemClick(BaseQuickAdapter adapter, View view, int pos) {
        Object item = adapter.getItem(pos);
        if (item instanceof UploadImageBean) {
            UploadImageBean imageBean = (UploadImageBean) item;
            if (imageBean.type == UploadImageBean.ADD) {
                openAlbum();
            } else {
                List<UploadImageBean> data = imagesAdapter.getData();
                final ArrayList<String> prescriptionPhotos = new ArrayList<>();
                int currentPhoto = 0;
                for (UploadImageBean bean : data) {
                    if (bean == imageBean) {
                        // The gallery size before the clicked tile is added is its gallery index:
                        // in [photo, example], tapping the example gives 1.
                        currentPhoto = prescriptionPhotos.size();
                    }
                    if (bean.type == UploadImageBean.EXAMPLE) {
                        // The example tile adds a fixed entry rather than a URL.
                        prescriptionPhotos.add("2131165529");
                        continue;
                    }
                    if (bean.type == UploadImageBean.ADD) {
                        continue;
                    }

                    prescriptionPhotos.add(bean.url);
                }

                Album.gallery(mContext)
                        .widget(ResourceUtils.createPreviewWidget(mContext, "查看大图"))
                        .checkable(false)
                        .checkedList(prescriptionPhotos)
                        .currentPosition(currentPhoto)
                        .start();
            }
        }
    }

    /**
     * Deleting the photo from [photo, example] leaves [example]; since the first tile is then not
     * the add tile, one is inserted at index 0, restoring [add, example] so the doctor can pick
     * again.
     */
    private void onImageChildClick(BaseQuickAdapter adapter, View view, int pos) {
        Object item = adapter.getItem(pos);
        if (item instanceof UploadImageBean) {
            int id = view.getId();
            if (id == R.id.iv_delete) {
                imagesAdapter.remove(pos);
                if (imagesAdapter.getData().get(0).type != 1) {
                    imagesAdapter.addData(0, new UploadImageBean(UploadImageBean.ADD, "", ""));
                }
            }
        }
    }

    /**
     * Bound as the positive-button handler in showSignatureDialog.
     */
    private void goElectronicSignature(View v) {
        ElectronicSignatureActivity.start(mContext);
    }

    /**
     * Entry point for submission. It turns loading on and turns it off again only when the chosen
     * path returns false; a true result leaves that to the request callbacks.
     */
    public void submit() {
        activityListener.setLoading(true);

        if (!submitPrescription()) {
            activityListener.setLoading(false);
        }
    }

    /**
     * Runs before onCreate and sets mContext and activityListener, which every later step uses; a
     * host that does not implement PatientDataView fails here with IllegalStateException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof PatientDataView) {
            activityListener = (PatientDataView) context;
        } else {
            throw new IllegalStateException("Attach must implement OnQuickTreatmentActivityListener ");
        }
    }

}
