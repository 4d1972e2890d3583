/*
 * Lets a user draw, review and save an electronic signature on a screen whose root layout is
 * turned 90 degrees. On start it reads an optional order type and order from the intent, rotates
 * the layout once it is measured, and fetches any saved signature to prefill the pad. Saving runs
 * as a chain: storage permission, then writing a transparent PNG to local storage, then uploading
 * it through CosImageUploader, then sending the uploaded path to the server. Each exit goes
 * through finishWithResult, which posts a SignatureResultEvent on EventBus before finishing, and
 * call-state events arrive while the screen is registered between onCreate and onDestroy.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.UploadResponse;
import com.evvorix.xuanyuyi.data.bean.mine.SignatureBean;
import com.evvorix.xuanyuyi.data.bean.order.OrderContact;
import com.evvorix.xuanyuyi.data.bean.order.OrderInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.common.event.CallStateEvent;
import com.evvorix.xuanyuyi.feature.quick_treatment.PrescribeSuccessActivity;
import com.evvorix.xuanyuyi.upload.CosImageUploader;
import com.evvorix.xuanyuyi.util.dialog.PermissionDialogHelper;
import com.evvorix.xuanyuyi.util.StorageUtils;
import com.evvorix.xuanyuyi.util.BitmapUtils;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ElectronicSignatureActivity extends BaseActivity {

    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.btn_left)
    Button btnLeft;
    @BindView(R.id.btn_right)
    Button btnRight;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.signature_pad)
    SignaturePad signaturePad;
    @BindView(R.id.loadingView)
    LoadingView loadingView;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.callingTipView)
    CallingTipView callingTipView;

    /**
     * Read from the intent in onCreate, with 1000 when the extra is missing; only submitSignature
     * uses it, to decide whether to open the prescription success screen.
     */
    private int orderType;
    /**
     * Null when launched through start(Context), since no OrderInfo extra is put then;
     * submitSignature checks for null before reading it.
     */
    private OrderInfo orderInfo;

    /**
     * Fetches the previously saved signature and, if it has an image URL, loads it as a bitmap
     * into the pad and hides the tip, so a prefilled signature passes the empty check in
     * onViewClicked. A non-success code or a blank URL leaves the pad empty, and the loading view
     * is hidden in onComplete.
     */
    private void loadSignature() {
        loadingView.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService()
                .getSignature()
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<SignatureBean>() {

                    @Override
                    public void onComplete() {
                        loadingView.setVisibility(View.GONE);
                        super.onComplete();
                    }

                    @Override
                    public void onSuccess(SignatureBean response) {
                        if (response.code == BaseResponse.SUCCESS) {
                            SignatureBean.DataBean data = response.data;
                            if (!StringUtils.isEmpty(data.signImg)) {
                                requestManager.asBitmap().load(data.signImg).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        signaturePad.setSignatureBitmap(resource);
                                        tvTip.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * The tip view doubles as the pad's empty flag: onClear shows it, onSigned hides it, and
     * onViewClicked refuses to save while it is visible.
     */
    private void initViews() {

        titleBarView.setOnLeftBtnClickListener(this::exitPage);
        // Shown on open and again whenever onCallStateEvent receives state 1.
        callingTipView.show(this);

        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

            }

            @Override
            public void onClear() {
                tvTip.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSigned() {
                tvTip.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Leaving without saving posts a result with null data, which finishWithResult marks as
     * cancelled.
     */
    private void exitPage() {
        finishWithResult(null);
    }

    private void openAppSettings(DialogInterface dialogInterface, int i) {
        PermissionDialogHelper.openAppSettings(context);
    }

    /**
     * saveSignature runs only from this callback, after the storage permissions requested in
     * onViewClicked are granted.
     */
    private void onPermissionGranted(List<String> permissions) {
        saveSignature();
    }

    /**
     * The dialog's positive action opens the app settings page; the negative one only shows a
     * failure toast.
     */
    private void onPermissionDenied(List<String> permissions) {
        PermissionDialogHelper.showPermissionDialog(context,
                "请允许使用权限",
                (dialog, which) ->
                        openAppSettings(dialog, which),
                (dialog, which) -> ToastUtils.showShort("获取权限失败"));
    }

    /**
     * Puts no extras, so onCreate falls back to orderType 1000 and leaves orderInfo null.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ElectronicSignatureActivity.class));
    }

    /**
     * The extra keys must match the ones read in onCreate; OrderInfo travels as a Parcelable.
     */
    public static void startWithOrder(Context context, int orderType, OrderInfo orderInfo) {
        Intent intent = new Intent(context, ElectronicSignatureActivity.class);
        intent.putExtra("OrderType", orderType);
        intent.putExtra("OrderInfo", orderInfo);
        context.startActivity(intent);
    }

    /**
     * Waits for a layout pass so real sizes are known, then swaps the root's width and height and
     * turns it 90 degrees about its centre. The shift dof moves the turned box back over the
     * original area: for a 1080x1920 root the params become 1920x1080, dof = (1080 - 1920) / 2 =
     * -420, so it moves 420 left and 420 down.
     */
    private void rotateRootLayout() {
        rlRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = rlRoot.getHeight();
                int width = rlRoot.getWidth();

                ViewGroup.LayoutParams layoutParams = rlRoot.getLayoutParams();
                layoutParams.width = height;
                layoutParams.height = width;
                rlRoot.setLayoutParams(layoutParams);

                int dof = (width - height) / 2;
                // A zero duration applies the rotation and shift at once instead of animating
                // them.
                rlRoot.animate().rotation(90).translationX(dof).translationY(-dof).setDuration(0);

                // Removed after the first run because setLayoutParams requests another layout,
                // which would otherwise call this again and swap the sizes back.
                rlRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Writes the pad's transparent bitmap as images/signature.png under the storage directory and
     * passes the same path on, so the folder and name here must match. The loading view shown here
     * stays up across the upload and submit steps and is hidden by whichever step ends the chain.
     */
    private void saveSignature() {
        Bitmap bitmap = signaturePad.getTransparentSignatureBitmap();
        loadingView.setVisibility(View.VISIBLE);
        boolean saveSuccess = BitmapUtils.saveBitmap(bitmap, "/images/", "signature.png");
        if (saveSuccess) {
            uploadSignatureFile(StorageUtils.getStorageDir() + "/images/signature.png");
        } else {
            ToastUtils.showShort("图片保存失败");
            loadingView.setVisibility(View.GONE);
        }

    }

    /**
     * Final step of the save chain: sends the uploaded file's path to the server. On a success
     * code it may first open the prescription success screen, then finishes with the upload data
     * so listeners get a non-cancelled result; on any other code it shows the server message and
     * stays open.
     */
    private void submitSignature(UploadResponse.DataBean dataBean) {
        RetrofitClient.getInstance().getService()
                .updateSignature(dataBean.path, "name")
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onComplete() {
                        loadingView.setVisibility(View.GONE);
                        super.onComplete();
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        loadingView.setVisibility(View.GONE);
                        if (response.code == BaseResponse.SUCCESS) {
                            ToastUtils.showShort("保存成功");
                            // Opens the success screen only when getRounding maps orderType to
                            // 1000 and the order carries a non-empty prescription ID.
                            if (OrderContact.getRounding(orderType) == 1000 && orderInfo != null
                                    && StringUtils.isNotEmpty(orderInfo.prescriptionID)) {
                                PrescribeSuccessActivity.start(context, orderType, orderInfo, null);
                            }
                            finishWithResult(dataBean);
                        } else {
                            ToastUtils.showShort(response.message);
                        }
                    }
                });

    }

    /**
     * Compresses and uploads the saved file under the doctor/other/ prefix; success continues to
     * submitSignature, while an error runs the callback's default handling and hides the loading
     * view, ending the chain.
     */
    private void uploadSignatureFile(String path) {
        File tempFile = new File(path);
        CosImageUploader.getInstance().compressAndUpload(
                context,
                tempFile.getAbsolutePath(),
                "doctor/other/",
                true,
                new CosImageUploader.SimpleUploadCallback() {
                    @Override
                    public void onUploadSuccess(UploadResponse.DataBean dataBean) {
                        submitSignature(dataBean);
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Shared exit for save, back press and the title-bar back button: cancelled is derived from
     * data, so a null argument means cancelled and a non-null upload result means saved.
     */
    public void finishWithResult(UploadResponse.DataBean data) {
        EventBus.getDefault().post(new SignatureResultEvent(data, data == null));
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult(null);
    }

    /**
     * Delivered on the main thread because it touches a view; states other than 1 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent callStateEvent) {
        if (callStateEvent == null) {
            return;
        }
        int state = callStateEvent.state;
        if (state == 1) {
            callingTipView.show(this);
        }
    }

    /**
     * Extras are read before anything uses orderType or orderInfo; registration comes last and is
     * paired with unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronic_signature);
        ButterKnife.bind(this);
        this.orderType = getIntent().getIntExtra("OrderType", 1000);
        this.orderInfo = getIntent().getParcelableExtra("OrderInfo");
        rotateRootLayout();
        initViews();
        loadSignature();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The left button clears the pad, which fires onClear and shows the tip again. The right
     * button refuses to save while the tip is visible, then requests both storage permissions and
     * continues in onPermissionGranted or onPermissionDenied.
     */
    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                signaturePad.clear();
                break;
            case R.id.btn_right:
                if (tvTip.getVisibility() == View.VISIBLE) {
                    ToastUtils.showShort("签名不能为空");
                    return;
                }
                AndPermission.with(this)
                        .runtime()
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE")
                        .onGranted(permissions -> {
                            onPermissionGranted(permissions);
                        })
                        .onDenied(permissions -> {
                            onPermissionDenied(permissions);
                        })
                        .start();
                break;
        }
    }

    /**
     * Posted on each exit by finishWithResult; data holds the upload result, and cancelled is true
     * when there is none.
     */
    public class SignatureResultEvent {

        public SignatureResultEvent(UploadResponse.DataBean dataBean, boolean cancelled) {
            this.data = dataBean;
            this.cancelled = cancelled;
        }

        public UploadResponse.DataBean data;
        public boolean cancelled;
    }
}
