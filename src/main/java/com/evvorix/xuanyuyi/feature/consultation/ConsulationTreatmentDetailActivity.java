/*
 * Shows one consultation order looked up by the order id passed in the intent. start puts the id
 * under the "Oid" extra, and onCreate closes the screen at once if it is missing or empty.
 * Otherwise the views are found and loadDetail requests the order record, showing a loading view
 * until the request completes. fillDetail writes the basic order data into one text block and
 * hands the sponsor and guide prescriptions to their own views.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulationRecordDetailBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consultation.view.ConsulationDoctorTreatmentView;
import com.evvorix.xuanyuyi.feature.consultation.view.ConsulationLaunchTreatmentView;

/**
 * Detail of one remote-treatment (consultation) order: the order's basic data, the prescriptions
 * the launching doctor wrote and the guide doctor's prescriptions, loaded by the order id.
 */
public class ConsulationTreatmentDetailActivity extends BaseActivity {

    private TextView tvOrderInfo;
    private View loadingView;
    private ConsulationLaunchTreatmentView sponsorTreatmentView;
    private ConsulationDoctorTreatmentView guideTreatmentView;
    private String oid;

    public static void start(Context context, String oid) {
        Intent intent = new Intent(context, ConsulationTreatmentDetailActivity.class);
        // The key must match the one onCreate reads.
        intent.putExtra("Oid", oid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulation_treatment_detail);
        oid = getIntent().getStringExtra("Oid");
        // Finishing before the views are looked up means no request is sent without an order id.
        if (TextUtils.isEmpty(oid)) {
            finish();
            return;
        }
        TitleBarView titleBarView = findView(R.id.title_bar_view);
        titleBarView.setTitle("会诊详情");
        titleBarView.setOnLeftBtnClickListener(this::finish);
        tvOrderInfo = findView(R.id.tv_order_info);
        loadingView = findView(R.id.loading_view);
        sponsorTreatmentView = findView(R.id.sponsor_treatment_view);
        guideTreatmentView = findView(R.id.guide_treatment_view);
        loadDetail();
    }

    private void loadDetail() {
        loadingView.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService()
                .consulateOrderRecordDetail(oid)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ConsulationRecordDetailBean>() {
                    @Override
                    public void onSuccess(ConsulationRecordDetailBean response) {
                        ConsulationRecordDetailBean.DataBean data = response.data;
                        // A response without data leaves the views as they were.
                        if (data != null) {
                            fillDetail(data);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The loading view is hidden here, in onComplete, rather than in
                        // onSuccess.
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    private void fillDetail(ConsulationRecordDetailBean.DataBean data) {
        ConsulationRecordDetailBean.BasicBean basic = data.basic;
        // Without basic data the order text is left as the layout sets it, while the prescriptions
        // are still filled in.
        if (basic != null) {
            // Values are placed in order into one multi-line block; for example sexName "男" and
            // age "30" give a patient line ending in "男 30岁".
            tvOrderInfo.setText(String.format("订单编号：%s\n订单类型：%s\n订单状态：%s\n会诊医生：%s\n患者信息：%s %s %s岁\n下单时间：%s\n支付时间：%s\n订单金额：¥%s",
                    basic.orderNo, basic.otypeName, basic.status, basic.doctor,
                    basic.patient, basic.sexName, basic.age,
                    basic.created_at, basic.payTime, basic.totalPrice));
        }
        // The launching doctor's prescriptions and the guide doctor's prescriptions go to two
        // separate views with their own setters.
        sponsorTreatmentView.setTreatmentRecordData(data.sponsorPrescription);
        guideTreatmentView.setConsulationTreatments(data.guidePrescription);
    }
}
