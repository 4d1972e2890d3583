/*
 * Shows a referral page aimed at doctors or brokers, chosen by the "Type" intent extra. onCreate
 * binds the views, reads the type, sets the title and tip texts for it, and then starts two
 * requests: one for the user's card (name and avatar) and one for a QR code image for that type.
 * The title bar's right button opens a two-option dialog. The first option renders the root layout
 * to a bitmap and shares it to a WeChat chat. The second asks for storage permission, then saves
 * the same rendering as a PNG in the public Pictures directory.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.RequestOptions;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.mine.QrcodeBean;
import com.evvorix.xuanyuyi.data.bean.prescription.DoctorVCard;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.quick_treatment.ActionChoiceDialog;
import com.evvorix.xuanyuyi.util.AppInfoUtils;
import com.evvorix.xuanyuyi.util.dialog.PermissionDialogHelper;
import com.evvorix.xuanyuyi.share.ShareMessageBuilder;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecommendMemberActivity extends BaseActivity {

    /**
     * WeChat API handle, created and registered with the app id in onCreate.
     */
    private IWXAPI wxApi;

    /**
     * Audience key read from the "Type" extra: "doctor" and "broker" pick their texts, and any
     * other value leaves the layout's default tips. It must not be null when updateTexts runs,
     * because a switch on a null String throws NullPointerException.
     */
    private String type;
    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.tv_cul_name)
    TextView tvName;
    @BindView(R.id.tv_top_tip)
    TextView tvTopTip;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.cl_top)
    ConstraintLayout clTop;
    @BindView(R.id.tv_qrcode_tip_top)
    TextView tvQrcodeTipTop;
    @BindView(R.id.tv_qrcode_tip_bottom)
    TextView tvQrcodeTipBottom;
    @BindView(R.id.tv_bottom_tip)
    TextView tvBottomTip;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;

    /**
     * Shows the loading indicator and requests the QR code for the current type. On success it
     * hands the returned URL to the Glide request manager, which loads it into ivQrcode.
     */
    private void loadQrcode() {
        showLoading();
        RetrofitClient.getInstance().getService()
                .getQrcode(type)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<QrcodeBean>() {
                    @Override
                    public void onSuccess(QrcodeBean response) {
                        // A missing body or data object leaves the QR image as it was rather than
                        // clearing it.
                        if (response != null && response.data != null) {
                            requestManager.load(response.data.url).into(ivQrcode);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The loading indicator shown at the start of loadQrcode is hidden here,
                        // once the stream completes.
                        dismissLoading();
                        super.onComplete();
                    }
                });
    }

    private void updateTexts() {
        switch (type) {
            case "doctor":
                tvTopTip.setText(R.string.text_doctor_referral_top_tip);
                tvQrcodeTipTop.setText(R.string.text_qrcode_tip_top_2);
                tvQrcodeTipBottom.setText(R.string.text_search_siyi_connect);
                tvBottomTip.setText(R.string.text_referral_free_for_vip);
                break;
            case "broker":
                tvTopTip.setText(R.string.text_broker_referral_top_tip);
                tvQrcodeTipTop.setText(R.string.msg_search_suilai_suilai_doctor);
                tvQrcodeTipBottom.setText(R.string.text_search_suilai);
                tvBottomTip.setText(R.string.text_no_average_integral);
                break;
            default:
                break;
        }
    }

    private void initViews() {
        TitleBarView titleBarView = findView(R.id.title_bar_view);
        titleBarView.setOnLeftBtnClickListener(this::finish);
        titleBarView.setOnRightBtnClickListener(this::showShareDialog);
        // Only the exact string "doctor" gets the doctor title; "broker", null and anything else
        // get the broker title.
        titleBarView.setTitle("doctor".equals(type) ? "推荐给医生" : "推荐给经纪人");
    }

    /**
     * The type travels in the "Type" extra, and onCreate reads back the same key, so the two must
     * stay in step.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, RecommendMemberActivity.class);
        intent.putExtra("Type", type);
        context.startActivity(intent);
    }

    /**
     * Fetches the user's card without a loading indicator. Only a SUCCESS code with non-null data
     * updates the name and the circle-cropped avatar, which falls back to the default avatar
     * drawable if the image fails to load.
     */
    private void loadPersonalCard() {
        RetrofitClient.getInstance().getService().personalCard()
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<DoctorVCard>() {
                    @Override
                    public void onSuccess(DoctorVCard response) {
                        if (response.code == BaseResponse.SUCCESS) {
                            if (response.data != null) {
                                tvName.setText(response.data.name);
                                requestManager.load(response.data.photo)
                                        .apply(RequestOptions.circleCropTransform())
                                        .error(R.drawable.icon_default_avatar)
                                        .into(ivPic);
                            }
                        }
                    }
                });
    }

    /**
     * Writes the bitmap as PNG; for this lossless format the quality value 90 has no effect. The
     * finally block closes the stream and recycles the bitmap even when compression fails, so the
     * caller must not touch the bitmap afterwards. If the file cannot be opened, the constructor
     * throws before the try and the bitmap is not recycled.
     */
    private void saveBitmap(Bitmap bitmap, File outFile) throws IOException {
        FileOutputStream fos = new FileOutputStream(outFile);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                throw new IOException("Bitmap compression failed");
            }
            fos.flush();
        } finally {
            fos.close();
            bitmap.recycle();
        }
    }

    /**
     * Draws clRoot onto a new bitmap of the view's current size and saves it. It shows a success
     * or failure toast and returns the absolute path, or null on IOException.
     */
    private synchronized String saveScreenshot() {
        clRoot.setDrawingCacheEnabled(true);
        clRoot.buildDrawingCache();
        // createBitmap throws IllegalArgumentException if the view has no size yet (width or
        // height of 0), so this only works after layout.
        Bitmap bitmap = Bitmap.createBitmap(clRoot.getWidth(), clRoot.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        clRoot.draw(canvas);

        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "宣御医");
        // mkdir creates only the last folder and its result is ignored; if the folder cannot be
        // made, opening the file fails with IOException and the "failed" toast path runs.
        if (!directory.exists()) directory.mkdir();
        // The millisecond timestamp keeps names distinct, e.g. Xuanyuyi_QR_CODE_1700000000000.png;
        // two saves in the same millisecond would reuse the name.
        String name = "Xuanyuyi_QR_CODE_" + System.currentTimeMillis() + ".png";
        File outFile = new File(directory, name);
        try {
            saveBitmap(bitmap, outFile);
            // Asks the media scanner to index the new file so it appears in the gallery.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(outFile));
            sendBroadcast(intent);
            ToastUtils.showShort("保存成功");
            return outFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShort("保存失败");
            return null;
        } finally {
            // Runs on both the success and failure paths, so the drawing cache enabled at the top
            // is always released.
            clRoot.destroyDrawingCache();
        }
    }

    private void showShareDialog() {
        ActionChoiceDialog dialog = ActionChoiceDialog.newInstance();
        dialog.setListener(new ActionChoiceDialog.Listener() {
            @Override
            public void onFirstOptionClick() {
                // Everything in this option runs on the UI thread: the loading indicator is shown,
                // the layout is rendered and shared, and then the indicator is dismissed in the
                // same call.
                showLoading();
                clRoot.setDrawingCacheEnabled(true);
                clRoot.buildDrawingCache();
                Bitmap bitmap = Bitmap.createBitmap(clRoot.getWidth(), clRoot.getHeight(), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bitmap);
                clRoot.draw(canvas);
                ShareMessageBuilder builder = new ShareMessageBuilder(context);
                // The rendered layout is the thumbnail and the app logo is the fallback;
                // WXSceneSession targets a single chat.
                builder.setThumbnail(bitmap).setDefaultThumbnail(BitmapFactory.decodeResource(getResources(), AppInfoUtils.getLogoResId()))
                        .setScene(SendMessageToWX.Req.WXSceneSession)
                        .setMediaType(1)
                        .share();
                clRoot.destroyDrawingCache();
                // The builder is released only after share() returns.
                builder.release();
                dismissLoading();
            }

            @Override
            public void onSecondOptionClick() {
                // Requests both storage permissions at runtime. If granted, it saves the
                // screenshot (the returned path is unused here). If denied, it shows a dialog
                // whose positive action opens app settings and whose negative action shows a
                // failure toast.
                AndPermission.with(RecommendMemberActivity.this).runtime()
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onGranted(permissions -> saveScreenshot())
                        .onDenied(permissions -> PermissionDialogHelper.showPermissionDialog(context,
                        "请允许使用存储权限",
                        (DialogInterface dialog1, int which) -> openSettings(dialog1, which),
                        (DialogInterface dialog1, int which) -> ToastUtils.showShort("获取权限失败")))
                        .start();
            }

            private void openSettings(DialogInterface dialog1, int which) {
                PermissionDialogHelper.openAppSettings(context);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and findView, and type must be read
        // before initViews, updateTexts and loadQrcode use it.
        setContentView(R.layout.activity_recommend_member);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("Type");
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        initViews();
        updateTexts();
        loadPersonalCard();
        loadQrcode();
    }
}
