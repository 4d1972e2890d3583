/*
 * Shows one prescription, either a platform one or a usual one as chosen by the Type extra, and
 * lets the doctor invoke it for an order. onCreate reads the Type, ID and Oid extras that start()
 * writes, then initViews sets the title, wires the back and invoke buttons and calls loadDetail,
 * whose reply feeds showPrescription. showPrescription stores the prescription title, which invoke
 * later puts into the InvokeResultEvent it posts on success. While the screen lives it is
 * registered on EventBus, so call-state events can bring back the calling tip.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.common.event.CallStateEvent;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.InvokePrescriptionUtils;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.UsualPrescriptionDetail;
import com.evvorix.xuanyuyi.data.network.ApiService;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 处方详情
 */
public class PrescriptionDetailActivity extends BaseActivity {

    @BindView(R.id.callingTipView)
    CallingTipView callingTipView;

    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;

    @BindView(R.id.tv_prescribing_title)
    TextView tvPrescribingTitle;

    @BindView(R.id.tv_indications)
    TextView tvIndications;

    @BindView(R.id.tv_prescription_certificate)
    TextView tvPrescriptionCertificate;

    @BindView(R.id.tv_contain_medicine)
    TextView tvContainMedicine;

    @BindView(R.id.medicineListLayout)
    MedicineListLayout medicineListLayout;

    @BindView(R.id.tv_invoke)
    TextView tvInvoke;

    @BindView(R.id.tv_platform_source)
    TextView tvPlatformSource;

    /**
     * Prescription kind read from the Type extra; only "platform" and "usual" make loadDetail send
     * a request.
     */
    private String type;
    private String id;
    private String oid;
    /**
     * Null until showPrescription runs; invoke copies it into the result event.
     */
    private String title;


    /**
     * Asks InvokePrescriptionUtils to invoke prescription id for order oid; an error only shows a
     * toast and leaves this screen open.
     */
    private void invoke(View view) {
        InvokePrescriptionUtils.invokePrescription(oid, id, new InvokePrescriptionUtils.InvokePrescriptionListener() {
            @Override
            public void onError(String message) {
                ToastUtils.showShort(message);
            }

            @Override
            public void onSuccess() {
                // The event carries both the type and the title, so its receiver can tell which
                // prescription kind was invoked.
                InvokePrescriptionUtils.InvokeResultEvent event = new InvokePrescriptionUtils.InvokeResultEvent(type);
                event.invokeTitle = title;

                EventBus.getDefault().post(event);
                // Per ActivityUtils, this closes the activities stacked above
                // QuickTreatmentActivity, this one among them, keeps QuickTreatmentActivity itself
                // (false) and plays the exit animation (true).
                ActivityUtils.finishToActivity(QuickTreatmentActivity.class, false, true);
            }
        });
    }

    /**
     * The extra keys written here must match the ones onCreate reads.
     */
    public static void start(Context context, String type, String oid, String id) {
        Intent intent = new Intent(context, PrescriptionDetailActivity.class);
        intent.putExtra("Type", type);
        intent.putExtra("ID", id);
        intent.putExtra("Oid", oid);
        context.startActivity(intent);
    }


    /**
     * Optional rows are hidden when StringUtils.isEmpty holds for their value, but their text is set either way.
     */
    private void showPrescription(UsualPrescriptionDetail.DataBean dataBean) {
        title = dataBean.title;
        // The invoke button is made visible only here, once a detail has been shown.
        tvInvoke.setVisibility(View.VISIBLE);
        // Appending "" turns a null title into the text null.
        tvPrescribingTitle.setText(dataBean.title + "");
        tvIndications.setVisibility(StringUtils.isEmpty(dataBean.treat) ? View.GONE : View.VISIBLE);
        tvIndications.setText(String.format("主治：%s", dataBean.treat));
        tvPrescriptionCertificate.setVisibility(StringUtils.isEmpty(dataBean.labelName) ? View.GONE : View.VISIBLE);
        tvPrescriptionCertificate.setText(String.format("适应症：%s", dataBean.labelName));
        // The source row is set only for platform prescriptions.
        if (type.equals("platform")) {
            tvPlatformSource.setVisibility(StringUtils.isEmpty(dataBean.platformSource) ? View.GONE : View.VISIBLE);
            tvPlatformSource.setText(String.format("经方来源：%s", dataBean.platformSource));
        }

        // A null or empty list hides the contained-medicine header.
        List<MedicineInfo> medicines = dataBean.meidcines;
        if (medicines != null && medicines.size() > 0) {
            tvContainMedicine.setVisibility(View.VISIBLE);
            medicineListLayout.setVisibility(View.VISIBLE);
            medicineListLayout.setNewData(dataBean.meidcines);
        } else {
            tvContainMedicine.setVisibility(View.GONE);
        }
    }

    private void loadDetail() {
        Observable observable = null;
        ApiService service = RetrofitClient.getInstance().getService();
        // Any other type leaves observable null, so no request is sent and the views keep their
        // layout state.
        if ("platform".equals(type)) {
            observable = service.platformPrescriptionDetail(id);
        } else if ("usual".equals(type)) {
            observable = service.usualPrescriptionDetail(id);
        }
        if (observable != null) {
            observable.compose(RetrofitClient.applySchedulers())
                    .subscribe(new BaseObserver<UsualPrescriptionDetail>() {
                        @Override
                        public void onSuccess(UsualPrescriptionDetail response) {
                            // Only a success code with non-null data reaches the views; any other
                            // reply shows the server message as a toast.
                            if (response.code == BaseResponse.SUCCESS && response.data != null) {
                                showPrescription(response.data);
                            } else {
                                ToastUtils.showShort(response.message);
                            }
                        }
                    });
        }
    }

    private void initViews() {
        callingTipView.show(this);

        // For any other type the title bar keeps whatever title it already has.
        switch (type) {
            case "platform":
                titleBarView.setTitle("经方详情");
                break;
            case "usual":
                titleBarView.setTitle("常用方详情");
                break;
            default:
                break;
        }

        titleBarView.setOnLeftBtnClickListener(this::finish);

        tvInvoke.setOnClickListener(v -> invoke(v));

        // The request starts only after the buttons are wired, so a reply always finds the
        // listeners in place.
        loadDetail();
    }

    /**
     * 呼叫推送Observer
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent callStateEvent) {
        if (callStateEvent == null) {
            return;
        }
        // Only state 1 shows the tip again; other states are ignored here.
        if (callStateEvent.state == 1) {
            callingTipView.show(this);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_detail);
        ButterKnife.bind(this);

        // These must be read before initViews, which switches on type and loads by id.
        type = getIntent().getStringExtra("Type");
        id = getIntent().getStringExtra("ID");
        oid = getIntent().getStringExtra("Oid");

        initViews();

        // Pairs with the unregister call in onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
