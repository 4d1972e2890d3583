/*
 * Shows one patient's treatment records for an order: a header with patient details, prescriptions
 * and doctor advice above a paged list of record items loaded from the server. onCreate reads the
 * extras, which hold either a full PatientInfo or just a patient id and mid, and then initViews
 * builds the header and adapters. onResume resets to page 1 and reloads, so each return to the
 * screen refreshes the data. loadPatientRecords passes results to bindRecordData, which fills the
 * header and replaces the list for page 1 and appends items for later pages. Header buttons, the
 * bottom menu and the title-bar popup all act through the shared orderType, orderId and
 * patientInfo fields.
 */
package com.evvorix.xuanyuyi.feature.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.consulation.PatientRecordResponse;
import com.evvorix.xuanyuyi.data.bean.order.OrderContact;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.common.event.CallStateEvent;
import com.evvorix.xuanyuyi.feature.MainFrameActivity;
import com.evvorix.xuanyuyi.feature.chat.ConsultationManager;
import com.evvorix.xuanyuyi.feature.chat.MoreMenuPopup;
import com.evvorix.xuanyuyi.feature.chat.NoticePatientActivity;
import com.evvorix.xuanyuyi.feature.consultation.ConsultationLaunchActivity;
import com.evvorix.xuanyuyi.feature.consulting.AddMedicalRecordActivity;
import com.evvorix.xuanyuyi.feature.login.LoginManager;
import com.evvorix.xuanyuyi.feature.quick_treatment.DoctorAdviceEditActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentActivity;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.ExpandTextHelper;
import com.evvorix.xuanyuyi.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PatientMedicalRecordActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.titleBarView)
    TitleBarView titleBarView;
    @BindView(R.id.tv_patient_communicate)
    TextView tvPatientCommunicate;
    @BindView(R.id.ll_patient_record_menu)
    LinearLayout llPatientRecordMenu;
    @BindView(R.id.rv_patient_record)
    RecyclerView rvPatientRecord;
    @BindView(R.id.callingTipView)
    CallingTipView callingTipView;
    @BindView(R.id.loadingView)
    LoadingView loadingView;
    @BindView(R.id.tv_prescription_advice)
    TextView tvPrescriptionAdvice;

    /**
     * Paged record list; the inflated header view is attached to it as a header, so the header
     * scrolls with the records.
     */
    private PatientRecordAdapter recordAdapter;
    /**
     * Fills the prescription list inside the header, and is fed only when orderType is 2.
     */
    private PatientRecordPrescriptionAdapter prescriptionAdapter;
    /**
     * Created lazily on the first showActionMenu call and reused after that.
     */
    private MoreMenuPopup actionMenu;
    private String orderId;
    private String patientId;
    /**
     * Drives which header and menu controls are shown, and which record type is requested
     * ("revisit" for 2, "other" otherwise).
     */
    private int orderType;
    /**
     * Assigned only when OrderContact.getRounding(orderType) is not 600, and used as the popup
     * anchor in showActionMenu.
     */
    private ImageView rightBtn;
    /**
     * Page number, starting at 1, for the record request with a page size of 10. It is reset in
     * onResume, raised by loadNextPage and lowered again when a later page fails.
     */
    private int pageIndex = 1;
    /**
     * Never null after onCreate. bindRecordData overwrites its fields with server data, and the
     * launch and request methods read it afterwards.
     */
    private PatientInfo patientInfo;

    /**
     * Holds the views of the include_patient_record header; the constructor binds them from the
     * inflated view.
     */
    class MedicalRecordViewHolder {
        @BindView(R.id.ll_medical_record_head_root)
        LinearLayout llMedicalRecordHeadRoot;
        @BindView(R.id.iv_icon_image)
        ImageView ivIconImage;
        @BindView(R.id.tv_patient_name)
        TextView tvPatientName;
        @BindView(R.id.tv_patient_info)
        TextView tvPatientInfo;
        @BindView(R.id.tv_treatment_count)
        TextView tvTreatmentCount;
        @BindView(R.id.tv_last_treatment_time)
        TextView tvLastTreatmentTime;
        @BindView(R.id.tv_prescribe_continue)
        TextView tvPrescribeContinue;
        @BindView(R.id.rv_patient_record_prescribe)
        RecyclerView rvPatientRecordPrescribe;
        @BindView(R.id.ll_prescription_root)
        LinearLayout llPrescriptionRoot;
        @BindView(R.id.tv_doctor_advice_time)
        TextView tvDoctorAdviceTime;
        @BindView(R.id.tv_doctor_advice_edit)
        TextView tvDoctorAdviceEdit;
        @BindView(R.id.tv_doctor_advice)
        TextView tvDoctorAdvice;
        @BindView(R.id.ll_doctor_advice_root)
        LinearLayout llDoctorAdviceRoot;
        @BindView(R.id.tv_remind_upload_record)
        TextView tvRemindUploadRecord;
        @BindView(R.id.tv_add_medical_record)
        TextView tvAddMedicalRecord;
        @BindView(R.id.rl_patient_info)
        RelativeLayout rlPatientInfo;

        MedicalRecordViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private MedicalRecordViewHolder viewHolder;

    /**
     * Passes a complete PatientInfo; onCreate then takes patientId from it and ignores any
     * separate id.
     */
    public static void start(Context context, int orderType, String orderId, PatientInfo patientInfo) {
        Intent intent = new Intent(context, PatientMedicalRecordActivity.class);
        intent.putExtra("OrderType", orderType);
        intent.putExtra("OrderId", orderId);
        intent.putExtra("PatientInfo", patientInfo);
        context.startActivity(intent);
    }

    /**
     * Passes only the patient id and mid; onCreate builds a PatientInfo from them so later calls
     * still have both values.
     */
    public static void startWithPatientId(Context context, int orderType, String orderId, String patientId, String mid) {
        Intent intent = new Intent(context, PatientMedicalRecordActivity.class);
        intent.putExtra("OrderType", orderType);
        intent.putExtra("OrderId", orderId);
        intent.putExtra("PatientId", patientId);
        intent.putExtra("Mid", mid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_medical_record);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("OrderId");
        patientInfo = intent.getParcelableExtra("PatientInfo");
        orderType = intent.getIntExtra("OrderType", 0);
        patientId = intent.getStringExtra("PatientId");
        // Registered before the views are built, and unregistered in onDestroy, so
        // onCallStateEvent receives events only while the activity exists.
        EventBus.getDefault().register(this);
        // A PatientInfo extra takes priority: its patientId replaces any "PatientId" extra.
        // Otherwise a fresh PatientInfo carries the id and "Mid", which remindUploadRecord later
        // reads.
        if (patientInfo != null) {
            patientId = patientInfo.patientId;
        } else {
            patientInfo = new PatientInfo();
            patientInfo.patientId = patientId;
            patientInfo.mid = intent.getStringExtra("Mid");
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 makes bindRecordData rebuild the header and replace the list instead
        // of appending a page.
        pageIndex = 1;
        loadPatientRecords();
    }

    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(this::finish);
        // The "more" button is configured only when getRounding(orderType) is not 600. Its click
        // listener is attached later, in bindRecordData, once the first page has loaded.
        if (OrderContact.getRounding(orderType) != 600) {
            titleBarView.setRightDrawable(ContextCompat.getDrawable(context, R.drawable.history_nav_ico));
            titleBarView.setRightText("更多");
            rightBtn = titleBarView.getTitleBarRightBtn();
        }
        callingTipView.show(this);
        // Inflated with no parent because addHeaderView below places it as the adapter's header
        // row.
        View headerRecordView = LayoutInflater.from(context).inflate(R.layout.include_patient_record, null);
        viewHolder = new MedicalRecordViewHolder(headerRecordView);
        // 提醒更新病历
        viewHolder.tvRemindUploadRecord.setOnClickListener(this);
        // 添加诊疗记录
        viewHolder.tvAddMedicalRecord.setOnClickListener(this);
        // 续方
        viewHolder.tvPrescribeContinue.setOnClickListener(this);
        // 医嘱编辑
        viewHolder.tvDoctorAdviceEdit.setOnClickListener(this);
        // For orderType 601 the remind, patient-info and add-record controls are hidden; the other
        // header sections still show.
        if (orderType == 601) {
            viewHolder.tvRemindUploadRecord.setVisibility(View.GONE);
            viewHolder.rlPatientInfo.setVisibility(View.GONE);


            viewHolder.tvAddMedicalRecord.setVisibility(View.GONE);

        }

        viewHolder.rvPatientRecordPrescribe.setLayoutManager(new LinearLayoutManager(context));
        // Both adapters receive the activity's requestManager, the same image loader
        // bindRecordData uses for the avatar.
        prescriptionAdapter = new PatientRecordPrescriptionAdapter(requestManager);
        viewHolder.rvPatientRecordPrescribe.setAdapter(prescriptionAdapter);
        rvPatientRecord.setLayoutManager(new LinearLayoutManager(context));
        recordAdapter = new PatientRecordAdapter(context, requestManager);
        rvPatientRecord.setAdapter(recordAdapter);
        recordAdapter.addHeaderView(headerRecordView);
        // Scrolling to the end of rvPatientRecord triggers loadNextPage.
        recordAdapter.setOnLoadMoreListener(this::loadNextPage, rvPatientRecord);
        recordAdapter.setOnItemChildClickListener((adapter, view, position) -> onRecordItemChildClick(adapter, view, position));
        // The loading view stays visible until the first request reaches onComplete.
        loadingView.show();
    }

    /**
     * 请求下一页诊疗信息数据
     */
    private void loadNextPage() {
        // The page is raised before the request. If it fails, onError lowers it again, so a retry
        // asks for the same page: a failure on page 3 returns pageIndex to 2.
        pageIndex++;
        loadPatientRecords();
    }

    /**
     * 诊疗信息条目子控件点击事件处理
     *
     * @param adapter  RecyclerView Adapter
     * @param view     被点击的子控件
     * @param position 条目位置
     */
    private void onRecordItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        // Only record items are handled. An item whose info is null is ignored, and only the
        // read-report button opens the detail screen, keyed by info.relatedOid.
        if (item instanceof PatientRecordResponse.PatientRecordListBean) {
            PatientRecordResponse.PatientRecordListBean model = (PatientRecordResponse.PatientRecordListBean) item;
            // 检查条目数据
            if (model.info == null) {
                return;
            }
            if (view.getId() == R.id.btn_read_report) {
                // 查看详情
                TreatmentRecordDetailActivity.start(context, orderType, model.info.relatedOid);
            }
        }
    }

    /**
     * Clears mobile on the shared patientInfo before handing it on, and the cleared value stays
     * for later launches. The View parameter matches the positive-button callback type of
     * ConfirmDialog.
     */
    private void startConsultation(View consultTv) {
        patientInfo.mobile = "";
        ConsultationLaunchActivity.start(context, patientInfo);
    }

    /**
     * 菜单选项点击事件处理回调函数
     *
     * @param adapter  RecyclerView Adapter
     * @param view     被点击的条目控件
     * @param position 条目的索引
     */
    private void onActionItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Maps the menu entry's type to an action. Types 2, 5 and 6 call the server or a manager,
        // and 3, 4 and 7 open other screens. Any MenuAction item, including a type with no branch,
        // dismisses the menu afterwards.
        Object item = adapter.getItem(position);
        if (item instanceof MoreMenuPopup.MenuAction) {
            MoreMenuPopup.MenuAction model = (MoreMenuPopup.MenuAction) item;
            if (model.type == 2) {
                // 进入聊天室
                enterChatRoom();
            } else if (model.type == 3) {
                // 写医嘱
                DoctorAdviceEditActivity.launch(context, orderType, 0, orderId + "", patientInfo);

            } else if (model.type == 5) {
                // 呼叫客服
                callAssistant();
            } else if (model.type == 6) {
                // 视频接诊
                loadingView.setVisibility(View.VISIBLE);
                // Shows the end dialog for this order. onFinish hides the loading view, and
                // onSuccess finishes every activity above MainFrameActivity while keeping
                // MainFrameActivity itself.
                ConsultationManager.getInstance().showEndDialog(context, orderId + "", new ConsultationManager.CallEndCallback() {

                    @Override
                    public void onFinish() {
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess() {
                        ActivityUtils.finishToActivity(MainFrameActivity.class, false, true);
                    }
                });
            } else if (model.type == 7) {
                // 查看病历
                TreatmentRecordActivity.start(context, patientInfo);
            } else if (model.type == 4) {
                // 快方
                QuickTreatmentActivity.launch(context, orderType, "", patientInfo);
            } else if (model.type == 8) {
                // 特别提示
                showSpecialTipDialog();
            }
            actionMenu.dismiss();
        }
    }

    /**
     * 加载诊疗信息数据
     */
    private void loadPatientRecords() {
        // Requests one page of 10 records. bindToLifecycle ties the subscription to this
        // activity's lifecycle, so a response that arrives after the activity is gone is not
        // delivered to the callbacks.
        RetrofitClient.getInstance()
                .getService()
                .patientRecord(orderType == 2 ? "revisit" : "other",
                        patientId, orderId, pageIndex, 10)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<PatientRecordResponse>() {
                    @Override
                    public void onSuccess(PatientRecordResponse response) {
                        // A response with null data leaves the screen unchanged. The loading view
                        // is still hidden in onComplete.
                        PatientRecordResponse.DataBean data = response.data;
                        if (data != null) {
                            bindRecordData(data);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only a later page rolls back and marks load-more as failed. A failed
                        // first page changes neither pageIndex nor the adapter.
                        if (pageIndex > 1) {
                            pageIndex--;
                            recordAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * 提醒患者更新病历
     */
    private void remindUploadRecord() {
        RetrofitClient.getInstance()
                .getService()
                .remindUploadRecord(patientInfo.patientId, patientInfo.mid)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Shows a fixed confirmation when code equals BaseResponse.SUCCESS, and
                        // otherwise shows the server's message.
                        ToastUtils.showShort(response.code == BaseResponse.SUCCESS ? "已提醒患者更新病历" : response.message);
                    }
                });
    }

    /**
     * Sends the admission notice for orderId; the response is not used.
     */
    private void requestAdmissionNotice() {
        RetrofitClient.getInstance()
                .getService()
                .admissionNotice(orderId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object response) {

                    }
                });
    }


    private void callAssistant() {
        RetrofitClient.getInstance()
                .getService()
                .callAssistant(orderId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The toast appears whenever onSuccess runs for the assistant call.
                        ToastUtils.showShort("呼叫客服成功");
                    }
                });
    }

    /**
     * 显示特别提示弹窗
     */
    private void showSpecialTipDialog() {
        // Confirming calls startConsultation with the clicked view.
        new ConfirmDialog(context)
                .setTitle("特别提示:")
                .setMessage("您已确认，参与远程会诊的医生仅作为您的指导老师，老师的建议或处方均作为您的参考，由您自行确认是否调用或修改。")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", this::startConsultation)
                .show();
    }

    /**
     * Page 1 sets up the bottom menu, the title-bar listener and the header, then replaces the
     * list. A later page only appends. Either way, the size of the returned page decides whether
     * load-more ends or stays open.
     */
    private void bindRecordData(PatientRecordResponse.DataBean data) {
        if (data == null) {
            return;
        }
        if (data.patientRecode == null) {
            return;
        }
        if (pageIndex == 1) {
            // The bottom menu appears for orderType 1 or 2, or when the rounding is 600. Order 1
            // relabels the advice button, and rounding 600 hides the communicate button.
            if (orderType == 1
                    || orderType == 2
                    || OrderContact.getRounding(orderType) == 600) {
                llPatientRecordMenu.setVisibility(View.VISIBLE);
                if (orderType == 1) {
                    tvPrescriptionAdvice.setText("写医嘱");
                }
                if (OrderContact.getRounding(orderType) == 600) {
                    tvPatientCommunicate.setVisibility(View.GONE);
                }

                tvPatientCommunicate.setOnClickListener(this);
                tvPrescriptionAdvice.setOnClickListener(this);
            }
            // 处理右侧业务按钮事件
            titleBarView.setOnRightBtnClickListener(this::showActionMenu);
            viewHolder.llMedicalRecordHeadRoot.setVisibility(View.VISIBLE);
            // 绑定患者基本信息
            PatientInfo patientInfoResp = data.patientIdInfo;
            if (patientInfoResp != null) {
                patientInfo.sexName = patientInfoResp.sexName;
                patientInfo.age = patientInfoResp.age;
                patientInfo.mobile = patientInfoResp.mobile;
                patientInfo.sex = patientInfoResp.sex;
                patientInfo.name = patientInfoResp.name;
                patientInfo.patientId = patientInfoResp.patientId;
                patientInfo.mid = patientInfoResp.mid;
                patientInfo.avatar = patientInfoResp.avatar;
                viewHolder.tvPatientName.setText(patientInfoResp.name);
                viewHolder.tvPatientInfo.setText(String.format("%1$s %2$s 岁", patientInfoResp.sexName, patientInfoResp.age));
                viewHolder.tvTreatmentCount.setText(String.format("已诊疗%s次", patientInfoResp.hadTreatmentTimes));
                viewHolder.tvLastTreatmentTime.setText(String.format("最后一次诊疗: %s", patientInfoResp.lastTreatmentTime));
                requestManager
                        .load(patientInfoResp.avatar)
                        .placeholder(R.drawable.con_icon_photo)
                        .error(R.drawable.con_icon_photo)
                        .circleCrop()
                        .into(viewHolder.ivIconImage);
            }
            // 绑定处方数据信息
            PatientRecordResponse.PrescriptionInfoBean prescriptionInfo = data.prescriptionInfo;
            // Prescription and advice sections are updated only for orderType 2. For other types
            // they keep whatever visibility the header layout gives them.
            if (orderType == 2 && prescriptionInfo != null) {
                // 续方信息
                if (prescriptionInfo.prescriptionList != null && prescriptionInfo.prescriptionList.size() > 0) {
                    viewHolder.llPrescriptionRoot.setVisibility(View.VISIBLE);
                    prescriptionAdapter.setNewData(prescriptionInfo.prescriptionList);
                } else {
                    viewHolder.llPrescriptionRoot.setVisibility(View.GONE);
                }
                // 医嘱信息
                if (StringUtils.isNotEmpty(prescriptionInfo.doctorAdvice)) {
                    viewHolder.llDoctorAdviceRoot.setVisibility(View.VISIBLE);
                    viewHolder.tvDoctorAdviceTime.setText(prescriptionInfo.doctorAdviceTime);
                    ExpandTextHelper.with(context).setText(viewHolder.tvDoctorAdvice, prescriptionInfo.doctorAdvice);
                } else {
                    viewHolder.llDoctorAdviceRoot.setVisibility(View.GONE);
                }
            }
            // An empty first page skips setNewData, so rows from an earlier load stay on screen.
            // disableLoadMoreIfNotFullPage turns off load-more when the rows do not fill the list.
            List<PatientRecordResponse.PatientRecordListBean> list = data.patientRecode.patientRecordList;
            if (list != null && list.size() > 0) {
                recordAdapter.setNewData(list);
                recordAdapter.disableLoadMoreIfNotFullPage(rvPatientRecord);
            }
        } else if (data.patientRecode.patientRecordList != null && data.patientRecode.patientRecordList.size() > 0) {
            List<PatientRecordResponse.PatientRecordListBean> list = data.patientRecode.patientRecordList;
            recordAdapter.addData(list);
        }
        // An empty page ends load-more; a non-empty one re-arms it. For example, page 3 returning
        // 0 items calls loadMoreEnd, and no further pages are requested.
        if (data.patientRecode == null || data.patientRecode.patientRecordList == null || data.patientRecode.patientRecordList.size() == 0) {
            recordAdapter.loadMoreEnd();
        } else {
            recordAdapter.loadMoreComplete();
        }
    }

    /**
     * 显示右侧更多业务菜单
     */
    private void showActionMenu() {
        // Built once, with 3 as the first argument when orderType is 0 and 2 otherwise. It opens
        // anchored to rightBtn.
        if (actionMenu == null) {
            actionMenu = new MoreMenuPopup(orderType == 0 ? 3 : 2, orderType, context, this::onActionItemClick);
        }
        actionMenu.show(rightBtn);
    }

    /**
     * 进入聊天室
     */
    private void enterChatRoom() {
        // autoLogin decides whether the chat screen opens, and both outcomes hide the loading
        // view. The admission notice below is sent straight away, without waiting for the login
        // result.
        loadingView.setVisibility(View.VISIBLE);
        LoginManager.getInstance().autoLogin(new LoginManager.LoginCallback() {
            @Override
            public void onFailure() {
                loadingView.setVisibility(View.GONE);
                ToastUtils.showShort("进入聊天室失败");
            }

            @Override
            public void onSuccess() {
                NoticePatientActivity.start(context, orderType, orderId, patientInfo);
                loadingView.setVisibility(View.GONE);
            }
        });
        // 发送接诊通知
        requestAdmissionNotice();
    }

    /**
     * Delivered on the main thread, so the tip view can be shown directly. Only state 1 reshows
     * it; other states are ignored.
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

    @Override
    public void onClick(View v) {
        // Header and bottom-menu clicks are routed by id. Prescribe-continue does something only
        // for orderType 2, both advice buttons open the same editor, and unknown ids do nothing.
        switch (v.getId()) {
            // 添加诊疗记录
            case R.id.tv_add_medical_record:
                AddMedicalRecordActivity.start(context, orderType, orderId, patientInfo);
                break;
            // 进入聊天室
            case R.id.tv_patient_communicate:
                enterChatRoom();
                break;
            // 续方
            case R.id.tv_prescribe_continue:
                if (orderType == 2) {
                    QuickTreatmentActivity.launch(context, orderType, orderId, patientInfo);
                }
                break;
            // 医嘱编辑
            case R.id.tv_prescription_advice:
            case R.id.tv_doctor_advice_edit:
                DoctorAdviceEditActivity.launch(context, orderType, 0, orderId, patientInfo);
                break;
            // 提醒更新病历
            case R.id.tv_remind_upload_record:
                remindUploadRecord();
                break;
            default:

        }
    }

}
