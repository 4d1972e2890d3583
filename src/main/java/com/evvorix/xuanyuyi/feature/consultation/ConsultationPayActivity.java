/*
 * Shows a doctor consultation's cost, doctor and patient, lets the user choose a payment method,
 * and drives payment until the consultation call can start. If no order id came in, the submit
 * button first creates the order, then asks the server for a payment config and branches on the
 * method: "doctor" opens an order-confirmation screen, "qrcode" shows a QR dialog and polls the
 * pay flag, and "member" opens the member-payment screen. Pay-flag polling repeats every 2 s
 * through the shared handler, and pollGeneration lets a newer chain or onDestroy stop older ones.
 * A WeChat result event triggers a delayed order query, a PaySuccessEvent broadcast and, when a
 * default quest exists, the call screen.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.common.event.PaySuccessEvent;
import com.evvorix.xuanyuyi.common.event.PayResultEvent;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulateSubOrder;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulationConfirmPay;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsultationPayFlag;
import com.evvorix.xuanyuyi.data.bean.consulation.DefaultQuestBean;
import com.evvorix.xuanyuyi.data.bean.pay.PayFlagBean;
import com.evvorix.xuanyuyi.data.bean.pay.PaymentConfigBean;
import com.evvorix.xuanyuyi.data.bean.prescription.PayObjBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.pay.ConfirmationOrderActivity;
import com.evvorix.xuanyuyi.feature.pay.PayByMemberActivity;
import com.evvorix.xuanyuyi.feature.pay.QrCodeDialogFragment;
import com.evvorix.xuanyuyi.feature.quick_treatment.PaymentMethodLayout;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：医生会诊支付界面
 */

public class ConsultationPayActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBarView titleBarView;
    @BindView(R.id.tv_consultation_patient)
    TextView tvConsultationPatient;
    @BindView(R.id.tv_consultation_doctor)
    TextView tvConsultationDoctor;
    @BindView(R.id.tv_consultation_amount)
    TextView tvConsultationAmount;
    @BindView(R.id.payment_method_layout)
    PaymentMethodLayout paymentMethodLayout;
    @BindView(R.id.lv_prescription_info)
    LinearLayout llInfoRoot;
    @BindView(R.id.submit)
    TextView tvSubmit;

    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.tv_consultation_order_no)
    TextView tvConsultationOrderNo;

    /**
     * Patient, doctor and member ids come from the intent extras and are sent with every request.
     */
    private String patientId;
    private String doctorId;
    private String mid;
    /**
     * Empty means no order exists yet, so onViewClicked creates one first; submitOrder stores the
     * new id here for later clicks and reloads.
     */
    private String oid;
    private String complaint;
    /**
     * Filled by loadPayInfo and sent as the order amount by submitOrder, so it is null until the
     * first load succeeds.
     */
    private String cost;
    private String payType;
    /**
     * Set only by the "doctor" branch of requestPayment, and read later by the WeChat order query
     * and by the PaySuccessEvent.
     */
    private String payOrderNo;//付款单号
    /**
     * Created during construction on the activity thread, so the poll retries and the WeChat query
     * run on the main thread; onDestroy and closeQrDialog clear all of its pending messages.
     */
    private Handler handler = new Handler();
    /**
     * Token for the pay-flag poll: each poll captures it, and incrementing it makes every
     * already-scheduled retry skip itself.
     */
    private int pollGeneration;
    /**
     * When true and the order has no previous payment, the member method's account list is cut
     * down to the intent's mid.
     */
    private boolean isConfirmMember;
    /**
     * Opens the screen for an existing order; the extra keys must match those read in onCreate.
     */
    public static void start(Context context, String oid, String doctorId, String patientId, String mid, String payType) {
        Intent starter = new Intent(context, ConsultationPayActivity.class);
        starter.putExtra("Oid", oid);
        starter.putExtra("DoctorId", doctorId);
        starter.putExtra("patientId", patientId);
        starter.putExtra("mid", mid);
        starter.putExtra("payType", payType);
        context.startActivity(starter);
    }

    /**
     * Opens the screen without an order id, so the first submit creates the order; only this route
     * carries the complaint text sent with that order.
     */
    public static void startForMember(Context context, String doctorId, String patientId, String mid, String complaint,boolean isConfirmMember) {
        Intent starter = new Intent(context, ConsultationPayActivity.class);
        starter.putExtra("DoctorId", doctorId);
        starter.putExtra("patientId", patientId);
        starter.putExtra("mid", mid);
        starter.putExtra("Complaint", complaint);
        starter.putExtra("isConfirmMember", isConfirmMember);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_pay);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        oid = intent.getStringExtra("Oid");
        complaint = intent.getStringExtra("Complaint");
        doctorId = intent.getStringExtra("DoctorId");
        patientId = intent.getStringExtra("patientId");
        mid = intent.getStringExtra("mid");
        payType = intent.getStringExtra("payType");
        isConfirmMember = intent.getBooleanExtra("isConfirmMember",false);
        // Registers before the views are set up so onWXResult can receive PayResultEvent; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Both steps are needed: the removal drops queued retries, and the increment stops any
        // retry posted later by a request still in flight.
        pollGeneration++;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, for example after returning from the confirmation or
        // member-payment screens, so the shown payment state is refreshed.
        loadPayInfo();
    }
    private void loadPayInfo(){
       loadingView.setVisibility(View.VISIBLE);
        // Sends the current oid, which stays null on the startForMember route until submitOrder
        // succeeds.
        RetrofitClient.getInstance().getService()
                .confirmWXPay(oid, patientId, doctorId)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ConsulationConfirmPay>() {

                    @Override
                    public void onSuccess(ConsulationConfirmPay consulationConfirmPay) {
                        final ConsulationConfirmPay.DataBean data = consulationConfirmPay.data;
                        if (data != null) {
                            cost = data.cost;
                            // Clears the doctor text first so an old value does not remain when
                            // doctorlist is null.
                            tvConsultationDoctor.setText("");
                            tvConsultationAmount.setText("¥" + data.cost);
                            ConsulationConfirmPay.DoctorlistBean doctorlist = data.doctorlist;
                            if (doctorlist != null) {
                                tvConsultationDoctor.setText(doctorlist.name+" "+doctorlist.professionalTitle);
                            }
                            ConsulationConfirmPay.PatientlistBean patientlist = data.patientlist;
                            if (patientlist != null) {
                                tvConsultationPatient.setText(patientlist.name + " " + patientlist.sexName + " " + patientlist.age + "岁");
                            }
                            PayObjBean payObjBean = data.lastPayInfo;
                            if (payObjBean != null) {
                                //如果是会员支付 则显示当前支付信息
                                if (payObjBean.payObj.equals("member")) {
                                    tvSubmit.setText("患者支付中");
                                    tvSubmit.setClickable(false);
                                    // Each resume can reach this branch, so the increment ends the
                                    // chain from the previous resume before a new one starts.
                                    pollGeneration++;
                                    pollPayFlag(oid);
                                }
                                paymentMethodLayout.setDefaultMethod(payObjBean);
                            } else {
                                if(isConfirmMember){
                                    List<PayObjBean> payMethodList = data.payMethodList;
                                    if(payMethodList!=null&&payMethodList.size()>0){
                                        for (int j = 0; j < payMethodList.size(); j++) {
                                            PayObjBean payObjBean1 = payMethodList.get(j);
                                            if ("member".equals(payObjBean1.payObj)) {
                                                ArrayList<PayObjBean.ChildrenBean> children = payObjBean1.children;
                                                // With zero or one account there is nothing to
                                                // filter, and the break also stops scanning the
                                                // remaining methods.
                                                if(children==null||children.size()<=1){
                                                    break;
                                                }
                                                // 只保留当前会员的账号
                                                for(int k=0; k< children.size(); k++){
                                                    PayObjBean.ChildrenBean childrenBean = children.get(k);
                                                    if(!childrenBean.mid.equals(mid)){
                                                        children.remove(childrenBean);
                                                        k--;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                paymentMethodLayout.setVisibility(View.VISIBLE);
                                paymentMethodLayout.setPaymentData(data.payMethodList, data.defaultPayMethod);
                            }
                        }
                    }
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Hides the loading view once the request stream completes.
                        loadingView.setVisibility(View.GONE);
                    }

                });
    }

    /**
     * Polls the order's pay flag. Each completed request schedules the next one 2 s later through
     * handler, whatever the result. Only handler.removeCallbacksAndMessages (closeQrDialog,
     * onDestroy) or a newer member poll stops the chain. The retry reads the field oid, not orderOid; every caller passes
     * oid.
     */
    private void pollPayFlag(final String orderOid) {
        // Captured so the delayed retry can tell whether a newer chain or onDestroy has replaced
        // this one since.
        final int generation = pollGeneration;
        HashMap<String, String> map = new HashMap<>();
        map.put("remoteTreatmentOid", orderOid);
        RetrofitClient.getInstance().getService()
                .getconsultationPayFlag(map)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<ConsultationPayFlag>() {

                    @Override
                    public void onSuccess(ConsultationPayFlag consultationPayFlag) {
                        ConsultationPayFlag.DataBean data = consultationPayFlag.data;

                        // On success the call screen opens and finish() leads to onDestroy, whose
                        // increment stops this chain's pending retry.
                        if (data != null && data.payFlag.equals("success")) {
                            //跳转至会诊聊天界面
                            TRTCConsultationLaunchActivity.startConsultationCall(context, doctorId, oid,patientId,mid,"",1);
                            finish();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Scheduled after every completed request, success included, so each cycle
                        // is one request followed by a 2000 ms wait.
                        handler.postDelayed(()->{
                            // Only the newest chain continues, which keeps several poll chains
                            // from running in parallel.
                            if (generation == pollGeneration) {
                                retryPayFlag();
                            }
                        },2 * 1000);
                    }

                    private void retryPayFlag(){
                        pollPayFlag(oid);
                    }
                });
    }

    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(this::finish);
        // The payment layout's tip text comes from a string resource.
        paymentMethodLayout.setTipString(context.getResources().getString(R.string.consulting_payment_tip));

    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        // An existing order goes straight to payment; otherwise the order is created first and
        // payment follows on success.
        if (StringUtils.isNotEmpty(oid)) {
            requestPayment();
        } else {
            submitOrder();
        }
    }

    // 提交订单
    private void submitOrder() {
        String paymentMethod = paymentMethodLayout.getPaymentMethod();
        // The member method needs an account picked in the layout, so submission stops here with a
        // toast.
        boolean isInvalid = "member".equals(paymentMethod)
                && StringUtils.isEmpty(paymentMethodLayout.getMid());
        if (isInvalid) {
            ToastUtils.showShort("请选择本次缴费的会员账号");
            return;
        }
        showLoading();
        // Falls back to the intent's member id when the layout has no account selected.
        String memberId = mid;
        if(StringUtils.isNotEmpty(paymentMethodLayout.getMid())){
            memberId = paymentMethodLayout.getMid();
        }
        RetrofitClient.getInstance().getService()
                .submitConsultingOrder(doctorId, patientId, complaint, 0, cost, memberId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<ConsulateSubOrder>() {

                    @Override
                    public void onSuccess(ConsulateSubOrder data) {
                        if (data.data != null && StringUtils.isNotEmpty(data.data.oid)) {
                            // Stored so later clicks, resumes and polls use the new order, and
                            // payment is requested right away.
                            oid = data.data.oid;
                            requestPayment();
                        } else {
                            ToastUtils.showShort("无效订单");
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Hides the loading indicator once the order request completes.
                        dismissLoading();
                    }


                });
    }

    //发起支付请求
    private void requestPayment() {
        // The server reply depends on the method chosen in the layout, along with that layout's
        // selected member account.
        showLoading();
        String paymentMethod = paymentMethodLayout.getPaymentMethod();
        RetrofitClient.getInstance().getService()
                .getPaymentConfig(oid, paymentMethod, paymentMethodLayout.getMid())
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<PaymentConfigBean>() {

                    @Override
                    public void onSuccess(PaymentConfigBean paymentConfigBean) {
                        PaymentConfigBean.DataBean data = paymentConfigBean.data;
                        if ("doctor".equals(paymentMethod)) {
                            // Kept for the WeChat flow: onWXResult queries the order by this
                            // number once the payment app returns.
                            payOrderNo = data.payOrderNo;
                            ConfirmationOrderActivity.start(context, payOrderNo, data.totalAmount);
                        } else if ("qrcode".equals(paymentMethod)) {
                            // Returns early because showQrCodeDialog dismisses the loading
                            // indicator itself.
                            showQrCodeDialog(data.qrcode);
                            return;
                        } else if ("member".equals(paymentMethod)) {
                            // state reports whether the payment request was pushed to the patient;
                            // only then does the member-payment screen open.
                            if (data.state) {
                                PayByMemberActivity.start(context, doctorId, oid,patientId,mid);
                            } else {
                                ToastUtils.showShort("推送患者交费失败,请稍后再试");
                            }
                        } else {
                            // Any other method only hides the loading indicator.
                            dismissLoading();
                            return;
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On a failed request only the loading indicator is dismissed, and the
                        // user can press submit again.
                        dismissLoading();
                    }
                });
    }

    // 创建展示支付二维码 Dialog
    private void showQrCodeDialog(String url) {
        //轮询订单是否已付款
        pollPayFlag(oid);
        // Polling starts before the dialog is shown, so a scan can be detected while the QR code
        // is on screen.
        final QrCodeDialogFragment dialogFragment = QrCodeDialogFragment.newInstance(url);
        // Closing goes through a confirmation step instead of dismissing the dialog directly.
        dialogFragment.setCloseListener(() -> showCloseConfirm(dialogFragment));
        dialogFragment.show(getSupportFragmentManager(), "dialog");
        dismissLoading();
    }

    // 再次确认不付款
    private void showCloseConfirm(QrCodeDialogFragment dialogFragment) {
        // The negative button has no listener, so "取消" only closes the confirmation and leaves the
        // QR dialog and its polling running.
        new ConfirmDialog(context)
                .setMessage("是否确定关闭？")
                .setPositiveButton("关闭", v -> closeQrDialog(dialogFragment, v))
                .setNegativeButton("取消", null)
                .show();
    }

    private void closeQrDialog(QrCodeDialogFragment dialogFragment, View v) {
        //取消轮询
        if(handler!=null){
            // Removes every pending handler message, which stops the queued poll retry and also
            // any pending WeChat query.
            handler.removeCallbacksAndMessages(null);
        }
        // Reloads the order so the screen shows its state after the abandoned QR payment.
        loadPayInfo();
        dialogFragment.dismiss();
    }


    //监听微信支付
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXResult(PayResultEvent event) {
        // Loading stays visible on code 0 until the delayed query finishes; codes -1 and -2
        // dismiss it and show a toast.
        showLoading();
        String content = "";
        switch (event.errCode) {
            case 0:
                delayQueryOrderPayFlag();
                break;
            case -1:
                content = "未支付";
                dismissLoading();
                ToastUtils.showShort(content);
                break;
            case -2:
                content = "用户取消";
                dismissLoading();
                ToastUtils.showShort(content);
                break;
        }
    }

    //查询微信支付结果
    private void delayQueryOrderPayFlag() {
        // Waits 3000 ms before querying by payOrderNo; because it is posted on the shared handler,
        // closeQrDialog or onDestroy can cancel it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RetrofitClient.getInstance().getService()
                        .getOrderPayFlag(payOrderNo)
                        .compose(RetrofitClient.applySchedulers())
                        .subscribe(new BaseObserver<PayFlagBean>() {

                            @Override
                            public void onSuccess(PayFlagBean payFlagBean) {
                                // Called for any successful reply, whatever state it reports; the
                                // state is passed on in the event.
                                onOrderPaid(payFlagBean);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                dismissLoading();
                            }
                        });
            }
        }, 3000);
    }

    /**
     * Broadcasts the result first so other screens learn of it, then opens the call screen and
     * finishes only when the order has a default quest.
     */
    private void onOrderPaid(PayFlagBean payFlag) {
        //通知支付结果
        PaySuccessEvent paySuccessEvent = new PaySuccessEvent();
        paySuccessEvent.orderNo = payOrderNo;
        paySuccessEvent.state = payFlag.data.state;
        EventBus.getDefault().post(paySuccessEvent);
        RetrofitClient.getInstance().getService()
                .getOrderDefaultQuestId(oid)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<DefaultQuestBean>() {
                    @Override
                    public void onSuccess(DefaultQuestBean defaultQuestBean) {
                        if (defaultQuestBean.data != null) {
                            //跳转至会诊聊天界面
                            TRTCConsultationLaunchActivity.startConsultationCall(context, doctorId, oid,patientId,mid,"",1);
                            finish();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Hides the loading indicator that onWXResult showed.
                        dismissLoading();
                    }

                });

    }
}
