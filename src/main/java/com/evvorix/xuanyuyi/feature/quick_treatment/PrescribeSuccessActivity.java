/*
 * Shows the screen that follows a prescription submission and offers follow-up actions as a list
 * of buttons. onCreate reads patient, order and order type from the Intent extras that start
 * writes, binds views, registers with EventBus and calls initView. initView takes one of two paths
 * by OrderContact.getRounding(orderType). For 900 or 1000 it asks the server for the prescription
 * status and builds buttons from the returned flags; for any other value it builds a fixed button
 * set locally. A single item click listener maps each ActionItem.action to navigation, a server
 * call or no effect. orderType is shared state that the sign and prescription edit actions rewrite
 * before they launch the next screen.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
import com.evvorix.xuanyuyi.data.bean.prescription.PrescriptionUpdateResult;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.MainFrameActivity;
import com.evvorix.xuanyuyi.feature.chat.ConsultationManager;
import com.evvorix.xuanyuyi.feature.chat.DoctorCloudCallActivity;
import com.evvorix.xuanyuyi.feature.chat.NoticePatientActivity;
import com.evvorix.xuanyuyi.feature.mine.ElectronicSignatureActivity;
import com.evvorix.xuanyuyi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrescribeSuccessActivity extends BaseActivity {
    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.tv_prescribe_audit_hint)
    TextView tvPrescribeAuditHint;
    @BindView(R.id.rv_prescribe_audit)
    RecyclerView rvPrescribeAudit;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.calling_tip_view)
    CallingTipView callingTipView;
    /**
     * 患者信息
     */
    private PatientInfo patientInfo;
    /**
     * 订单信息
     */
    private OrderInfo orderInfo;
    /**
     * 订单类型
     */
    private int orderType;
    /**
     * Created in initView. Its items are replaced by either the local path or
     * loadPrescriptionStatus, and the click listener reads them by position.
     */
    private ActionAdapter actionAdapter;

    /**
     * The extra keys here must match those read in onCreate. A missing OrderType reads back as 0.
     */
    public static void start(Context context, int orderType, OrderInfo orderInfo, PatientInfo patientInfo) {
        Intent intent = new Intent(context, PrescribeSuccessActivity.class);
        intent.putExtra("PatientInfo", patientInfo);
        intent.putExtra("OrderInfo", orderInfo);
        intent.putExtra("OrderType", orderType);
        context.startActivity(intent);
    }

    private void initView() {
        titleBarView.setOnLeftBtnClickListener(this::finish);
        // The calling tip is shown once on entry and again on each CallStateEvent with state 1.
        callingTipView.show(this);
        rvPrescribeAudit.setLayoutManager(new LinearLayoutManager(context));
        actionAdapter = new ActionAdapter();
        rvPrescribeAudit.setAdapter(actionAdapter);
        // 900 and 1000 take the server-driven path. That path reads orderInfo.prescriptionID
        // directly, so it requires a non-null orderInfo. The title is 处方修改成功 for 900 and 签名修改成功
        // for 1000.
        if (OrderContact.getRounding(orderType) == 900
                || OrderContact.getRounding(orderType) == 1000) {
            mLoadingView.show();
            loadPrescriptionStatus(orderInfo.prescriptionID);
            ivStatus.setImageResource(R.drawable.ic_prescribe_audit_status);
            titleBarView.setTitle(OrderContact.getRounding(orderType) == 900 ? "处方修改成功" : "签名修改成功");
        } else {
            // The local path shows the content at once, because no request is pending.
            llContent.setVisibility(View.VISIBLE);
            List<ActionItem> actionItems = new ArrayList<>();
            // The exact value 605 is tested before the rounded 600 check. It gets 结束问诊 as its
            // label, while values rounding to 600 get 结算, and both map to END_TREATMENT.
            if (orderType == 605) {
                actionItems.add(new ActionItem(ActionAdapter.CONTINUE_PRESCRIBE, "继续开方"));
                actionItems.add(new ActionItem(ActionAdapter.END_TREATMENT, "结束问诊"));
            } else if (OrderContact.getRounding(orderType) == 600) {
                actionItems.add(new ActionItem(ActionAdapter.CONTINUE_PRESCRIBE, "继续开方"));
                actionItems.add(new ActionItem(ActionAdapter.END_TREATMENT, "结算"));
            } else {
                // For every other type, a non-empty callType puts 结算 and 继续交流 between 继续开方 and
                // 返回我的诊室. Without callType, only those two outer buttons are shown.
                if (patientInfo != null && StringUtils.isNotEmpty(patientInfo.callType)) {
                    actionItems.add(new ActionItem(ActionAdapter.CONTINUE_PRESCRIBE, "继续开方"));
                    actionItems.add(new ActionItem(ActionAdapter.END_TREATMENT, "结算"));
                    actionItems.add(new ActionItem(ActionAdapter.CONTINUE_INTERACTIVE, "继续交流"));
                    actionItems.add(new ActionItem(ActionAdapter.BACK_HOME, "返回我的诊室"));
                } else {
                    actionItems.add(new ActionItem(ActionAdapter.CONTINUE_PRESCRIBE, "继续开方"));
                    actionItems.add(new ActionItem(ActionAdapter.BACK_HOME, "返回我的诊室"));
                }
            }

            actionAdapter.setNewData(actionItems);
        }


        // The listener is set on both paths, so it also handles items built from the server
        // response. Cases with their own navigation return. BACK_HOME and CONTINUE_INTERACTIVE set
        // cls and break to the shared finishToActivity at the end.
        actionAdapter.setOnItemClickListener((adapter, view, position) -> {
            ActionItem item = (ActionItem) adapter.getItem(position);
            Class cls = null;
            switch (item.action) {
                case ActionAdapter.CONTINUE_PRESCRIBE: //继续开方
                    // Without patientInfo or orderInfo, the tap does nothing and the screen stays open.
                    if (patientInfo == null || orderInfo == null) {
                        return;
                    }
                    // The current screen finishes after the launch, so going back does not return
                    // here.
                    QuickTreatmentActivity.launch(context, orderType, orderInfo.masterOid, patientInfo);
                    finish();
                    return;

                case ActionAdapter.END_TREATMENT: //结束问诊
                    if (orderInfo == null) {
                        return;
                    }
                    // The loading view is hidden again only in handleError. On success the stack
                    // is unwound to MainFrameActivity instead.
                    mLoadingView.setVisibility(View.VISIBLE);
                    ConsultationManager.getInstance().endConsultation(context, orderInfo.masterOid, new ConsultationManager.CallEndCallback() {
                        @Override
                        public boolean handleError(Throwable e) {
                            mLoadingView.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public void onSuccess() {
                            ActivityUtils.finishToActivity(MainFrameActivity.class, false, true);
                        }
                    });
                    return;

                case ActionAdapter.BACK_HOME: //返回我的诊室
                    cls = MainFrameActivity.class;
                    break;

                case ActionAdapter.CONTINUE_INTERACTIVE://继续交流
                    // A missing callType, or one other than audio, video or im, returns before the
                    // shared finish, so the tap has no effect.
                    if (patientInfo != null && StringUtils.isNotEmpty(patientInfo.callType)) {
                        final String callType = patientInfo.callType;
                        if ("audio".equals(callType) || "video".equals(callType)) { //语音/视频问诊
                            cls = DoctorCloudCallActivity.class;
                        } else if ("im".equals(callType)) { //图文问诊
                            cls = NoticePatientActivity.class;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                    break;

                case ActionAdapter.REGISTER_PRESCRIBE://重新提交
                    // Only items built in loadPrescriptionStatus carry this action, and that path
                    // has already read orderInfo.prescriptionID.
                    commitDirectly(orderInfo.prescriptionID);
                    return;

                case ActionAdapter.MODIFY_SIGN://修改签名
                    // Maps 900..903 to 1000..1003 one to one; for example 901 becomes 1001, and
                    // other values pass through. Since orderType is a field, the new value
                    // persists for later taps on this screen.
                    if (orderType == 900) {
                        orderType = 1000;
                    }

                    if (orderType == 901) {
                        orderType = 1001;
                    }

                    if (orderType == 902) {
                        orderType = 1002;
                    }

                    if (orderType == 903) {
                        orderType = 1003;
                    }

                    ElectronicSignatureActivity.startWithOrder(context, orderType, orderInfo);
                    return;

                case ActionAdapter.MODIFY_PRESCRIBE://修改处方
                    // The inverse mapping sends 1000..1003 back to 900..903, so for example 1002
                    // becomes 902. No patient info is passed to the editor.
                    if (orderType == 1000) {
                        orderType = 900;
                    }

                    if (orderType == 1001) {
                        orderType = 901;
                    }

                    if (orderType == 1002) {
                        orderType = 902;
                    }

                    if (orderType == 1003) {
                        orderType = 903;
                    }

                    QuickTreatmentActivity.launchWithPrescriptionId(context, orderType, orderInfo.masterOid, null, orderInfo.prescriptionID);
                    return;

                default:
                    return;
            }

            // Reached only from BACK_HOME and from CONTINUE_INTERACTIVE with a known callType.
            // Every other case returns earlier, so cls is never null here.
            ActivityUtils.finishToActivity(cls, false, true);
        });
    }


    /**
     * The request is tied to this activity's lifecycle through bindToLifecycle. The loading view
     * is hidden in onComplete, so a response with null data still clears it but leaves the content
     * hidden.
     */
    private void loadPrescriptionStatus(String prescriptionId) {
        RetrofitClient.getInstance().getService()
                .updatePrescriptionCommit(prescriptionId)
                .compose(bindToLifecycle())
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<PrescriptionUpdateResult>() {
                    @Override
                    public void onSuccess(PrescriptionUpdateResult result) {
                        PrescriptionUpdateResult.DataBean data = result.data;
                        if (data != null) {
                            llContent.setVisibility(View.VISIBLE);
                            // Full-width commas in the message become line breaks, so "A，B" shows
                            // as two lines.
                            final String message = data.messageX.replace("，", "\n");
                            tvPrescribeAuditHint.setText(message);
                            List<ActionItem> items = new ArrayList<>();
                            // Each flag equal to 1 adds one button, in this fixed order.
                            // setNewData replaces any earlier items, so a reload after
                            // resubmission rebuilds the list.
                            if (data.modify_prescription_btn == 1) { //修改处方
                                items.add(new ActionItem(ActionAdapter.MODIFY_PRESCRIBE, "修改处方"));
                            }

                            if (data.modify_sign_btn == 1) { //修改签名
                                items.add(new ActionItem(ActionAdapter.MODIFY_SIGN, "修改签名"));
                            }

                            if (data.recommit_btn == 1) { //重新提交
                                items.add(new ActionItem(ActionAdapter.REGISTER_PRESCRIBE, "重新提交"));
                            }

                            if (data.return_clinic == 1) { //返回我的诊室
                                items.add(new ActionItem(ActionAdapter.BACK_HOME, "返回我的诊室"));
                            }

                            actionAdapter.setNewData(items);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mLoadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Called with orderInfo.prescriptionID. On success the status is reloaded, and that reload
     * hides the loading view in its own onComplete. On error the loading view is hidden here.
     */
    private void commitDirectly(String orderId) {
        mLoadingView.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService()
                .directCommit(orderId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mLoadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        loadPrescriptionStatus(orderInfo.prescriptionID);
                    }
                });
    }


    /**
     * Pairs an action code from ActionAdapter with its button label. The code drives both the
     * button style in convert and the dispatch in the click listener.
     */
    class ActionItem {
        int action;
        String label;

        ActionItem(int action, String label) {
            this.action = action;
            this.label = label;
        }
    }

    private class ActionAdapter extends BaseQuickAdapter<ActionItem, BaseViewHolder> {

        /**
         * The codes are compared by value in convert and in the click listener, so each must stay
         * distinct.
         */
        public static final int CONTINUE_INTERACTIVE = 1; //继续交流
        public static final int END_TREATMENT = 2; //结束问诊
        public static final int CONTINUE_PRESCRIBE = 3; //继续开方
        public static final int BACK_HOME = 4; //返回我的诊室
        public static final int REGISTER_PRESCRIBE = 5; //重新提交
        public static final int MODIFY_SIGN = 6; //修改签名
        public static final int MODIFY_PRESCRIBE = 7; //修改处方

        public ActionAdapter() {
            super(R.layout.item_prescribe_action);
        }

        @Override
        protected void convert(BaseViewHolder helper, ActionItem item) {
            // Codes 5 to 7 get shape_register_prescribe_btn with white text. Codes 1 to 4 and any
            // unlisted code get shape_continue_prescribe_btn with text in rgb(0xA2, 0x7A, 0x52).
            TextView tvAction = helper.getView(R.id.tv_action);
            helper.setText(R.id.tv_action, item.label);
            int textColor;
            switch (item.action) {
                case CONTINUE_INTERACTIVE:
                case END_TREATMENT:
                case CONTINUE_PRESCRIBE:
                case BACK_HOME:
                // default shares this branch, so a new code added without its own case gets the
                // first style.
                default:
                    tvAction.setBackgroundResource(R.drawable.shape_continue_prescribe_btn);
                    textColor = Color.rgb(0xA2, 0x7A, 0x52);
                    break;
                case REGISTER_PRESCRIBE:
                case MODIFY_SIGN:
                case MODIFY_PRESCRIBE:
                    tvAction.setBackgroundResource(R.drawable.shape_register_prescribe_btn);
                    textColor = Color.WHITE;
                    break;
            }

            tvAction.setTextColor(textColor);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent event) {
        // Only state 1 has an effect, showing the calling tip again. Every other state is ignored.
        if (event == null) {
            return;
        }

        switch (event.state) {
            case 1:
                callingTipView.show(this);
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the base class's context field, which initView and the click listener use. The
        // extras below must be read before initView, which depends on orderType and on both infos.
        super.context = this;
        patientInfo = getIntent().getParcelableExtra("PatientInfo");
        orderInfo = getIntent().getParcelableExtra("OrderInfo");
        orderType = getIntent().getIntExtra("OrderType", 0);
        setContentView(R.layout.activity_prescribe_success);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy. onCallStateEvent receives its events on the main
        // thread.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
