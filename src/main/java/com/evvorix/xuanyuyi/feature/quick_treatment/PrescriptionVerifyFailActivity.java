/*
 * Shows why a prescription order was sent back and offers the doctor ways to redo it. start packs
 * the order id and order type into the intent. onCreate reads them back, shows the loading view
 * and calls loadRollbackPreview. That response sets the title and reason text, the visible edit
 * buttons, and either an electronic prescription preview or an uploaded image. It also fills
 * medicinePlanId and sourceImageSrc, which onViewClicked later reads to pick a page or signature
 * type and the image to enlarge, so the click handling relies on the load having succeeded first.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.order.OrderInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.PrescribePreviewDataBean;
import com.evvorix.xuanyuyi.data.bean.prescription.RollbackPreview;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.mine.ElectronicSignatureActivity;
import com.evvorix.xuanyuyi.util.ResourceUtils;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.yanzhenjie.album.api.GalleryWrapper;

import java.util.ArrayList;

public class PrescriptionVerifyFailActivity extends BaseActivity {

    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.ll_verify_reason)
    LinearLayout llVerifyReason;
    @BindView(R.id.iv_prescribe_image)
    ImageView ivPrescribeImage;
    @BindView(R.id.tv_edit_prescription)
    TextView tvEditPrescription;
    @BindView(R.id.tv_edit_sign)
    TextView tvEditSign;

    @BindView(R.id.prescribe_preview_view)
    PrescribePreviewView prescribePreviewView;

    @BindView(R.id.tv_roll_back_reason_title)
    TextView tvRollBackReasonTitle;
    @BindView(R.id.tv_roll_back_reason)
    TextView tvRollBackReason;
    @BindView(R.id.ll_edit_menu)
    LinearLayout llEditMenu;
    @BindView(R.id.loading_view)
    LoadingView loadingView;

    /**
     * Order id from the "Oid" extra; onCreate ends the screen when it is empty, so later requests
     * and navigation only run with a non-empty id.
     */
    private String orderId;
    /**
     * Only "revisit" and "consultation" are tested; any other value, including null, falls to the
     * default branch in onViewClicked.
     */
    private String orderType;
    /**
     * Filled from the rollback response and 0 until then; the value 13 overrides the type chosen
     * from orderType for both edit buttons.
     */
    private int medicinePlanId;
    /**
     * 图片电子处方图片路径
     */
    private String sourceImageSrc = "";

    /**
     * The extra keys "Oid" and "OrderType" must match the ones onCreate reads.
     */
    public static void start(Context context, String orderId, String orderType) {
        Intent intent = new Intent(context, PrescriptionVerifyFailActivity.class);
        intent.putExtra("Oid", orderId);
        intent.putExtra("OrderType", orderType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_vertify_fail);

        // Binding must happen before any view field is touched, including titleBarView and
        // loadingView below.
        ButterKnife.bind(this);

        orderId = getIntent().getStringExtra("Oid");
        orderType = getIntent().getStringExtra("OrderType");
        // Returning right after finish keeps the loading view and the request from starting for an
        // invalid order.
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.showShort("当前订单无效");
            finish();
            return;
        }

        loadingView.show();

        titleBarView.setOnLeftBtnClickListener(this::finish);

        loadRollbackPreview();
    }

    private void loadRollbackPreview() {
        RetrofitClient.getInstance().getService().rollbackPreview(orderId)
                .compose(bindToLifecycle())
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<RollbackPreview>() {
                    @Override
                    public void onSuccess(RollbackPreview rollbackPreview) {
                        // A null data block returns early, leaving the title, reason and
                        // prescription areas as the layout set them; hiding the loading view is
                        // left to onComplete.
                        RollbackPreview.DataBean dataBean = rollbackPreview.data;
                        if (dataBean == null) {
                            return;
                        }
                        // The reason section is shown only when rollbackInfo is present; without
                        // it neither the title nor the edit buttons change.
                        if (dataBean.rollbackInfo != null) {
                            llVerifyReason.setVisibility(View.VISIBLE);
                            RollbackPreview.RollbackInfoBean rollbackInfoBean = dataBean.rollbackInfo;
                            tvRollBackReason.setText(rollbackInfoBean.failMsg);
                            if (rollbackInfoBean.failFlag == -1) {
                                // -1.转录退回
                                titleBarView.setTitle("转录退回");
                                tvRollBackReasonTitle.setText("转录退回原因");
                            } else {
                                titleBarView.setTitle("审核不通过");
                                tvRollBackReasonTitle.setText("审核不通过原因");
                            }
                            // The menu appears when at least one flag equals 1, and each button is
                            // then shown or gone by its own flag. For example,
                            // modify_prescription_btn 1 and modify_sign_btn 0 shows only the
                            // prescription button; with neither flag at 1 the menu keeps its
                            // layout visibility.
                            if (rollbackInfoBean.modify_prescription_btn == 1 || rollbackInfoBean.modify_sign_btn == 1) {
                                llEditMenu.setVisibility(View.VISIBLE);
                                //是否可修改处方  1是 恢复显示处方，0是  不显示处方
                                tvEditPrescription.setVisibility(rollbackInfoBean.modify_prescription_btn == 1 ? View.VISIBLE : View.GONE);
                                //是否可修改医师签名 1是 恢复显示医师签名，0是 不显示医师签名
                                tvEditSign.setVisibility(rollbackInfoBean.modify_sign_btn == 1 ? View.VISIBLE : View.GONE);
                            }
                        }

                        // Stored before the branch so the edit buttons can read it whether the
                        // prescription is electronic or an image.
                        medicinePlanId = dataBean.medicinePlanId;
                        // Only the exact value "electronic" takes the preview path; any other
                        // sourceType, or null, is treated as an image address.
                        if ("electronic".equals(dataBean.sourceType)) {
                            showElectronicPrescription(dataBean);
                        } else {
                            ivPrescribeImage.setVisibility(View.VISIBLE);
                            // Kept for the enlarge action in onViewClicked, which opens the
                            // gallery only when this is non-empty; the electronic path never sets
                            // it.
                            sourceImageSrc = dataBean.sourceSrc;
                            // skipMemoryCache(true) stops Glide from reusing an in-memory copy, so
                            // each visit reloads this image.
                            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(dataBean.sourceSrc)
                                    .skipMemoryCache(true);
                            requestBuilder.into(ivPrescribeImage);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Hiding happens in onComplete rather than onSuccess, so the early return
                        // above does not skip it.
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 展示电子处方
     */
    private void showElectronicPrescription(RollbackPreview.DataBean data) {
        // Copies the rollback fields into a fresh PrescribePreviewDataBean for the shared preview
        // view; a missing patientInfo leaves name, sex and age unset instead of failing.
        PrescribePreviewDataBean dataBean = new PrescribePreviewDataBean();
        PatientInfo patientInfo = data.patientInfo;
        if (patientInfo != null) {
            dataBean.sex = patientInfo.sex;
            dataBean.sexName = patientInfo.sexName;
            // Age is turned into text with String.valueOf, so 35 becomes "35".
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
        dataBean.prescriptionSignSrc = data.prescriptionSignSrc;
        // The second signature source goes into guideSignSrc, while prescriptionSignSrc keeps the
        // first.
        dataBean.guideSignSrc = data.prescriptionSign2Src;
        dataBean.officialSeal = data.officialSeal;
        dataBean.medicine = data.medicine;
        dataBean.diagnose = data.diagnose;
        prescribePreviewView.setDataBean(dataBean);
        // The preview is made visible only after its data is set.
        prescribePreviewView.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.tv_edit_prescription, R.id.tv_edit_sign, R.id.iv_prescribe_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_edit_prescription:
                // Picks the edit page type from orderType: "revisit" gives 901, "consultation"
                // 902, anything else 900. A medicinePlanId of 13 then replaces it with 903, so
                // "revisit" with plan 13 yields 903.
                int pageType;
                // 都走处方修改流程 区别：处方来源类型
                if ("revisit".equals(orderType)) {
                    pageType = 901;
                } else if ("consultation".equals(orderType)) {
                    pageType = 902;
                } else {
                    pageType = 900;
                }

                if (medicinePlanId == 13) {
                    pageType = 903;
                }
                // orderId is passed as both the third and the fifth argument; finishing right
                // after launch takes this result screen off the back stack.
                QuickTreatmentActivity.launchWithPrescriptionId(context, pageType, orderId, null, orderId);
                finish();
                break;
            case R.id.tv_edit_sign:
                // Only prescriptionID is set on this OrderInfo before it goes to the signature
                // screen.
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.prescriptionID = orderId;
                // Same selection as pageType but in the 1000 series: "revisit" 1001,
                // "consultation" 1002, others 1000, and medicinePlanId 13 forces 1003.
                int signType;
                if ("revisit".equals(orderType)) {
                    signType = 1001;
                } else if ("consultation".equals(orderType)) {
                    signType = 1002;
                } else {
                    signType = 1000;
                }

                if (medicinePlanId == 13) {
                    signType = 1003;
                }
                ElectronicSignatureActivity.startWithOrder(context, signType, orderInfo);
                finish();
                break;
            case R.id.iv_prescribe_image:
                // 查看图片大图
                if (StringUtils.isNotEmpty(sourceImageSrc)) {
                    // The gallery gets a one-item list holding the uploaded image, with checking
                    // turned off, so it acts only as a viewer.
                    ArrayList<String> imageList = new ArrayList<>();
                    imageList.add(sourceImageSrc);
                    ((GalleryWrapper) com.yanzhenjie.album.Album.gallery(this.context)
                            .widget(ResourceUtils.createAlbumWidget(this.context, "查看大图"))
                            .checkable(false))
                            .checkedList(imageList)
                            .start();
                }
                break;
        }
    }
}
