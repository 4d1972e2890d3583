/*
 * Shows a prescription preview before it is submitted, then sends it to one of several endpoints.
 * start passes an OrderInfo, a PatientInfo, a string map of submit parameters and an int order
 * type. onCreate reads them, binds views, registers for call-state events and loads the preview by
 * prescription id. A successful preview fills the shared preview view and reveals the commit
 * button. Tapping it runs onViewClicked, which picks an update, create or electronic-prescription
 * request from the order type and whether masterOid is set; each success path opens a success
 * screen and finishes both QuickTreatmentActivity and this screen.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.common.event.CallStateEvent;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.order.OrderContact;
import com.evvorix.xuanyuyi.data.bean.order.OrderInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.PrescribePreviewDataBean;
import com.evvorix.xuanyuyi.data.bean.prescription.PrescriptionPreview;
import com.evvorix.xuanyuyi.data.network.ApiException;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.chat.ChatManager;
import com.evvorix.xuanyuyi.feature.consultation.ConsulationPrescribeSuccessActivity;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.StringUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreviewCommitActivity extends BaseActivity {

    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.prescribe_preview_view)
    PrescribePreviewView prescribePreviewView;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.calling_tip_view)
    CallingTipView callingTipView;
    @BindView(R.id.loading_view)
    LoadingView loadingView;

    /**
     * Read from the intent; onCreate uses prescriptionID for the preview request and masterOid
     * decides the commit branch, so this extra must be present.
     */
    private OrderInfo orderInfo;
    /**
     * Supplies the patient fields in the preview (except for type 601), plus the patientId and mid
     * handed to the consultation success screen.
     */
    private PatientInfo patientInfo;
    /**
     * Submit parameters from the caller; this screen reads the keys "diagnosis", "doctorDesc",
     * "doctorAdvice" and "payObj", and sends the whole map for the update and create requests.
     */
    private HashMap<String, String> commitParams;
    /**
     * Defaults to 0 when the extra is missing. It is compared with 2, 601, 603, 605 and 606 and
     * passed to OrderContact.getRounding, so it controls both the preview content and the commit
     * endpoint.
     */
    private int orderType;

    /**
     * The extras go under "OrderInfo", "PatientInfo", "map" and "OrderType", which onCreate must
     * read with the same names and types.
     */
    public static void start(Context context, int orderType, OrderInfo orderInfo, PatientInfo patientInfo, HashMap<String, String> commitParams) {
        Intent intent = new Intent(context, PreviewCommitActivity.class);
        intent.putExtra("OrderInfo", orderInfo);
        intent.putExtra("PatientInfo", patientInfo);
        intent.putExtra("map", commitParams);
        intent.putExtra("OrderType", orderType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_commit_prescribe);

        orderInfo = getIntent().getParcelableExtra("OrderInfo");
        patientInfo = getIntent().getParcelableExtra("PatientInfo");
        orderType = getIntent().getIntExtra("OrderType", 0);
        // The map travels as a Serializable extra and is cast back unchecked to HashMap<String,
        // String>.
        commitParams = (HashMap<String, String>) getIntent().getSerializableExtra("map");

        // Binding comes after the extras are read but before any view is used below.
        ButterKnife.bind(this);

        // The left title button goes through onBackPressed, so it shows the same confirm dialog as
        // system back.
        titleBarView.setOnLeftBtnClickListener(this::onBackPressed);

        // Registration here pairs with the unregister in onDestroy; the tip view is shown once now
        // and again on each matching call event.
        EventBus.getDefault().register(this);
        callingTipView.show(this);

        loadingView.show();

        loadPrescriptionPreview();
    }

    /**
     * 预览
     */
    private void loadPrescriptionPreview() {
        RetrofitClient.getInstance().getService().prescriptionPreview(orderInfo.prescriptionID)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<PrescriptionPreview>() {
                    @Override
                    public void onSuccess(PrescriptionPreview result) {
                        // A reply with a non-SUCCESS code or no data shows the server message
                        // instead of the preview, and the commit button is never revealed.
                        if (result.code == BaseResponse.SUCCESS && result.data != null) {
                            showPrescriptionPreview(result.data);
                        } else {
                            ToastUtils.showShort(result.message);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    private void showPrescriptionPreview(PrescriptionPreview.DataBean data) {
        // Builds the preview from server data plus local values: patient details come from the
        // intent's PatientInfo and the diagnosis from commitParams, not from the preview response.
        PrescribePreviewDataBean dataBean = new PrescribePreviewDataBean();
        if (orderType != 601) {
            // 601 时不填充传入的患者信息
            dataBean.sex = patientInfo.sex;
            dataBean.sexName = patientInfo.sexName;
            dataBean.age = String.valueOf(patientInfo.age);
            dataBean.name = patientInfo.name;
        }
        dataBean.title = data.title;
        dataBean.created_at = data.created_at;
        dataBean.medicinePlan = data.medicinePlan;
        dataBean.sphName = data.sphName;
        dataBean.excipientTitle = data.excipientTitle;
        dataBean.content = data.content;
        dataBean.processType = data.processType;
        dataBean.number = data.number;
        //医师签名
        dataBean.prescriptionSignSrc = data.expertSignSrc;

        dataBean.officialSeal = data.officialSeal;
        dataBean.medicine = data.medicine;

        dataBean.isPersonalPrescription = data.isPersonalPrescription;
        dataBean.prescriptionName = data.prescriptionName;
        // Shows the diagnosis about to be submitted; if the "diagnosis" key is absent the preview
        // gets null.
        dataBean.diagnose = commitParams.get("diagnosis");

        prescribePreviewView.setDataBean(dataBean);
        prescribePreviewView.setVisibility(View.VISIBLE);
        // The only place in this code that makes the commit button visible, so committing always
        // follows a successful preview.
        tvCommit.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register in onCreate, so the bus stops delivering call
        // events to a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Leaving needs confirmation: the negative button only closes the dialog, and the positive
        // one finishes through exitActivity.
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTitle("返回后该处方将不会提交，您确认要返回吗？")
                .setNegativeButton("取消", v -> { })
                .setPositiveButton("确定", v -> exitActivity(v))
                .show();
    }

    private void exitActivity(View view) {
        finish();
    }

    @OnClick(R.id.tv_commit)
    public void onViewClicked() {
        // Shown before dispatch and hidden again by each request's onComplete.
        loadingView.setVisibility(View.VISIBLE);
        // 提交时做修改处方操作
        if (OrderContact.getRounding(orderType) == 900) {
            updatePrescription();
        } else
            // 已建单
            if (StringUtils.isNotEmpty(orderInfo.masterOid)) {
                // 复诊，调用复诊开方接口
                if(orderType == 2){
                    createRevisitOrder();
                }
                else if(orderType==601){
                    // 电子处方直接提交
                    commitElecPrescription();
                }else if(orderType==605){
                    // 重新提交电子处方
                    modifyElecPrescription();
                }else if(orderType ==603 || orderType ==606){
                    //保存电子处方
                    saveElecPrescription();
                }
            } else {
                // 未建单，提交时创建订单
                createOrder();
            }
    }

    /**
     * 修改处方
     */
    private void updatePrescription() {
        // Sends the full submit map; success goes to the common success screen.
        RetrofitClient.getInstance().getService().updatePrescriptionCommit(commitParams)
                .compose(bindToLifecycle())
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        navigateToSuccess();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * 电子处方开单（因为订单信息未创建，直接由新建的处方开单）
     */
    private void createOrder() {
        RetrofitClient.getInstance().getService().createOrder(commitParams)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        navigateToSuccess();
                    }

                    @Override
                    public boolean onApiExceptionError(ApiException exception) {
                        // Error code 16020 gets a non-cancellable dialog with the server message
                        // and a single acknowledge button. Returning true keeps it from the
                        // default handling; every other code goes to super.
                        if (exception.code == 16020) {
                            new ConfirmDialog(context).setMessage(exception.message).setSingleButton("我知道了", null)
                                    .setCancelable(false).setCanceledOnTouchOutside(false).show();
                            return true;
                        }
                        return super.onApiExceptionError(exception);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 复诊问诊提交处方开单
     */
    private void createRevisitOrder() {
        // Sends individual values instead of the map: master id, prescription id, then payObj,
        // diagnosis, doctorDesc and doctorAdvice in that order.
        RetrofitClient.getInstance().getService()
                .createOrderRevisit(orderInfo.masterOid, orderInfo.prescriptionID, commitParams.get("payObj"),
                        commitParams.get("diagnosis"), commitParams.get("doctorDesc"), commitParams.get("doctorAdvice"))
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        navigateToSuccess();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 电子处方提交
     */
    private void commitElecPrescription() {
        // Takes diagnosis, doctorDesc and doctorAdvice but no payObj, unlike the revisit and save
        // calls.
        RetrofitClient.getInstance().getService()
                .commitGuideElecPrescription(orderInfo.masterOid, orderInfo.prescriptionID, commitParams.get("diagnosis"), commitParams.get("doctorDesc"),commitParams.get("doctorAdvice"))
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        // Consultation types go to the consultation success screen with patientId
                        // and mid instead of navigateToSuccess; of all the commit paths, only this
                        // one also sends a chat notice with the master id and prescription id.
                        ConsulationPrescribeSuccessActivity.start(context,orderType,orderInfo.masterOid,patientInfo.patientId, patientInfo.mid);
                        ChatManager.getInstance().sendCustomNoticeWithCallback("sponsorDoctorActConsultationDoctorPrescriptioned"
                                ,orderInfo.masterOid,false,orderInfo.prescriptionID,null);
                        // 移除快捷会诊首页
                        ActivityUtils.finishActivity(QuickTreatmentActivity.class);
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * @desc 重新提交电子处方
     */
    private void modifyElecPrescription(){
        // The argument order here is doctorAdvice, doctorDesc, diagnosis, payObj, which differs
        // from createRevisitOrder; keep it aligned with the service method when editing.
        RetrofitClient.getInstance().getService()
                .modifySaveElecPrescription(orderInfo.prescriptionID, commitParams.get("doctorAdvice"),
                        commitParams.get("doctorDesc"),commitParams.get("diagnosis"),
                        commitParams.get("payObj"))
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse>() {
            @Override
            public void onComplete() {
                super.onComplete();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(BaseResponse commonV210Resp) {
                LogUtils.e(" mid "+patientInfo.mid);
                ConsulationPrescribeSuccessActivity.start(context,orderType,orderInfo.masterOid,patientInfo.patientId, patientInfo.mid);
                ActivityUtils.finishActivity(QuickTreatmentActivity.class);
                finish();
            }
        });
    }

    /**
     * 保存电子处方
     */
    private void saveElecPrescription(){
        // The request is tied to the activity DESTROY event, so the subscription ends if the
        // screen is destroyed before the reply.
        RetrofitClient.getInstance().getService()
                .saveElectronPrescription(orderInfo.masterOid, orderInfo.prescriptionID
                        ,commitParams.get("doctorAdvice"),
                        commitParams.get("doctorDesc"),commitParams.get("diagnosis"),
                        commitParams.get("payObj"))
                .compose(RetrofitClient.applySchedulers())
                .compose(bindUntilEvent(com.trello.rxlifecycle2.android.ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
            @Override
            public void onComplete() {
                super.onComplete();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object o) {
                // Same success handling as modifyElecPrescription: consultation success screen,
                // then QuickTreatmentActivity and this screen are finished.
                ConsulationPrescribeSuccessActivity.start(context,orderType,orderInfo.masterOid,patientInfo.patientId, patientInfo.mid);
                ActivityUtils.finishActivity(QuickTreatmentActivity.class);
                finish();
            }
        });

    }



    /**
     * 跳转成功
     */
    private void navigateToSuccess() {
        //跳转成功
        PrescribeSuccessActivity.start(context, orderType, orderInfo, patientInfo);
        // 移除快捷会诊首页
        ActivityUtils.finishActivity(QuickTreatmentActivity.class);
        // This screen closes after the success screen is started, so back from the success screen
        // does not return to the preview.
        finish();
    }

    /**
     * 当前正在打电话，界面显示通话中
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent event) {
        // Only events with state 1 show the calling tip; any other state is ignored, so this
        // method never hides the tip.
        if (event == null) {
            return;
        }
        if (event.state == 1) {
            callingTipView.show(this);
        }
    }
}
