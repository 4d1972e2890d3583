/*
 * Drives the doctor's order list. It attaches click and action handlers to a MyOrderAdapter, and
 * routes each button tap on an order row to one of several flows: settlement, prescribing, a video
 * consultation, ending a consultation, the medical record, payment or a questionnaire. Before
 * acting on a row button, it first fetches that order's current state from the server. Requests go
 * through RetrofitClient with applySchedulers and a BaseObserver, and the shared LoadingDisplay is
 * toggled around them. Completed state changes are announced by posting OrderStateEvent on the
 * default EventBus rather than by updating the adapter. setAdapter must be called before any
 * clicks reach this presenter, and loadWaitOrder hands pages of waiting orders back to a
 * caller-supplied listener.
 */
package com.evvorix.xuanyuyi.feature.order;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.common.event.OrderStateEvent;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.consulation.DefaultQuestBean;
import com.evvorix.xuanyuyi.data.bean.order.OrderState;
import com.evvorix.xuanyuyi.data.bean.order.WaitOrder;
import com.evvorix.xuanyuyi.data.bean.order.WaitOrderInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.PrescriptionUpdateResult;
import com.evvorix.xuanyuyi.data.network.ApiException;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.chat.ConsultationManager;
import com.evvorix.xuanyuyi.feature.chat.QuestionOptionActivity;
import com.evvorix.xuanyuyi.feature.consultation.ConsultationPayActivity;
import com.evvorix.xuanyuyi.feature.consultation.TRTCLongRangeReceiveActivity;
import com.evvorix.xuanyuyi.feature.patient.PatientInfoRepository;
import com.evvorix.xuanyuyi.feature.patient.PatientMedicalRecordActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.DoctorAdviceEditActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.PrescriptionPayActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.PrescriptionVerifyFailActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentActivity;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;

import io.reactivex.disposables.Disposable;

public class MyOrderPresenter {
    /**
     * Loading indicator that is switched on before each request and off in that request's
     * callbacks. Inside the click-handler methods and the lambdas in setAdapter, a parameter also
     * named view (the clicked View) hides this field.
     */
    private LoadingDisplay view;
    /**
     * Set only by setAdapter; its one use here is to register listeners.
     */
    private MyOrderAdapter orderAdapter;
    /**
     * Used to build dialogs and to launch every target screen.
     */
    private Context context;

    /**
     * Both arguments are required and a null fails at once with NullPointerException; the adapter
     * is supplied later through setAdapter.
     */
    public MyOrderPresenter(Context context, LoadingDisplay view) {
        Objects.requireNonNull(context, "Context == Null");
        Objects.requireNonNull(view, "Must implements IUntreatedView ");
        this.view = view;
        this.context = context;
    }

    /**
     * Asks the server to settle the order and posts OrderStateEvent on success. Error code 12098
     * opens the prescription dialog instead of the usual error handling; any other error goes to
     * BaseObserver. Loading is cleared on both paths.
     */
    private void settleConsultation(WaitOrderInfo order) {
        view.setLoading(true);
        RetrofitClient.getInstance()
                .getService()
                .consulationSettle(String.valueOf(order.id))
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onError(Throwable t) {
                        view.setLoading(false);
                        if (t instanceof ApiException) {
                            ApiException e = (ApiException) t;
                            // Returning here skips super.onError, so the generic error handling
                            // does not run on top of the dialog.
                            if (e.code == 12098) {
                                showPrescriptionDialog(order);
                                return;
                            }
                        }
                        super.onError(t);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        view.setLoading(false);
                        EventBus.getDefault().post(new OrderStateEvent());
                    }
                });
    }

    /**
     * Reached from the adapter's onPayOrder callback. The result comes back in data.res and
     * data.messageX, and loading is cleared in onComplete instead of onSuccess.
     */
    private void commitPrescription(String orderId) {
        view.setLoading(true);
        RetrofitClient.getInstance()
                .getService()
                .directCommit(orderId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<PrescriptionUpdateResult>() {
                    @Override
                    public void onSuccess(PrescriptionUpdateResult response) {
                        PrescriptionUpdateResult.DataBean data = response.data;
                        if (data != null) {
                            // The toast is shown only when the result is false and a message
                            // exists. With res=false and an empty message, OrderStateEvent is
                            // still posted; with null data, nothing happens at all.
                            if (!data.res && StringUtils.isNotEmpty(data.messageX)) {
                                ToastUtils.showShort(data.messageX);
                            } else {
                                EventBus.getDefault().post(new OrderStateEvent());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.setLoading(false);
                    }
                });
    }

    /**
     * @param item 1 快速诊疗，其他 医嘱编辑
     */
    private void openPrescriptionPage(int item, String patientId, String mid, String orderId) {
        // Patient details are fetched from the repository, not built from the row, before a screen
        // opens. A screen is launched only in onSuccess, so a failed lookup opens nothing, while
        // onFinish clears the loading state either way.
        view.setLoading(true);
        PatientInfoRepository.getInstance().fetchPatientInfo(
                patientId,
                mid,
                new PatientInfoRepository.PatientInfoCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        view.setLoading(false);
                    }

                    @Override
                    public void onSuccess(PatientInfo info) {
                        super.onSuccess(info);
                        if (item == 1) {
                            QuickTreatmentActivity.launch(context, 601, orderId, info);
                        } else {
                            DoctorAdviceEditActivity.launch(context, 601, 6, orderId, info);
                        }
                    }
                });
    }

    private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The instanceof check rejects both a null item and any other item type that the adapter
        // might hold.
        Object o = adapter.getItem(position);
        if (o instanceof WaitOrderInfo) {
            WaitOrderInfo order = (WaitOrderInfo) o;
            toPatientInfo(order);
        }
    }

    /**
     * Here view is the tapped child widget, and its id picks the action inside onOrderButtonClick.
     */
    private void handleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Object o = adapter.getItem(position);
        if (o instanceof WaitOrderInfo) {
            onOrderButtonClick(view, (WaitOrderInfo) o);
        }
    }

    private void skipPrescription(WaitOrderInfo order, View v2) {
        // Item 2 leads to the doctor-advice editor.
        openPrescriptionPage(2, order.patientId, order.mid, String.valueOf(order.id));
    }

    private void startPrescription(WaitOrderInfo order, View v) {
        // Item 1 leads to the quick-treatment screen.
        openPrescriptionPage(1, order.patientId, order.mid, String.valueOf(order.id));
    }

    /**
     * The order's state is queried again first, so the action depends on the server's current
     * actionFlag. The branches below still read the row's cached fields, for example
     * order.actionFlag.
     */
    private void onOrderButtonClick(View v, WaitOrderInfo order) {
        view.setLoading(true);
        RetrofitClient.getInstance()
                .getService()
                .orderState(order.id)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<OrderState>() {
                    @Override
                    public void onSuccess(OrderState response) {
                        view.setLoading(false);
                        OrderState.DataBean data = response.data;
                        // Loading is already cleared at this point, so a response without data
                        // ends the tap silently.
                        if (data == null) return;
                        // actionFlag 3 stops every button action: a toast is shown and
                        // OrderStateEvent is posted so that subscribers can reload.
                        if (data.actionFlag == 3) {
                            ToastUtils.showShort("该订单已结束");
                            EventBus.getDefault()
                                    .post(new OrderStateEvent());
                            return;
                        }
                        // Built once from the row and shared by the branches that launch screens
                        // needing patient details.
                        PatientInfo patientInfo = toPatientInfo(order);
                        switch (v.getId()) {
                            case R.id.tvDelete:
                                // Settlement runs only after confirmation; a 12098 reply then
                                // moves on to showPrescriptionDialog.
                                new ConfirmDialog(context).setMessage("您确认要结算吗？")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("确认", v1 -> {
                                            settleConsultation(order);
                                        })
                                        .show();
                                break;
                            case R.id.tvMakePrescription://开处方
                                // Same path as startPrescription: the quick-treatment screen with
                                // freshly fetched patient info.
                                openPrescriptionPage(1, order.patientId, order.mid, "" + order.id);
                                break;
                            case R.id.tvDoOrder:
                                // Passes the cached order.actionFlag from the row, not
                                // data.actionFlag from the response just received.
                                TRTCLongRangeReceiveActivity.start(context, order.sponsorDoctorId, String.valueOf(order.id), order.patientId, order.mid, order.roomId,
                                        false, order.actionFlag);
                                break;
                            case R.id.vEnd:
                                // Loading is turned on again for the end-consultation request,
                                // because it was cleared when the state response arrived.
                                view.setLoading(true);
                                ConsultationManager.getInstance()
                                        .endConsultation(context, String.valueOf(order.id), new ConsultationManager.CallEndCallback() {
                                            @Override
                                            public boolean handleError(Throwable e) {
                                                view.setLoading(false);
                                                // 13055: 结束前需先编辑医嘱
                                                if (e instanceof ApiException) {
                                                    ApiException e1 = (ApiException) e;
                                                    if (e1.code == 13055) {
                                                        // "advice".equals also handles a null otype. For
                                                        // example, otype "revisit" or null gives type 2, and
                                                        // "advice" gives 1.
                                                        int type = "advice".equals(order.otype) ? 1 : 2;
                                                        DoctorAdviceEditActivity.launch(context, type, 2, String.valueOf(order.id), patientInfo);
                                                    }
                                                }
                                                return false;
                                            }

                                            @Override
                                            public void onSuccess() {
                                                EventBus.getDefault()
                                                        .post(new OrderStateEvent());
                                            }
                                        });
                                break;
                            case R.id.tvOperate:
                                // The flags are checked in a fixed priority: btn_act == 1, then a
                                // non-zero btn_pay, then btn_quest == 1. So an order with
                                // btn_act=1 and btn_pay=1 takes the first branch, and an otype
                                // that no branch lists opens nothing.
                                if (order.btn_act == 1) {
                                    if ("advice".equals(order.otype)) {
                                        PatientMedicalRecordActivity.start(context, 1, "" + order.id, patientInfo);
                                    } else if ("revisit".equals(order.otype)) {
                                        PatientMedicalRecordActivity.start(context, 2, "" + order.id, patientInfo);
                                    } else if ("consultation".equals(order.otype)) {
                                        TRTCLongRangeReceiveActivity.start(context, order.sponsorDoctorId, String.valueOf(order.id), order.patientId, order.mid, order.roomId,
                                                false, order.actionFlag);
                                    }
                                } else if (order.btn_pay != 0) {
                                    // Only consultation orders open the pay screen; for other
                                    // types a non-zero btn_pay does nothing.
                                    if ("consultation".equals(order.otype)) {
                                        ConsultationPayActivity.start(context, "" + order.id, order.sponsorDoctorId, order.patientId, order.mid, order.payObj);
                                    }
                                } else if (order.btn_quest == 1) {
                                    // The default question template id is fetched for the order,
                                    // and the questionnaire opens only when the response carries
                                    // data. String concatenation turns the numeric ids into text.
                                    RetrofitClient.getInstance()
                                            .getService()
                                            .getOrderDefaultQuestId("" + order.id)
                                            .compose(RetrofitClient.applySchedulers())
                                            .subscribe(new BaseObserver<DefaultQuestBean>() {
                                                @Override
                                                public void onSuccess(DefaultQuestBean response) {
                                                    DefaultQuestBean.DataBean dataBean = response.data;
                                                    if (dataBean != null) {
                                                        QuestionOptionActivity.startForOrder(context,
                                                                "" + dataBean.templateId,
                                                                "" + order.id,
                                                                "" + order.sponsorDoctorId,
                                                                "" + order.patientId,
                                                                order.mid,
                                                                "" + order.chiefComplaint,
                                                                patientInfo
                                                        );
                                                    }
                                                }

                                                @Override
                                                public void onComplete() {
                                                    super.onComplete();
                                                }
                                            });
                                } else if (order.modify_sign_btn != 1 && order.modify_prescription_btn != 1) {
                                    int recommitBtn = order.recommit_btn;
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Default error handling runs first, then the loading state is cleared.
                        super.onError(t);
                        view.setLoading(false);
                    }
                });
    }

    private PatientInfo toPatientInfo(WaitOrderInfo order) {
        // A new object is built on every call, with nothing cached. avatar and photo both take
        // order.avater, and oppositeId takes the sponsoring doctor's id.
        PatientInfo info = new PatientInfo();
        info.name = order.patient;
        info.patientId = order.patientId;
        info.mid = order.mid;
        info.roomId = order.roomId;
        info.avatar = info.photo = order.avater;
        info.oppositeId = order.sponsorDoctorId;
        return info;
    }

    private void showPrescriptionDialog(WaitOrderInfo order) {
        // Back and outside taps are disabled, so the dialog closes only through a button. The
        // negative button leads to the doctor-advice editor (item 2) and the positive one to quick
        // treatment (item 1).
        new ConfirmDialog(context).setMessageCentered(true)
                .setMessage("您尚未开具处方，请问是否需要开方?")
                .setNegativeButton("不需要", v -> skipPrescription(order, v))
                .setPositiveButton("需要", v -> {
                    startPrescription(order, v);
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();
    }

    /**
     * Null is rejected before any listener is registered.
     */
    public void setAdapter(MyOrderAdapter wrapAdapter) {
        Objects.requireNonNull(wrapAdapter, "MyOrderAdapter == Null");
        this.orderAdapter = wrapAdapter;
        wrapAdapter.setOnItemClickListener((adapter, view, position) -> handleItemClick(adapter, view, position));
        orderAdapter.setOnItemChildClickListener((adapter, view, position) -> handleItemChildClick(adapter, view, position));
        // The adapter's actions map as follows: onPrescriptionAction opens the prescription pay
        // screen, onPayOrder sends a server commit rather than opening a screen, and onOrderAction
        // opens the verify-fail screen with the order code.
        orderAdapter.setActionListener(new MyOrderAdapter.OrderActionListener() {
            @Override
            public void onPrescriptionAction(String orderId) {
                PrescriptionPayActivity.start(context, orderId);
            }

            @Override
            public void onPayOrder(String orderId) {
                commitPrescription(orderId);
            }

            @Override
            public void onOrderAction(String orderId, String orderCode) {
                PrescriptionVerifyFailActivity.start(context, orderId, orderCode);
            }
        });
    }

    /**
     * Loading is not toggled here; progress goes only to the listener. The Disposable is forwarded
     * so the caller can cancel the request, and a null listener is allowed, with every callback
     * checking for it.
     */
    public void loadWaitOrder(int page, OrderLoadListener loadListener) {
        RetrofitClient.getInstance()
                .getService()
                .waitOrder(page)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<WaitOrder>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (loadListener != null) {
                            loadListener.onSubscribe(d);
                        }
                    }

                    @Override
                    public void onSuccess(WaitOrder response) {
                        // A non-success code or a null data body is dropped without calling
                        // onData. onComplete is forwarded separately, so the caller can still end
                        // its refresh state.
                        if (response.code == BaseResponse.SUCCESS) {
                            WaitOrder.DataBean data = response.data;
                            if (data == null) return;
                            if (loadListener == null) return;
                            loadListener.onData(data);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (loadListener == null) return;
                        loadListener.onComplete();
                    }
                });

    }


    /**
     * Callback contract for loadWaitOrder: onSubscribe hands over the cancel handle, onData
     * receives a successful page, and onComplete signals completion whether or not data arrived.
     */
    public interface OrderLoadListener {
        void onData(WaitOrder.DataBean data);

        void onComplete();

        void onSubscribe(Disposable d);
    }
}
