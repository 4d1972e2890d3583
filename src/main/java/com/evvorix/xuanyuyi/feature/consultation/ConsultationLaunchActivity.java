/*
 * Starts a remote consultation for one patient passed in the intent. onCreate closes the screen
 * when no patient is given; otherwise it registers for EventBus label events and builds the views.
 * The complaint text field can be prefilled from the intent and grows with labels chosen on
 * ComplaintLabelActivity, delivered back as CommonLabelResult events. Two doctor-list fragments
 * are created once and swapped into one container by the tab clicks. Their callbacks open a
 * doctor's studio, or check an invitation with the server and go on to payment, always passing the
 * trimmed complaint and the patient's ids.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.consulation.CommonLabelResult;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulationInvitationCheck;
import com.evvorix.xuanyuyi.data.bean.consulation.DoctorInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consultation.contract.ConsultingDoctorListener;
import com.evvorix.xuanyuyi.feature.consultation.fragment.GuideDoctorListFragment;
import com.evvorix.xuanyuyi.feature.consultation.fragment.RecommendDoctorListFragment;
import com.evvorix.xuanyuyi.feature.quick_treatment.ComplaintLabelActivity;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.SimpleTextWatcher;
import com.evvorix.xuanyuyi.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Starts a remote consultation for one patient: the doctor writes the patient's complaint, then
 * picks the consulting doctor from the recommended doctors, from the own guide doctors, or from
 * the full doctor list. The two short lists are hosted here and report their clicks through
 * ConsultingDoctorListener.
 */
public class ConsultationLaunchActivity extends BaseActivity implements ConsultingDoctorListener {

    TitleBarView titleBarView;
    TextView tvPatientInfo;
    View vLine;
    TextView tvChiefComplaint;
    TextView tvCommonlyLabel;
    TextView tvComplaintCount;
    RelativeLayout rlComplaintTitle;
    EditText etSelfComplain;
    TextView tvMoreDoctor;
    TextView tvMyGuidanceDoctor;
    TextView tvRecommendDoctor;
    View vPointLine;

    private PatientInfo patientInfo;
    private RecommendDoctorListFragment recommendFragment;
    private GuideDoctorListFragment guideFragment;

    public static void start(Context context, PatientInfo patientInfo) {
        Intent intent = new Intent(context, ConsultationLaunchActivity.class);
        // The key must match what onCreate reads; startWithComplaint uses the same key.
        intent.putExtra("PatientInfo", patientInfo);
        context.startActivity(intent);
    }

    /**
     * Same as start, with the complaint already filled in.
     */
    public static void startWithComplaint(Context context, PatientInfo patientInfo, String complaint) {
        Intent intent = new Intent(context, ConsultationLaunchActivity.class);
        intent.putExtra("PatientInfo", patientInfo);
        // initViews reads this extra and puts it into the complaint field.
        intent.putExtra("Complaint", complaint);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_launch);
        ButterKnife.bind(this);
        patientInfo = getIntent().getParcelableExtra("PatientInfo");
        // Returning before EventBus registration means onDestroy must check isRegistered before
        // unregistering.
        if (patientInfo == null) {
            finish();
            return;
        }
        // Complaint labels come back as a CommonLabelResult event; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        titleBarView.setTitle("发起远程会诊");
        titleBarView.setOnLeftBtnClickListener(this::finish);
        tvPatientInfo.setText(String.format("患者信息：%s %s %s岁", patientInfo.name, patientInfo.sexName, patientInfo.age));
        etSelfComplain.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the character count against 500, e.g. "12/500" after twelve characters.
                tvComplaintCount.setText(String.format("%s/500", s.length()));
            }
        });
        String complaint = getIntent().getStringExtra("Complaint");
        if (complaint != null) {
            // Set after the watcher is added, so the counter already reflects the prefilled text.
            etSelfComplain.setText(complaint);
        }
        // Both fragments are created once and reused on every tab switch.
        recommendFragment = RecommendDoctorListFragment.newInstance();
        guideFragment = GuideDoctorListFragment.newInstance();
        // The recommended doctors tab is the one shown first.
        showDoctorList(tvRecommendDoctor, recommendFragment);
    }

    private void showDoctorList(TextView tab, Fragment fragment) {
        tvRecommendDoctor.setSelected(tab == tvRecommendDoctor);
        tvMyGuidanceDoctor.setSelected(tab == tvMyGuidanceDoctor);
        // Replacing puts one list in the container at a time; commitAllowingStateLoss lets the
        // switch go through even after the activity state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_doctor_list, fragment).commitAllowingStateLoss();
    }

    private String getSelfComplaint() {
        // Trimmed, so a complaint of spaces only counts as empty in onDoctorActionClick.
        return etSelfComplain.getText().toString().trim();
    }

    /**
     * Click handler for the label, tab and more-doctors views; a view with any other id does
     * nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_commonly_label:
                ComplaintLabelActivity.start(context, CommonLabelResult.CONSULTATION);
                break;
            case R.id.tv_recommend_doctor:
                showDoctorList(tvRecommendDoctor, recommendFragment);
                break;
            case R.id.tv_my_guidance_doctor:
                showDoctorList(tvMyGuidanceDoctor, guideFragment);
                break;
            case R.id.tv_more_doctor:
                // The last argument is 1 when the patient has a mobile number and 0 otherwise.
                ConsultationMoreDoctorListActivity.start(context, patientInfo, getSelfComplaint(), StringUtils.isNotEmpty(patientInfo.mobile) ? 1 : 0);
                break;
        }
    }

    /**
     * Labels picked for the consultation complaint are appended to it, joined with full-width
     * commas like the quick-treatment complaint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComplaintLabelEvent(CommonLabelResult result) {
        // Events from other entry points, and events with no label list, are ignored.
        if (result == null || result.enter != CommonLabelResult.CONSULTATION || result.mLabels == null) return;
        String labels = TextUtils.join("，", result.mLabels);
        if (TextUtils.isEmpty(labels)) return;
        Editable editable = etSelfComplain.getText();
        // A comma is added only when text already exists: "头痛" plus labels 发热 and 咳嗽 becomes
        // "头痛，发热，咳嗽", while an empty field becomes "发热，咳嗽".
        if (!TextUtils.isEmpty(editable)) editable.append("，");
        etSelfComplain.setText(editable.append(labels));
    }

    @Override
    public void onDoctorDetailClick(String doctorId) {
        // Opens the studio with its invite button (isAddGuideDoctor false), carrying the patient's
        // ids and the current complaint.
        DoctorStudioActivity.startWithConsultation(context, doctorId, patientInfo.patientId, patientInfo.mid, patientInfo.mobile, getSelfComplaint(), false);
    }

    /**
     * Invites the doctor straight from the list, as DoctorStudioActivity does: the server first
     * checks the invitation, and a message from it stops the flow.
     */
    @Override
    public void onDoctorActionClick(DoctorInfo doctorInfo) {
        String selfComplaint = getSelfComplaint();
        // No server call is made until a complaint is entered.
        if (StringUtils.isEmpty(selfComplaint)) {
            ToastUtils.showShort("请先填写主诉");
            return;
        }
        // The loading indicator is closed in onComplete below.
        showLoading();
        RetrofitClient.getInstance().getService().invitationCheck(doctorInfo.doctorId)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ConsulationInvitationCheck>() {
                    @Override
                    public void onSuccess(ConsulationInvitationCheck t) {
                        ConsulationInvitationCheck.DataBean data = t.data;
                        if (data != null) {
                            // A non-empty message from the server is shown in a dialog and the
                            // flow ends there, without opening payment.
                            if (StringUtils.isNotEmpty(data.message)) {
                                new ConfirmDialog(context)
                                        .setMessage(data.message)
                                        .setPositiveButton(R.string.confirm, null)
                                        .show();
                                return;
                            }
                            // Proceeds to payment with the complaint read before the request, so
                            // edits made while waiting are not sent; the last argument tells
                            // whether the patient has a mobile number.
                            ConsultationPayActivity.startForMember(context, doctorInfo.doctorId, patientInfo.patientId, patientInfo.mid, selfComplaint, StringUtils.isNotEmpty(patientInfo.mobile));
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoading();
                    }
                });
    }

    /**
     * A row tap opens the doctor's studio; isAddGuideDoctor shows its "add as guide doctor"
     * button instead of the invite button.
     */
    @Override
    public void onInviteClick(String doctorId, boolean isAddGuideDoctor) {
        // Same target as onDoctorDetailClick, except the caller decides whether the
        // add-as-guide-doctor button is shown.
        DoctorStudioActivity.startWithConsultation(context, doctorId, patientInfo.patientId, patientInfo.mid, patientInfo.mobile, getSelfComplaint(), isAddGuideDoctor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration is skipped when onCreate finishes early for a missing patient, so the check
        // avoids unregistering an object that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
