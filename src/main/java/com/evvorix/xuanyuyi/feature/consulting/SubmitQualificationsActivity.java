/*
 * Collects a doctor's identity and qualification details on one screen and posts them as a
 * DoctorCertification. Tapping an image view records its slot in picType and opens the album
 * picker. The picker hands the chosen image to uploadSelectedImages, and onUploadSuccess stores
 * the returned storage path in that view's imgTag while showing the returned URL. Title, academic
 * level and honor come from dictionary lists that loadDictionary fetches on first use, and then
 * the matching picker reopens; the chosen title decides which certificate groups are shown and
 * required. submitQualifications reads the tags and selections back, checks them in a fixed order
 * and, on success, moves to the audit-waiting screen, while edit mode first prefills the same
 * fields and tags through loadCertification.
 */
package com.evvorix.xuanyuyi.feature.consulting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.StepView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.UploadResponse;
import com.evvorix.xuanyuyi.data.bean.consulation.DictGetBean;
import com.evvorix.xuanyuyi.data.bean.consulation.DoctorCertification;
import com.evvorix.xuanyuyi.data.bean.consulation.getCertificationBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.upload.CosImageUploader;
import com.evvorix.xuanyuyi.util.ResourceUtils;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.util.ArrayList;

public class SubmitQualificationsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read once from the "Edit" extra in onCreate; when true, initViews loads the saved
     * certification to prefill the form.
     */
    private boolean edit;
    private TextView tvProfessionalTitle;
    private TextView tvHonor;
    private ArrayList<DictGetBean.DataBean> professionalTitles; // 职称列表
    private ArrayList<DictGetBean.DataBean> honors;//荣誉列表
    private DictGetBean.DataBean professionalTitle;//职称
    private DictGetBean.DataBean honor;//荣誉
    private LoadingView loadingView;
    /**
     * Slot of the image being picked: 0 and 1 the ID card views, 2–3 registration, 4–5
     * qualifications, 6–7 license, 8 honor, 9–10 country doctor. onClick sets it and
     * onUploadSuccess reads it when the upload finishes, so the result goes to whichever slot was
     * tapped last.
     */
    private int picType = 0;
    /**
     * The three picker dialogs are created on first use and then kept, so later openings reuse the
     * list each was built with.
     */
    private DictSelectFragment dictSelectFragment;
    private EditText etIdCard;
    private EditText etName;
    private ImageView ivIdCardFront;
    private ImageView ivIdCardFrontCamera;
    private ImageView ivIdCardBackCamera;
    private ImageView ivIdCardBack;
    private ImageView ivRegistration1;
    private ImageView ivRegistration2;
    private ImageView ivQualifications1;
    private ImageView ivQualifications2;
    private ImageView ivLicense1;
    private ImageView ivLicense2;
    private ImageView ivHonor1;
    private ImageView ivCountryDoctor1;
    private ImageView ivCountryDoctor2;
    private LinearLayout layoutProfessional;
    private LinearLayout layoutRegistration;
    private LinearLayout layoutHonor;
    private LinearLayout layoutCountryDoctor;
    private ArrayList<DictGetBean.DataBean> academicTitles;//学历列表
    private DictGetBean.DataBean academicTitle;//学历
    private HonorSelectFragment mBottomSheetDialogFragmentDoctor;
    private DictSelectDialogFragment fragmentDoctor;

    /**
     * Starts this screen; onCreate reads the flag back under the same "Edit" key, defaulting to
     * false.
     */
    public static void launch(Context context, boolean edit) {
        Intent starter = new Intent(context, SubmitQualificationsActivity.class);
        starter.putExtra("Edit", edit);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoliao_zige);
        edit = getIntent().getBooleanExtra("Edit", false);
        initViews();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        TitleBarView vTitleBar = findView(R.id.v_title_bar);
        vTitleBar.setOnLeftBtnClickListener(() -> {
            finish();
        });

        loadingView = findView(R.id.loadingView);
        ((StepView) findView(R.id.step_view)).setCurrentStep(1);
        tvProfessionalTitle = findView(R.id.tv_professional_title);
        tvHonor = findView(R.id.tv_honor);
        findView(R.id.layout_zhicheng).setOnClickListener(this);
        findView(R.id.layout_honor).setOnClickListener(this);
        findView(R.id.btn_next).setOnClickListener(this);
        StringUtils.styleTextViews(tvHonor, (TextView) findView(R.id.tv_hint),
                (TextView) findView(R.id.tv_hint2), (TextView) findView(R.id.tv_hint5),
                (TextView) findView(R.id.tv_hint3), (TextView) findView(R.id.tv_hint6),
                (TextView) findView(R.id.tv_hint7),(TextView) findView(R.id.tv_hint8),(TextView) findView(R.id.tv_hint9));
        etIdCard = findView(R.id.et_id_card);
        etName = findView(R.id.et_name);
        ivIdCardFront = findView(R.id.iv_id_card_front);
        ivIdCardBack = findView(R.id.iv_id_card_back);
        ivIdCardFrontCamera = findView(R.id.iv_id_card_front_camera);
        ivIdCardBackCamera = findView(R.id.iv_id_card_back_camera);
        ivRegistration1 = findView(R.id.iv_registration1);
        ivRegistration2 = findView(R.id.iv_registration2);
        ivQualifications1 = findView(R.id.iv_qualifications1);
        ivQualifications2 = findView(R.id.iv_qualifications2);
        ivLicense1 = findView(R.id.iv_license1);
        ivLicense2 = findView(R.id.iv_license2);
        ivHonor1 = findView(R.id.iv_honor1);
        ivCountryDoctor1 = findView(R.id.iv_layout1);
        ivCountryDoctor2 = findView(R.id.iv_layout2);
        layoutProfessional = findView(R.id.layout_professional);
        layoutRegistration = findView(R.id.layout_registration);
        layoutHonor = findView(R.id.layout_lian_honor);
        layoutCountryDoctor = findView(R.id.layout_layout);
        ivIdCardFront.setOnClickListener(this);
        ivIdCardBack.setOnClickListener(this);
        ivRegistration1.setOnClickListener(this);
        ivRegistration2.setOnClickListener(this);
        ivQualifications1.setOnClickListener(this);
        ivQualifications2.setOnClickListener(this);
        ivLicense1.setOnClickListener(this);
        ivLicense2.setOnClickListener(this);
        ivHonor1.setOnClickListener(this);
        ivCountryDoctor1.setOnClickListener(this);
        ivCountryDoctor2.setOnClickListener(this);
        // Prefill runs only after every view is bound, because its callback writes into these
        // fields and tags.
        if(edit){
            loadCertification();
        }
    }

    /**
     * Offers to reveal the honor section: the negative button only closes the dialog, and the
     * positive one makes layoutHonor visible.
     */
    private void showUploadHint() {
        new ConfirmDialog(context).setMessage("为展示您的诊室实力和形象，建议您全面上传您的荣誉认证，若不上传，请忽略后点击下一步")
                .setNegativeButton("暂不上传", v -> {
                })
                .setPositiveButton("我要上传", v -> showHonorLayout(v)).show();
    }

    private void showHonorLayout(View view) {
        layoutHonor.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Image views set picType before opening the picker so the later upload lands in the
        // matching view; the remaining ids open a dictionary picker or submit the form.
        int i = v.getId();
        if (i == R.id.iv_id_card_front) {
            picType = 0;
            pickImage();

        } else if (i == R.id.iv_id_card_back) {
            picType = 1;
            pickImage();

        } else if (i == R.id.iv_registration1) {
            picType = 2;
            pickImage();

        } else if (i == R.id.iv_registration2) {
            picType = 3;
            pickImage();

        } else if (i == R.id.iv_qualifications1) {
            picType = 4;
            pickImage();

        } else if (i == R.id.iv_qualifications2) {
            picType = 5;
            pickImage();

        } else if (i == R.id.iv_license1) {
            picType = 6;
            pickImage();

        } else if (i == R.id.iv_license2) {
            picType = 7;
            pickImage();
        } else if (i == R.id.iv_honor1) {
            picType = 8;
            pickImage();
        } else if (i == R.id.iv_layout1) {
            picType = 9;
            pickImage();
        } else if (i == R.id.iv_layout2) {
            picType = 10;
            pickImage();
        } else if (i == R.id.layout_zhicheng) {
            showProfessionalTitlePicker();

        } else if (i == R.id.layout_honor) {
            showHonorPicker();

        } else if (i == R.id.btn_next) {
            submitQualifications();
        }
    }

    /**
     * 选择职称
     */
    private void showProfessionalTitlePicker() {
        // With no cached dialog and no list yet, this fetches the dictionary and returns;
        // loadDictionary calls this method again once a non-empty list arrives, so the first tap
        // costs one request before the dialog appears.
        if (fragmentDoctor == null) {
            if (professionalTitles == null || professionalTitles.size() == 0) {
                loadDictionary("professionalTitle");
                return;
            }
            // 职称选择弹窗
            fragmentDoctor = DictSelectDialogFragment.newInstance(professionalTitles);

            // 职称选取回调
            fragmentDoctor.setOnDictSelectListener(dataBean -> {
                onProfessionalTitlePicked(dataBean);
            });
        }

        fragmentDoctor.show(getSupportFragmentManager());
    }

    /**
     * 选择荣誉
     */
    private void showHonorPicker() {
        // Same lazy pattern as the title picker, fetching the "honor" dictionary when the list is
        // missing or empty.
        if (mBottomSheetDialogFragmentDoctor == null) {
            if (honors == null || honors.size() == 0) {
                loadDictionary("honor");
                return;
            }
            // 荣誉选择弹窗
            mBottomSheetDialogFragmentDoctor = HonorSelectFragment.newInstance(honors);

            // 荣誉选取回调
            mBottomSheetDialogFragmentDoctor.setSelectListener(dataBean -> {
                onHonorPicked(dataBean);
            });
        }

        mBottomSheetDialogFragmentDoctor.show(getSupportFragmentManager());
    }


    /**
     * 选择学历
     */
    private void showAcademicTitlePicker() {
        // Reached only from onProfessionalTitlePicked, not from a click; it fetches the
        // "academicTitle" dictionary first if the list is empty.
        if (dictSelectFragment == null) {
            if (academicTitles == null || academicTitles.size() == 0) {
                loadDictionary("academicTitle");
                return;
            }
            // 学历选择弹窗
            dictSelectFragment = DictSelectFragment.newInstance(academicTitles);

            // 学历选取回调
            dictSelectFragment.setSelectListener(dataBean -> {
                onAcademicTitlePicked(dataBean);
            });
        }

        dictSelectFragment.show(getSupportFragmentManager());
    }
    @SuppressWarnings("ConstantConditions")
    private void pickImage() {
        // Single-choice album with camera capture; the selection list goes straight to
        // uploadSelectedImages.
        Album.image(context)
                .singleChoice()
                .camera(true)
                .widget(ResourceUtils.createAlbumWidget(context.getApplicationContext()))
                .onResult(list -> {
                    uploadSelectedImages(list);
                })
                .start();
    }


    private void onProfessionalTitlePicked(DictGetBean.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }

        this.professionalTitle = dataBean;
        tvProfessionalTitle.setText(professionalTitle.name + "");

        // Titles "执业助理医师" and "乡村医生" skip the academic step and drop any earlier academic choice,
        // so submit sends an empty academic code for them; every other title opens the academic
        // picker right away.
        if(!"执业助理医师".equals(professionalTitle.name) && !"乡村医生".equals(professionalTitle.name)){
            showAcademicTitlePicker();
        } else {
            academicTitle = null;
        }

        // The country-doctor layout and the professional layout are shown one at a time;
        // submitQualifications compares the same title name to decide which group of images it
        // requires.
        if ("乡村医生".equals(professionalTitle.name)) {
            layoutCountryDoctor.setVisibility(View.VISIBLE);
            layoutProfessional.setVisibility(View.GONE);
        } else {
            layoutCountryDoctor.setVisibility(View.GONE);
            layoutProfessional.setVisibility(View.VISIBLE);
            // Registration photos are hidden for "医师" and "执业助理医师" and shown for the other titles;
            // submit sends them but never requires them.
            if ("医师".equals(professionalTitle.name) || "执业助理医师".equals(professionalTitle.name) || "乡村医生".equals(professionalTitle.name)) {
                layoutRegistration.setVisibility(View.GONE);
            } else {
                layoutRegistration.setVisibility(View.VISIBLE);
            }
        }
    }


    private void onAcademicTitlePicked(DictGetBean.DataBean dataBean) {
        if (dataBean != null) {
            this.academicTitle = dataBean;
            // For title X and academic Y the label becomes "X--Y"; choosing "无" keeps the
            // title-only label, although academicTitle still stores that choice and its code is
            // submitted.
            if(professionalTitle!=null&&!"无".equals(dataBean.name)){
                tvProfessionalTitle.setText(professionalTitle.name+"--" + academicTitle.name + "");
            }
        }
    }
    private void onHonorPicked(DictGetBean.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }

        this.honor = dataBean;
        tvHonor.setText(honor.name + "");
    }


    /**
     * 加载字典
     */
    private void loadDictionary(String type) {
        // Shown here and hidden in onComplete of the observer below.
        loadingView.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService().dictGet(type)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<DictGetBean>() {
                    @Override
                    public void onSuccess(DictGetBean baseResponse) {
                        // A non-success code or null data leaves the lists unchanged and opens no
                        // picker.
                        if (baseResponse.code == BaseResponse.SUCCESS && baseResponse.data != null) {
                            // Any type other than "honor" and "professionalTitle" is treated as
                            // the academic list. Each branch stores the list and then calls its
                            // picker, which now finds the list filled and builds the dialog.
                            if ("honor".equals(type)) {
                                honors = baseResponse.data;
                                if (honors.size() != 0) {
                                    showHonorPicker();
                                } else {
                                    ToastUtils.showShort("暂无可选荣誉");
                                }
                            } else if ("professionalTitle".equals(type)) {
                                professionalTitles = baseResponse.data;
                                if (professionalTitles.size() != 0) {
                                    showProfessionalTitlePicker();
                                } else {
                                    ToastUtils.showShort("暂无可选专业职称");
                                }

                            } else {
                                academicTitles = baseResponse.data;
                                if (academicTitles.size() != 0) {
                                    showAcademicTitlePicker();
                                } else {
                                    ToastUtils.showShort("暂无可选学历");
                                }

                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }


    /*
    * 提交资质
    * */
    private void submitQualifications() {
        // The loading view is shown before validation, so every early return below hides it again
        // when it shows its toast.
        loadingView.setVisibility(View.VISIBLE);

        DoctorCertification certification = new DoctorCertification();
        // Image fields come from each view's imgTag, the storage path set by onUploadSuccess or
        // loadCertification; an untouched view yields an empty string.
        certification.idCardFront = StringUtils.nullToEmpty((String) ivIdCardFront.getTag(R.id.imgTag));
        certification.idCardReverse = StringUtils.nullToEmpty((String) ivIdCardBack.getTag(R.id.imgTag));
        certification.idCard = etIdCard.getText().toString();
        certification.name = etName.getText().toString();
        // Codes are turned into text with + "", so any selected title gives a non-empty string and
        // only a missing selection gives "".
        certification.professional = professionalTitle == null ? "" : professionalTitle.code + "";
        certification.academic = academicTitle == null ? "" : academicTitle.code + "";

        // Names shorter than two characters are rejected here, e.g. a one-character name fails
        // before any image is checked.
        if(StringUtils.isEmpty(certification.name) || certification.name.length()<2){
            loadingView.setVisibility(View.GONE);
            ToastUtils.showShort("请输入正确姓名");
            return;
        }
        if (StringUtils.isEmpty(certification.idCardFront)) {
            ToastUtils.showShort("请上传身份证正面照片");
            loadingView.setVisibility(View.GONE);
            return;
        }
        if (StringUtils.isEmpty(certification.idCardReverse)) {
            ToastUtils.showShort("请上传身份证反面照片");
            loadingView.setVisibility(View.GONE);
            return;
        }
        if (StringUtils.isEmpty(certification.idCard)) {
            ToastUtils.showShort("请填写身份证号");
            loadingView.setVisibility(View.GONE);
            return;
        }
        if (StringUtils.isEmpty(certification.name)) {
            ToastUtils.showShort("请填写姓名");
            loadingView.setVisibility(View.GONE);
            return;
        }
        // Passing this check means professionalTitle is non-null, which the name comparison just
        // below relies on.
        if (StringUtils.isEmpty(certification.professional)) {
            ToastUtils.showShort("请选择职称");
            loadingView.setVisibility(View.GONE);
            return;
        }
        // "乡村医生" requires both country-doctor images and sends none of the professional images;
        // every other title sends the registration, qualification, license and honor fields
        // instead.
        if ("乡村医生".equals(professionalTitle.name)) {
            certification.countryDrPic1 = StringUtils.nullToEmpty((String) ivCountryDoctor1.getTag(R.id.imgTag));
            certification.countryDrPic2 = StringUtils.nullToEmpty((String) ivCountryDoctor2.getTag(R.id.imgTag));
            if (StringUtils.hasEmpty(certification.countryDrPic1, certification.countryDrPic2)) {
                ToastUtils.showShort("请上传乡村医生证书");
                loadingView.setVisibility(View.GONE);
                return;

            }
        } else {
            certification.professionalPhoto1 = StringUtils.nullToEmpty((String) ivRegistration1.getTag(R.id.imgTag));
            certification.professionalPhoto2 = StringUtils.nullToEmpty((String) ivRegistration2.getTag(R.id.imgTag));
            certification.qualificationPics1 = StringUtils.nullToEmpty((String) ivQualifications1.getTag(R.id.imgTag));
            certification.qualificationPics2 = StringUtils.nullToEmpty((String) ivQualifications2.getTag(R.id.imgTag));

            certification.qualificationCert1 = StringUtils.nullToEmpty((String) ivLicense1.getTag(R.id.imgTag));
            certification.qualificationCert2 = StringUtils.nullToEmpty((String) ivLicense2.getTag(R.id.imgTag));

            // Honor is optional: with nothing chosen, code and name go out as empty strings
            // alongside whatever honor image tag exists.
            certification.honor = honor == null ? "" : honor.code + "";
            certification.honorName = honor == null ? "" : honor.name + "";
            certification.honorPic = StringUtils.nullToEmpty((String) ivHonor1.getTag(R.id.imgTag));

            // Both qualification images and both license images must be present; registration
            // photos and the honor image are not checked.
            if (StringUtils.hasEmpty(certification.qualificationPics1, certification.qualificationPics2)) {
                ToastUtils.showShort("请上传执业证书");
                loadingView.setVisibility(View.GONE);
                return;

            }
            if (StringUtils.hasEmpty(certification.qualificationCert1, certification.qualificationCert2)) {
                ToastUtils.showShort("请上传执业资格证书");
                loadingView.setVisibility(View.GONE);
                return;

            }

        }

        LogUtils.e("递交资质  " + certification.toString());
        // 上传资质
        RetrofitClient.getInstance().getService().doctorCertification(certification)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // Stores AuditFlag as 1 in shared preferences before opening the
                        // audit-waiting screen, and finishes so back does not return to the form.
                        SPUtils.getInstance().put("AuditFlag",1);
                        AwaitingAuditActivity.start(context);
                        finish();
                    }
                });
    }


    private void loadCertification() {
        // bindToLifecycle ties this prefill request to the activity's lifecycle, which the submit
        // request does not do.
        RetrofitClient.getInstance().getService().getCertification()
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<getCertificationBean>() {
                    @Override
                    public void onSuccess(getCertificationBean s) {
                        // Null data leaves the form as initViews set it up.
                        getCertificationBean.DataBean data = s.data;
                        if (data != null) {
                            requestManager.load(data.idCardFront).into(ivIdCardFront);
                            // Each prefilled view gets the server path in imgTag, so an image the
                            // user does not replace is submitted again unchanged.
                            ivIdCardFront.setTag(R.id.imgTag, data.idCardFront);
                            requestManager.load(data.idCardReverse).into(ivIdCardBack);
                            ivIdCardBack.setTag(R.id.imgTag, data.idCardReverse);
                            etName.setText(data.name);
                            etIdCard.setText(data.idCard);
                            // Selections are rebuilt as bare DataBean objects holding only code
                            // and name, which is all that submit and the title checks read.
                            professionalTitle = new DictGetBean.DataBean();
                            professionalTitle.code = data.professional;
                            professionalTitle.name = data.professionalTitle;
                            if(StringUtils.isNotEmpty(data.academicTitle)){
                                academicTitle = new DictGetBean.DataBean();
                                academicTitle.code = data.academic;
                                academicTitle.name = data.academicTitle;
                                // The label follows the same "X--Y" rule as onAcademicTitlePicked,
                                // with "无" showing the title alone.
                                tvProfessionalTitle.setText(("无".equals(data.academicTitle)?data.professionalTitle:data.professionalTitle+"--"+data.academicTitle));
                            }else{
                                tvProfessionalTitle.setText(data.professionalTitle);
                            }

                            // The honor selection is rebuilt only when a saved honor name exists,
                            // so submit otherwise sends an empty honor.
                            if (StringUtils.isNotEmpty(data.honorName)) {
                                honor = new DictGetBean.DataBean();
                                honor.name = data.honorName;
                                honor.code = data.honor;

                            }
                            // Same title-driven layout choice as onProfessionalTitlePicked; only
                            // images in the groups being shown are loaded and tagged.
                            if ("乡村医生".equals(data.professionalTitle)) {
                                layoutCountryDoctor.setVisibility(View.VISIBLE);
                                layoutProfessional.setVisibility(View.GONE);
                                requestManager.load(data.countryDrPic1).into(ivCountryDoctor1);
                                ivCountryDoctor1.setTag(R.id.imgTag, data.countryDrPic1);
                                requestManager.load(data.countryDrPic2).into(ivCountryDoctor2);
                                ivCountryDoctor2.setTag(R.id.imgTag, data.countryDrPic2);
                            } else {
                                layoutCountryDoctor.setVisibility(View.GONE);
                                layoutProfessional.setVisibility(View.VISIBLE);
                                if ("医师".equals(data.professionalTitle) || "执业助理医师".equals(data.professionalTitle) || "乡村医生".equals(data.professionalTitle)) {
                                    layoutRegistration.setVisibility(View.GONE);
                                } else {
                                    layoutRegistration.setVisibility(View.VISIBLE);
                                    requestManager.load(data.professionalPhoto1).into(ivRegistration1);
                                    ivRegistration1.setTag(R.id.imgTag, data.professionalPhoto1);
                                    requestManager.load(data.professionalPhoto2).into(ivRegistration2);
                                    ivRegistration2.setTag(R.id.imgTag, data.professionalPhoto2);

                                }
                                requestManager.load(data.qualificationPics1).into(ivQualifications1);
                                ivQualifications1.setTag(R.id.imgTag, data.qualificationPics1);
                                requestManager.load(data.qualificationPics2).into(ivQualifications2);
                                ivQualifications2.setTag(R.id.imgTag, data.qualificationPics2);

                                requestManager.load(data.qualificationCert1).into(ivLicense1);
                                ivLicense1.setTag(R.id.imgTag, data.qualificationCert1);
                                requestManager.load(data.qualificationCert2).into(ivLicense2);
                                ivLicense2.setTag(R.id.imgTag, data.qualificationCert2);
                            }
                            // The honor section is revealed, and its image tagged, only when a
                            // saved honor name exists.
                            if (StringUtils.isNotEmpty(data.honorName)) {
                                layoutHonor.setVisibility(View.VISIBLE);
                                tvHonor.setText(data.honorName);
                                requestManager.load(data.honorPic).into(ivHonor1);
                                ivHonor1.setTag(R.id.imgTag, data.honorPic);
                            }

                        }
                    }
                });
    }

    private void onUploadSuccess(UploadResponse.DataBean dataBean) {
        // Each case stores the returned path as the tag that submit reads and loads the returned
        // URL into the view, falling back to that slot's placeholder image if loading fails.
        switch (picType) {
            case 0:
                ivIdCardFront.setTag(R.id.imgTag, dataBean.path);
                requestManager.load(dataBean.url).error(R.mipmap.ic_shenfenzheng_pinwan).into(ivIdCardFront);
                break;
            case 1:
                ivIdCardBack.setTag(R.id.imgTag, dataBean.path);
                requestManager.load(dataBean.url).error(R.mipmap.ic_shenfenzheng_gouxuan).into(ivIdCardBack);
                break;
            case 2:
                ivRegistration1.setTag(R.id.imgTag, dataBean.path);
                requestManager.load(dataBean.url).error(R.mipmap.ic_zige_gouxuan).into(ivRegistration1);
                break;
            case 3:
                ivRegistration2.setTag(R.id.imgTag, dataBean.path);
                requestManager.load(dataBean.url).error(R.mipmap.ic_zige_gouxuan2).into(ivRegistration2);
                break;
            case 4:
                ivQualifications1.setTag(R.id.imgTag, dataBean.path);
                requestManager.load(dataBean.url).error(R.mipmap.ic_place_holder1).into(ivQualifications1);
                break;
            case 5:
                ivQualifications2.setTag(R.id.imgTag, dataBean.path);
                requestManager.load(dataBean.url).error(R.mipmap.ic_xuke_1).into(ivQualifications2);
                break;
            case 6:
                ivLicense1.setTag(R.id.imgTag, dataBean.path);
                requestManager.load(dataBean.url).error(R.mipmap.ic_yisheng_1).into(ivLicense1);
                break;
            case 7:
                ivLicense2.setTag(R.id.imgTag, dataBean.path);
                requestManager.load(dataBean.url).error(R.mipmap.ic_yisheng_2).into(ivLicense2);
                // After the second license image, a hidden honor section triggers the upload hint,
                // whose positive button reveals it.
                if(layoutHonor.getVisibility() != View.VISIBLE){
                    // 荣誉认证区域未显示时提示上传
                    showUploadHint();
                }
                break;
            case 8:
                ivHonor1.setTag(R.id.imgTag, dataBean.path);
                requestManager.load(dataBean.url).error(R.mipmap.ic_place_holder2).into(ivHonor1);
                break;
            case 9:
                ivCountryDoctor1.setTag(R.id.imgTag, dataBean.path);
                requestManager.load(dataBean.url).error(R.mipmap.ic_ydsmr).into(ivCountryDoctor1);
                break;
            case 10:
                ivCountryDoctor2.setTag(R.id.imgTag, dataBean.path);
                requestManager.load(dataBean.url).error(R.mipmap.ic_ydsmr1).into(ivCountryDoctor2);
                break;
        }
    }

    /**
     * 识别身份证正面的号码和姓名
     */
    private void recognizeIdCard(String path) {
        // Reads only the front side, runs alongside the upload, and overwrites the ID number and
        // name fields with whatever the OCR SDK returns.
        IDCardParams params = new IDCardParams();
        params.setImageFile(new File(path));
        params.setIdCardSide("front");
        OCR.getInstance(context).recognizeIDCard(params, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                LogUtils.e("身份证识别" + result);
                if (result != null) {
                    WordSimple idNumber = result.getIdNumber();
                    if (idNumber != null) {
                        etIdCard.setText("" + idNumber.getWords());
                    }
                    WordSimple name = result.getName();
                    if (name != null) {
                        etName.setText("" + name.getWords());
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                // Failure is only logged; the fields keep whatever the user typed.
                LogUtils.e("身份证识别失败 " + error.getMessage());
            }
        });
    }

    /**
     * 上传选择的图片
     *
     * @param result 图片列表
     */
    @SuppressWarnings("ConstantConditions")
    private void uploadSelectedImages(ArrayList<AlbumFile> result) {
        // The picker returns a single image, which uploads into the picType slot. The loading view
        // shows while it uploads and its completion hides it.
        for (final AlbumFile item : result) {
            if (item != null) {
                loadingView.setVisibility(View.VISIBLE);
                String path = item.getPath();
                // OCR gets the original image path, taken before the watermark is added.
                if(picType == 0){
                    recognizeIdCard(path);
                }
                // Both ID card sides are watermarked and uploaded under the "doctor/idcard/"
                // prefix; every other slot uploads the unchanged file under "doctor/special/".
                if(picType == 0 || picType == 1){
                    path = prepareIdCardImage(item.getPath());
                }
                CosImageUploader.getInstance().upload(
                        context,
                        path, (picType == 0 || picType == 1) ? "doctor/idcard/" : "doctor/special/",
                        new CosImageUploader.SimpleUploadCallback() {
                            @Override
                            public void onUploadSuccess(UploadResponse.DataBean data) {
                                SubmitQualificationsActivity.this.onUploadSuccess(data);
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                loadingView.setVisibility(View.GONE);
                            }
                        }
                );
            }
        }
    }

    /**
     * 给身份证照片加水印，失败时返回原路径
     */
    private String prepareIdCardImage(String path) {
        // Starts as the source path, which is returned unchanged when there is no external cache
        // directory or saving fails.
        String idCardPath = path;

        Bitmap logo = ImageUtils.getBitmap(R.mipmap.ic_watermark);
        Bitmap backgroundImg = ImageUtils.getBitmap(path);
        // Draws the logo at the top-left corner at full alpha 255; the final true lets the utility
        // recycle the source bitmap.
        Bitmap waterMarkBitmap = ImageUtils.addImageWatermark(backgroundImg, logo, 0, 0, 255, true);

        if (getExternalCacheDir() != null) {
            String cachePath = getExternalCacheDir().getAbsolutePath();
            // Front and back both write to the same idCard.png, so each new ID card pick replaces
            // the previous file.
            idCardPath = cachePath + File.separator + "idCard.png";
            boolean compressSuccess = ImageUtils.save(waterMarkBitmap, idCardPath, Bitmap.CompressFormat.PNG, true);
            if (!compressSuccess) {
                idCardPath = path;
            }
        }
        return idCardPath;
    }
}
