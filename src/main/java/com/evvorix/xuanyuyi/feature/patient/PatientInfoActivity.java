/*
 * Shows one patient's profile, a banner strip and a grid of actions, and lets the doctor open
 * records, prescriptions or a remote consultation, or delete the patient. start checks the ids and
 * passes them as extras. onCreate reads them, binds the views and calls initViews, which sets up
 * both lists, picks a menu set from a stored flag and starts the patient and banner requests. A
 * successful patient request fills the header and stores patientInfo, the object that every
 * navigation action passes on. Deleting goes through a confirm dialog and finishes the screen when
 * the server accepts it.
 */
package com.evvorix.xuanyuyi.feature.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BannerBean;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.patient.PatientInfoMenuBean;
import com.evvorix.xuanyuyi.data.bean.patient.PatientInfoResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consultation.ConsultationLaunchActivity;
import com.evvorix.xuanyuyi.feature.consulting.adapter.MyConsultingRoomADAdapter;
import com.evvorix.xuanyuyi.feature.patient.adapter.PatientInfoMenuAdapter;
import com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentActivity;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.StringUtils;

import java.util.List;

/**
 * 患者信息
 */
public class PatientInfoActivity extends BaseActivity {

    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;

    @BindView(R.id.iv_icon_image)
    ImageView ivIconImage;
    @BindView(R.id.tv_patient_name)
    TextView tvPatientName;
    @BindView(R.id.tv_patient_sex_age)
    TextView tvPatientSexAge;
    @BindView(R.id.tv_treatment_count)
    TextView tvTreatmentCount;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_last_treatment_time)
    TextView tvLastTreatmentTime;
    @BindView(R.id.fl_medical_record)
    FrameLayout flMedicalRecord;
    @BindView(R.id.fl_treatment_record)
    FrameLayout flTreatmentRecord;
    @BindView(R.id.fl_prescription_doctor_advice)
    FrameLayout flPrescriptionDoctorAdvice;
    @BindView(R.id.fl_remote_consultation)
    FrameLayout flRemoteConsultation;

    @BindView(R.id.rv_patient_info_ad)
    RecyclerView rvPatientInfoAD;
    @BindView(R.id.rv_patient_info)
    RecyclerView rv_patient_info;

    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.ll_patient_info)
    LinearLayout llPatientInfo;


    /**
     * Feeds the horizontal banner strip; loadBanners replaces its data.
     */
    private MyConsultingRoomADAdapter consultingRoomAdapter;

    /**
     * patientId and mid come from the intent and form the query in loadPatientInfo; start refuses
     * to launch when either is empty.
     */
    private String patientId;
    private String mid;
    /**
     * Sent with the delete request; start does not check it, so it can be null.
     */
    private String relationshipId;
    private PatientInfoMenuAdapter menuAdapter;
    /**
     * Stays null until loadPatientInfo gets a patient back; the navigation actions read it, and
     * launchConsultation changes its mobile in place.
     */
    private PatientInfo patientInfo;

    /**
     * 发起远程会诊
     */
    private void launchConsultation(View view) {
        // The guard comes before the change below, so a missing patient never reaches the
        // consultation screen.
        if (patientInfo == null) {
            ToastUtils.showShort("患者信息为空");
            return;
        }
        // Clears the number on the shared object itself, so it stays empty for any later action on
        // this screen; the header text was set earlier and is not redrawn.
        patientInfo.mobile = "";

        ConsultationLaunchActivity.start(context, patientInfo);
    }


    /**
     * The cancel handler does nothing; only confirming leads on to launchConsultation, which runs
     * its own null check.
     */
    private void showRemoteConsultationNotice() {
        new ConfirmDialog(context)
                .setTitle("特别提示:")
                .setMessage("您已确认，参与远程会诊的医生仅作为您的指导老师，老师的建议或处方均作为您的参考，由您自行确认是否调用或修改。")
                .setNegativeButton("取消", view -> {

                })
                .setPositiveButton("确定", this::launchConsultation)
                .show();
    }

    /**
     * The four fixed panels are told apart by view id, and each runs the same action as its
     * matching title in onMenuItemClick.
     */
    @OnClick({R.id.fl_medical_record, R.id.fl_treatment_record, R.id.fl_prescription_doctor_advice, R.id.fl_remote_consultation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_medical_record: // 查看病历
                PatientMedicalRecordActivity.start(context, 0, "", patientInfo);
                break;
            case R.id.fl_treatment_record:
                // With no patient loaded this shows a prompt and returns before navigating.
                if (patientInfo == null) {
                    ToastUtils.showShort("患者信息为空");
                    return;
                }
                TreatmentRecordActivity.start(context, patientInfo);
                break;
            case R.id.fl_prescription_doctor_advice:
                // Passes 0 as the second argument, the same value the herbal-prescription menu
                // title passes.
                QuickTreatmentActivity.launch(context, 0, "", patientInfo);
                break;
            case R.id.fl_remote_consultation:
                showRemoteConsultationNotice();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the layout is inflated; these keys must match the ones written in
        // start.
        patientId = getIntent().getStringExtra("PatientId");
        mid = getIntent().getStringExtra("Mid");
        relationshipId = getIntent().getStringExtra("relationshipId");
        setContentView(R.layout.a_patent_info);
        // Views must be bound before initViews, which uses the bound fields.
        ButterKnife.bind(this);
        initViews();
    }


    /**
     * Sets up the views first, then starts the loads, so the adapters exist before any response
     * arrives.
     */
    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(this::finish);
        titleBarView.setOnRightBtnClickListener(() -> showDeleteConfirmDialog());
        // The banner strip scrolls horizontally, and the menu below it is a three-column grid.
        rvPatientInfoAD.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The banner adapter shares the activity's requestManager for loading its images.
        consultingRoomAdapter = new MyConsultingRoomADAdapter(requestManager);
        rvPatientInfoAD.setAdapter(consultingRoomAdapter);
        rv_patient_info.setLayoutManager(new GridLayoutManager(context, 3));
        menuAdapter = new PatientInfoMenuAdapter();
        rv_patient_info.setAdapter(menuAdapter);

        // A stored value of 1 selects one menu set; any other value, including a key that was
        // never stored, selects the other.
        int openPatentFlag = SPUtils.getInstance().getInt("OpenPatent");
        List<PatientInfoMenuBean> menuItems = PatientMenus.getMenuItems(openPatentFlag == 1);
        menuAdapter.setNewData(menuItems);


        // The listener is set after the data; taps are resolved by title text in onMenuItemClick.
        menuAdapter.setOnItemClickListener(this::onMenuItemClick);
        // The two requests run independently, and neither waits for the other.
        loadPatientInfo();
        loadBanners();

    }

    private void onMenuItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read back from the adapter and matched on its title, so the case labels must
        // equal the titles that PatientMenus supplies exactly; a title with no match does nothing.
        PatientInfoMenuBean menuBean = (PatientInfoMenuBean) adapter.getItem(position);
        String title = menuBean.title;
        switch (title) {
            case "开具中药处方":
                // The herbal-prescription title passes 0 and the patent-medicine title passes 7 as
                // the second argument.
                QuickTreatmentActivity.launch(context, 0, "", patientInfo);
                break;
            case "开具成药处方":
                QuickTreatmentActivity.launch(context, 7, "", patientInfo);
                break;
            case "诊疗记录": // 进入诊疗记录
                if (patientInfo == null) {
                    ToastUtils.showShort("患者信息为空");
                    return;
                }
                TreatmentRecordActivity.start(context, patientInfo);
                break;
            case "查看病历":
                PatientMedicalRecordActivity.start(context, 0, "", patientInfo);
                break;
            case "发起远程会诊":
                showRemoteConsultationNotice();
                break;
        }
    }

    /**
     * Requests the banners for the "APP" channel and shows or hides the strip to match the result.
     */
    private void loadBanners() {
        RetrofitClient.getInstance().getService()
                .getBanner("APP")
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BannerBean>() {
                    @Override
                    public void onSuccess(BannerBean bannerBean) {
                        List<BannerBean.DataBean> bannerBeans = bannerBean.data;
                        // A null list leaves the strip as it was. An empty list hides it with
                        // INVISIBLE, which keeps its space in the layout, and a non-empty list
                        // shows it.
                        if (bannerBeans != null) {
                            consultingRoomAdapter.setNewData(bannerBeans);
                            rvPatientInfoAD.setVisibility(bannerBeans.size() == 0 ? View.INVISIBLE : View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the strip is hidden before the base observer's own error
                        // handling runs.
                        rvPatientInfoAD.setVisibility(View.INVISIBLE);
                        super.onError(e);
                    }
                });
    }

    /**
     * 查询患者信息
     */
    private void loadPatientInfo() {
        // The overlay covers the screen until onComplete hides it.
        loadingView.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService()
                .patientInfo(patientId, mid)
                .compose(RetrofitClient.applySchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<PatientInfoResponse>() {
                    @Override
                    public void onSuccess(PatientInfoResponse data) {
                        PatientInfoResponse.DataBean patientInfoDataBeans = data.data;
                        // With no data or no patient, the header keeps its layout defaults and
                        // patientInfo stays null.
                        if (patientInfoDataBeans == null) return;
                        if (patientInfoDataBeans.patientInfo != null) {

                            rv_patient_info.setVisibility(View.VISIBLE);
                            patientInfo = data.data.patientInfo;
                            // Copies memberId into mid, so screens that read mid from this object
                            // get the member id.
                            patientInfo.mid = patientInfo.memberId;
                            tvPatientName.setText(StringUtils.toDisplayText(patientInfo.name));
                            tvPhoneNumber.setText(String.format("手机号：%s", patientInfo.mobile));
                            // Example: a sexName of 男 and an age of 35 give "男  35岁", with two
                            // spaces in between.
                            tvPatientSexAge.setText(patientInfo.sexName + "  " + patientInfo.age + "岁");
                            // Uses %s, so a value of 3 reads 已诊疗3次 and a null field prints as
                            // null.
                            tvTreatmentCount.setText(String.format("已诊疗%s次", patientInfo.hadTreatmentTimes));
                            tvLastTreatmentTime.setText(String.format("最后一次诊疗: %s", patientInfo.lastTreatmentTime));

                            // The default avatar shows while the image loads and also when the
                            // load fails; the result is cropped to a circle.
                            requestManager.load(patientInfo.avatar)
                                    .placeholder(R.drawable.ic_default_user_avatar)
                                    .error(R.drawable.ic_default_user_avatar)
                                    .apply(new RequestOptions()
                                            .circleCrop())
                                    .into(ivIconImage);
                            LogUtils.e("info  " + patientInfo.toString());

                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Sends relationshipId to the delete endpoint, with the overlay shown until completion.
     */
    private void deletePatient() {
        loadingView.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService()
                .patientDelete(relationshipId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // Closing on success returns the user to the previous screen, since this
                        // patient no longer exists on the server.
                        finish();
                    }
                });

    }

    /**
     * Only the confirm button leads to a deletion; the cancel button is given no handler.
     */
    private void showDeleteConfirmDialog() {
        new ConfirmDialog(context)
                .setTitle("确认要删除患者吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", this::onDeleteConfirmed)
                .show();
    }

    private void onDeleteConfirmed(View view) {
        deletePatient();
    }

    /**
     * An empty patientId or mid shows a prompt and opens nothing; relationshipId is passed on as
     * given.
     */
    public static void start(Context context, String patientId, String mid, String relationshipId) {
        if (StringUtils.isAnyEmpty(patientId, mid)) {
            ToastUtils.showShort("患者信息为空");
            return;
        }
        Intent intent = new Intent(context, PatientInfoActivity.class);
        intent.putExtra("PatientId", patientId);
        intent.putExtra("Mid", mid);
        intent.putExtra("relationshipId", relationshipId);
        context.startActivity(intent);
    }


}
