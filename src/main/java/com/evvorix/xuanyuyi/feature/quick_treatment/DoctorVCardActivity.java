/*
 * Shows the signed-in doctor's business card and lets the user share it or save it as an image.
 * onCreate binds the views, then initViews starts the profile request (personalCard) and onCreate
 * starts the QR-code request (getQrcode("member")), so both requests run at once. When the profile
 * arrives, bindDoctorInfo fills the text fields, a round photo and a wrapping list of
 * comma-separated specialty tags. The title bar's right button opens a two-option dialog. Both
 * options draw the card view into a bitmap: the first passes it to ShareMessageBuilder, and the
 * second, after a runtime storage-permission check, writes it as a PNG under the public Pictures
 * folder.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.mine.QrcodeBean;
import com.evvorix.xuanyuyi.data.bean.prescription.DoctorVCard;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.share.ShareMessageBuilder;
import com.evvorix.xuanyuyi.util.AppInfoUtils;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.evvorix.xuanyuyi.util.dialog.PermissionDialogHelper;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * 医生电子名片Activity
 */
public class DoctorVCardActivity extends BaseActivity {
    /**
     * These fields are set by ButterKnife.bind in onCreate and stay null until then, so nothing
     * may touch them before that call.
     */
    @BindView(R.id.rv_good_disease)
    RecyclerView rvGoodDisease;
    @BindView(R.id.iv_qr_code)
    ImageView ivQRCode;
    @BindView(R.id.tv_professional_title)
    TextView tvProfessionalTitle;
    @BindView(R.id.tv_doctor_department)
    TextView tvDoctorDepartment;
    @BindView(R.id.tv_doctor_hospital)
    TextView tvDoctorHospital;
    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.iv_doctor_image)
    ImageView ivDoctorImage;
    @BindView(R.id.tv_doctor_profile)
    TextView tvDoctorProfile;
    @BindView(R.id.cv_vCard_root)
    CardView cvVCardRoot;
    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;

    /**
     * Created and registered with the app id in onCreate, before the layout is inflated.
     */
    private IWXAPI wxApi;
    /**
     * Holds this activity, assigned first in onCreate. It is used for the Flexbox layout manager,
     * the share builder and the permission dialogs.
     */
    private Context context;
    /**
     * Built in initViews as wrap-content in both directions with 10dp right and 15dp top margins.
     */
    private ViewGroup.MarginLayoutParams marginParams;

    /**
     * 加载二维码图片
     */
    private void loadQrcode() {
        // The loading indicator is hidden in onComplete, which the observer contract calls after
        // onSuccess when the stream ends normally.
        showLoading();
        RetrofitClient.getInstance()
                .getService()
                .getQrcode("member")
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<QrcodeBean>() {
                    @Override
                    public void onSuccess(QrcodeBean qrcodeBean) {
                        // A null response or null data leaves the QR image view as laid out.
                        if (qrcodeBean != null && qrcodeBean.data != null) {
                            requestManager.load(qrcodeBean.data.url)
                                    .into(ivQRCode);
                        }
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                        super.onComplete();
                    }
                });
    }

    private void initViews() {
        // Left button closes the screen; right button opens the share/save choice dialog.
        titleBarView.setOnLeftBtnClickListener(this::finish);
        titleBarView.setOnRightBtnClickListener(() -> showShareDialog());
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
        marginParams = new ViewGroup.MarginLayoutParams(-2, -2);
        marginParams.rightMargin = SizeUtils.dp2px(10f);
        marginParams.topMargin = SizeUtils.dp2px(15f);
        // The profile request starts here, and onCreate starts the QR request right after
        // initViews, so both are in flight together.
        loadPersonalCard();
    }

    /**
     * Plain launch with no extras; the screen fetches everything it shows itself.
     */
    public static void start(Context context) {
        Intent mIntent = new Intent(context, DoctorVCardActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        setContentView(R.layout.activity_doctor_v_card);
        // Binding must follow setContentView because the lookups need the inflated layout, and
        // initViews must follow binding because it uses the bound fields.
        ButterKnife.bind(this);
        initViews();
        loadQrcode();
    }

    /**
     * 加载个人名片信息
     */
    private void loadPersonalCard() {
        RetrofitClient.getInstance()
                .getService()
                .personalCard()
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<DoctorVCard>() {
                    @Override
                    public void onSuccess(DoctorVCard doctorVCard) {
                        // Only a success code with non-null data is displayed; any other result
                        // leaves the card empty and shows no message.
                        if (doctorVCard.code == BaseResponse.SUCCESS && doctorVCard.data != null) {
                            bindDoctorInfo(doctorVCard.data);
                        }
                    }
                });

    }

    /**
     * Writes the bitmap as PNG. The quality value 90 does not affect this lossless format. A false
     * result from compress becomes an IOException. The finally block closes the stream and
     * recycles the bitmap on both success and failure, so the caller must not use the bitmap after
     * this call.
     */
    private void saveBitmap(Bitmap bitmap, File file) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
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
     * 保存名片的截图
     */
    private synchronized String saveVCardImage() {
        // Draws the card at its current size into a new ARGB_4444 bitmap, which uses 2 bytes per
        // pixel; for example, a 1000x600 card takes 1,200,000 bytes. The card must already be laid
        // out, because createBitmap rejects a zero width or height.
        cvVCardRoot.setDrawingCacheEnabled(true);
        cvVCardRoot.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(cvVCardRoot.getWidth(), cvVCardRoot.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        cvVCardRoot.draw(canvas);

        // mkdir creates only this last folder level under the public Pictures directory.
        File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DemoClinic");
        if (!path.exists()) {
            path.mkdir();
        }
        // The millisecond timestamp gives each save a new name, such as
        // DemoClinic_QR_CODE_<millis>.png, so earlier images are kept.
        String fileName = "DemoClinic_QR_CODE_" + System.currentTimeMillis() + ".png";
        File saveFile = new File(path, fileName);
        try {
            saveBitmap(bitmap, saveFile);
            // Broadcasts a media-scan request for the file URI so the new image shows up in
            // gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(saveFile);
            intent.setData(uri);
            sendBroadcast(intent);
            ToastUtils.showShort("保存成功");
            // Returns the absolute path on success; after a failure toast the method falls through
            // and returns null.
            return saveFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShort("保存失败");
        } finally {
            // Runs on both paths, so the drawing cache enabled above is always released.
            cvVCardRoot.destroyDrawingCache();
        }
        return null;
    }

    private void bindDoctorInfo(DoctorVCard.DataBean doctor) {
        // Concatenating with an empty string turns a null field into the text "null" instead of
        // passing null to setText.
        tvDoctorName.setText(doctor.name + "");
        tvProfessionalTitle.setText(doctor.professionalTitle + "");
        tvDoctorHospital.setText(doctor.hospitalName + "");
        tvDoctorProfile.setText(doctor.profile + "");
        tvDoctorDepartment.setText(doctor.departmentName + "");
        // The photo is circle-cropped, and the default doctor icon replaces it if loading fails.
        requestManager.load(doctor.photo)
                .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                .error(R.drawable.icon_doctor_default)
                .into(ivDoctorImage);
        String goodDisease = doctor.goodDisease;
        // When the field is empty, the tag list gets no layout manager or adapter and shows
        // nothing.
        if (StringUtils.isNotEmpty(goodDisease)) {
            // A value such as "头痛,失眠" splits into two tags.
            String[] goodDiseaseArray = goodDisease.split(",");
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
            // In Flexbox's constants, 1 is wrap and 0 is row, so tags flow left to right and wrap
            // onto new lines.
            flexboxLayoutManager.setFlexWrap(1);
            flexboxLayoutManager.setFlexDirection(0);
            rvGoodDisease.setLayoutManager(flexboxLayoutManager);

            DiseaseTagAdapter diseaseTagAdapter = new DiseaseTagAdapter();
            rvGoodDisease.setAdapter(diseaseTagAdapter);
            diseaseTagAdapter.setNewData(Arrays.asList(goodDiseaseArray));
        }

    }

    /**
     * 弹出分享对话框
     */
    private void showShareDialog() {
        // The listener is attached before show so both options are handled from the first click.
        ActionChoiceDialog actionChoiceDialog = ActionChoiceDialog.newInstance();
        actionChoiceDialog.setListener(new ActionChoiceDialog.Listener() {
            @Override
            public void onFirstOptionClick() {
                // Draws the card the same way saveVCardImage does, hands the bitmap to the share
                // builder with the app logo as the fallback thumbnail, and passes scene 0 and
                // media type 1 unchanged. Cleanup, release and hiding the loading indicator all
                // run synchronously within this click.
                showLoading();
                cvVCardRoot.setDrawingCacheEnabled(true);
                cvVCardRoot.buildDrawingCache();
                Bitmap bitmap = Bitmap.createBitmap(cvVCardRoot.getWidth(), cvVCardRoot.getHeight(), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bitmap);
                cvVCardRoot.draw(canvas);

                ShareMessageBuilder builder = new ShareMessageBuilder(context);
                builder.setThumbnail(bitmap)
                        .setDefaultThumbnail(BitmapFactory.decodeResource(getResources(), AppInfoUtils.getLogoResId()))
                        .setScene(0)
                        .setMediaType(1)
                        .share();
                cvVCardRoot.destroyDrawingCache();
                builder.release();
                dismissLoading();
            }

            @Override
            public void onSecondOptionClick() {
                // Asks for write and read storage permission at runtime. When granted, the card is
                // saved; when denied, an explanatory dialog appears.
                AndPermission.with(DoctorVCardActivity.this)
                        .runtime()
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onGranted(this::onPermissionGranted)
                        .onDenied(this::onPermissionDenied)
                        .start();
            }

            private void onPermissionGranted(List<String> permissions) {
                saveVCardImage();
            }

            private void onPermissionDenied(List<String> permissions) {
                // The first button callback opens this app's settings screen; the second only
                // shows a failure toast.
                PermissionDialogHelper.showPermissionDialog(
                        context,
                        "请允许使用存储权限",
                        (dialog, which) -> onRationaleCancel(dialog, which),
                        (dialog, which) -> ToastUtils.showShort("获取权限失败"));

            }

            private void onRationaleCancel(DialogInterface dialog, int which) {
                PermissionDialogHelper.openAppSettings(context);
            }
        });
        actionChoiceDialog.show(getSupportFragmentManager());
    }

    /**
     * Binds each specialty string to the tv_disease_tag text of one item_disease_tag row.
     */
    private class DiseaseTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public DiseaseTagAdapter() {
            super(R.layout.item_disease_tag);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_disease_tag, item);
        }
    }
}
