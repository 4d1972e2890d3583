/*
 * Shows a doctor's profile loaded from the server and lets a few of its fields be edited and
 * posted back. The loaded values are copied into a PersonalDataDraft. Click handlers, image
 * uploads and EventBus results from the hospital, department and disease pickers then update that
 * draft. The Save button copies the four text boxes into the draft, and submitPersonalData turns
 * it into a string map for the update request. Name, gender, age, certificate and honor rows only
 * show a toast saying they cannot be changed. Any handler may create the draft lazily, but a
 * successful load replaces it whole.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.UploadResponse;
import com.evvorix.xuanyuyi.data.bean.mine.PersonalDataBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consulting.DepartmentSelectedActivity;
import com.evvorix.xuanyuyi.feature.consulting.DiseaseSelectedActivity;
import com.evvorix.xuanyuyi.feature.mine.adapter.PersonalGoodDiseaseAdapter;
import com.evvorix.xuanyuyi.upload.CosImageUploader;
import com.evvorix.xuanyuyi.util.ResourceUtils;
import com.evvorix.xuanyuyi.util.SimpleTextWatcher;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views are bound by ButterKnife in onCreate and stay null until ButterKnife.bind runs, so nothing
 * that touches a view may run before that call.
 */
public class PersonalDataActivity extends BaseActivity {
    @BindView(R.id.titleBarView)
    TitleBarView titleBarView;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.et_doc_name)
    TextView etDocName;
    @BindView(R.id.et_doc_gender)
    TextView etDocGender;
    @BindView(R.id.et_doc_age)
    TextView etDocAge;
    @BindView(R.id.tv_doc_hospital)
    TextView tvDocHospital;
    @BindView(R.id.tv_doc_dept)
    TextView tvDocDept;
    @BindView(R.id.tv_professional)
    TextView tvProfessional;
    @BindView(R.id.et_doc_manifesto)
    EditText etDocManifesto;
    @BindView(R.id.et_introduction)
    EditText etIntroduction;
    @BindView(R.id.et_good_disease)
    EditText etGoodDisease;
    @BindView(R.id.et_other)
    EditText etOther;
    @BindView(R.id.tv_introduction_number)
    TextView tvIntroductionNumber;
    @BindView(R.id.tv_disease_number)
    TextView tvDiseaseNumber;
    @BindView(R.id.tv_other_number)
    TextView tvOtherNumber;
    @BindView(R.id.tv_certificate_practice)
    TextView tvCertificatePractice;
    @BindView(R.id.rv_disease)
    RecyclerView rvDisease;
    @BindView(R.id.iv_certificate_practice1)
    ImageView ivCertificatePractice1;
    @BindView(R.id.iv_certificate_practice2)
    ImageView ivCertificatePractice2;
    @BindView(R.id.iv_certificate_excavate1)
    ImageView ivQualificationCertificate1;
    @BindView(R.id.iv_certificate_excavate2)
    ImageView ivQualificationCertificate2;

    /**
     * Slots for the qualificationCertList pictures, filled the same way as the two views above in
     * showPersonalData.
     */
    @BindView(R.id.iv_certificate_excavate1_cert)
    ImageView ivQualificationCert1;
    @BindView(R.id.iv_certificate_excavate2_cert)
    ImageView ivQualificationCert2;
    /**
     * Hidden when professional is 6, and the image loop for this row then loads nothing because it
     * checks the row's visibility first.
     */
    @BindView(R.id.ll_qualification_certificate)
    LinearLayout llQualificationCertificate;

    @BindView(R.id.ll_qualification_cert)
    LinearLayout llQualificationcert;

    @BindView(R.id.ll_honor_root)
    LinearLayout llHonorRoot;
    @BindView(R.id.iv_certificate_honor)
    ImageView ivCertificateHonor;
    @BindView(R.id.tv_honor)
    TextView tvHonor;


    /**
     * 图片上传的目标
     * 1 为头像, 2 为荣誉证书, 其他不处理
     */
    private int uploadTarget = 0;
    /**
     * Number of uploads started but not yet completed; the loading view stays visible while this
     * is above zero.
     */
    private int pendingUploads = 0;
    @BindView(R.id.ll_doc_dept)
    LinearLayout llDocDept;
    @BindView(R.id.ll_doc_hospital)
    LinearLayout llDocHospital;
    @BindView(R.id.ll_certificate_practice)
    LinearLayout llCertificatePractice;
    @BindView(R.id.ll_honor_select)
    LinearLayout llHonorSelect;
    @BindView(R.id.mLoadingView)
    LoadingView mLoadingView;
    @BindView(R.id.tv_other)
    TextView tvOther;
    @BindView(R.id.tv_good_disease)
    TextView tvGoodDisease;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;

    /**
     * Holds the values submitPersonalData sends. Every string starts empty and type starts as
     * "default", so a draft created before the profile loads still yields a complete parameter
     * map. It is an inner (non-static) class, so each instance keeps a reference to this activity.
     */
    public class PersonalDataDraft {
        public String photo = "";
        public String hospital = "";
        public String hospitalName = "";
        public String department = "";
        public String departmentName = "";
        public String manifesto = "";
        public String profile = "";
        public String goodDisease = "";
        public String otherAdvantage = "";
        public String honor = "";
        public String honorName = "";
        public String honorPic = "";
        /**
         * Set to "update" by the hospital event handler when the chosen hospital has no id.
         */
        public String type = "default";
        public String pid = "";
        public String areaId = "";
        public String areaName = "";

    }

    private List<String> diseaseTags;
    private PersonalGoodDiseaseAdapter diseaseAdapter;
    /**
     * Last profile returned by the server; null until loadPersonalData succeeds, which is why the
     * certificate toast null-checks every level.
     */
    private PersonalDataBean personalData;
    /**
     * Edits waiting to be saved; fillDraft replaces this object on each successful load.
     */
    private PersonalDataDraft draft;


    public static void start(Context context) {
        context.startActivity(new Intent(context, PersonalDataActivity.class));
    }

    // ================== 生命周期 ================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        // Must run before initData, which configures rvDisease.
        ButterKnife.bind(this);
        // Registered before any picker can open, so their results reach the @Subscribe methods
        // below; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initData();
        initTitleBar();
        // initListeners needs the diseaseAdapter created in initData. It also runs before
        // loadPersonalData, so the loaded text already passes through the counter and shortening
        // watchers.
        initListeners();
        loadPersonalData();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops picker results from arriving at a screen
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        // The strip holds one fixed tag; tapping it opens the disease picker rather than selecting
        // a value.
        diseaseTags = new ArrayList<>();
        diseaseTags.add("常用病症");
        diseaseAdapter = new PersonalGoodDiseaseAdapter(diseaseTags);
        rvDisease.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvDisease.setAdapter(diseaseAdapter);

    }


    private void initTitleBar() {
        titleBarView.setOnLeftBtnClickListener(() -> finish());
    }

    private void initListeners() {
        etIntroduction.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the raw length against the limit; for example, 37 characters displays
                // "37/200".
                tvIntroductionNumber.setText(s.length() + "/200");
            }
        });

        etGoodDisease.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Same counter for the good-disease box, against a limit of 100.
                tvDiseaseNumber.setText(s.length() + "/100");
            }
        });
        etOther.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                tvOtherNumber.setText(s.length() + "/200");
            }
        });
        // Any tap on a tag goes to onDiseaseItemClick; the tapped position is not used.
        diseaseAdapter.setOnItemClickListener(this::onDiseaseItemClick);


        tvDocHospital.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString();
                int length = name.length();
                // Shortens a long name to its first 10 characters plus "...". The setText call
                // re-enters this watcher, but the shortened text is 13 characters long and ends in
                // "...", so it fails both tests and the recursion stops. Example: a 12-character
                // name becomes 10 characters plus "..." (13 in all), while a 10-character name is
                // left unchanged.
                if (length > 13 || (length > 10 && !name.substring(10).equals("..."))) {
                    String textShort = name.substring(0, 10);
                    tvDocHospital.setText(textShort + "...");
                }
            }
        });

        tvDocDept.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString();
                int length = name.length();
                // Same shortening rule for the department label.
                if (length > 13 || (length > 10 && !name.substring(10).equals("..."))) {
                    String textShort = name.substring(0, 10);
                    tvDocDept.setText(textShort + "...");
                }
            }
        });
    }

    private void onDiseaseItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Passes the box's current text so the picker can start from it; the choice comes back
        // through onDiseaseSelectedResult.
        String strDiseases = etGoodDisease.getText().toString();
        DiseaseSelectedActivity.launch(context, strDiseases);
    }

    // ================== View交互 ================
    @OnClick({R.id.ll_doc_age,
            R.id.ll_doc_gender,
            R.id.ll_doc_name,
            R.id.ll_certificate_practice,
            R.id.ll_qualification_certificate,
            R.id.ll_qualification_cert,
            R.id.iv_head,
            R.id.ll_doc_hospital,
            R.id.ll_doc_dept,
            R.id.ll_honor_select,
            R.id.iv_certificate_honor,
            R.id.btn_save})
    public void onViewClicked(View view) {
        // Read-only rows only show a toast. Head, hospital and department open pickers whose
        // results arrive later through callbacks. Save gathers the text boxes and submits.
        switch (view.getId()) {
            case R.id.ll_doc_name:
                ToastUtils.showShort("姓名不允许修改");
                break;
            case R.id.ll_doc_gender:
                ToastUtils.showShort("性别不允许修改");
                break;
            case R.id.ll_doc_age:
                ToastUtils.showShort("年龄不允许修改");
                break;
            case R.id.ll_certificate_practice:
                String tip = "职称证书";
                // Before the profile loads, personalData is null and the title-certificate wording
                // is used. Professional 6 switches the toast to the village-doctor wording,
                // matching the label that showPersonalData sets.
                if (personalData != null
                        && personalData.data != null
                        && personalData.data.personalDataInfo != null
                        && personalData.data.personalDataInfo.professional == 6) {
                    tip = "乡村医师证书";
                }
                tip += "照片不允许修改";
                ToastUtils.showShort(tip);
                break;
            case R.id.ll_qualification_certificate:
                ToastUtils.showShort("执业证书照片不允许修改");
                break;
            case R.id.ll_qualification_cert:
                ToastUtils.showShort("执业资格证书照片不允许修改");
                break;
            case R.id.btn_save:
                // The draft can still be null if the load has not returned; a fresh one then sends
                // its empty defaults for every field not read from the boxes below.
                if (draft == null) {
                    draft = new PersonalDataDraft();
                }
                draft.manifesto = etDocManifesto.getText().toString().trim();
                draft.profile = etIntroduction.getText().toString().trim();
                draft.goodDisease = etGoodDisease.getText().toString().trim();
                draft.otherAdvantage = etOther.getText().toString().trim();
                submitPersonalData();
                break;
            case R.id.iv_head:
                // Set before the album opens; the upload callback reads it when it fires to decide
                // where the picture goes.
                uploadTarget = 1;
                openAlbum();
                break;
            case R.id.ll_doc_hospital:
                // The chosen hospital comes back through the SelectedHospitalEvent handler, not
                // through an activity result.
                SelHospitalActivity.start(context);
                break;
            case R.id.ll_doc_dept:
                if (draft == null) {
                    draft = new PersonalDataDraft();
                }
                // Passes the current department name so the picker can show it; the choice returns
                // through onDepartmentSelectedResult.
                DepartmentSelectedActivity.launch(context, draft.departmentName);
                break;
            case R.id.ll_honor_select:
            case R.id.iv_certificate_honor:
                ToastUtils.showShort("荣誉不允许修改");
                break;
            default:
                break;
        }
    }


    // ================== 打开相册 ================
    private void openAlbum() {
        // Single choice with the camera allowed; the picked files go straight to uploadImages.
        Album.image(context)
                .singleChoice()
                .camera(true)
                .widget(ResourceUtils.getAlbumWidget(context.getApplicationContext()))
                .onResult(medias -> uploadImages(medias))
                .start();
    }

    // 头像 荣誉证书 上传
    private void uploadImages(ArrayList<AlbumFile> medias) {
        for (AlbumFile media : medias) {
            // Null entries are skipped before the counter is incremented, so they never hold the
            // loading view open.
            if (media == null) continue;
            // Shown once per file. The last upload's onComplete hides it.
            pendingUploads++;
            mLoadingView.setVisibility(View.VISIBLE);
            // Files go under the avatar folder when uploadTarget is 1 and under the special folder
            // for any other value.
            CosImageUploader.getInstance().upload(
                    context,
                    media.getPath(),
                    uploadTarget == 1 ? "doctor/avatar/" : "doctor/special/",
                    new CosImageUploader.SimpleUploadCallback() {
                        @Override
                        public void onUploadSuccess(UploadResponse.DataBean data) {
                            // uploadTarget is read when the upload succeeds, not when it started.
                            switch (uploadTarget) {
                                case 1: {
                                    if (draft == null) {
                                        draft = new PersonalDataDraft();
                                    }
                                    // The draft keeps the returned path for saving, while the view
                                    // loads the returned url.
                                    draft.photo = data.path;
                                    requestManager.load(data.url)
                                            .placeholder(R.drawable.bg_placeholder_avatar)
                                            .error(R.drawable.bg_placeholder_avatar)
                                            .apply(RequestOptions.circleCropTransform())
                                            .into(ivHead);

                                    break;
                                }
                                case 2: {
                                    if (draft == null) {
                                        draft = new PersonalDataDraft();
                                    }
                                    // Only one honor picture is kept, matching fillDraft, which
                                    // reads just the first entry of honorPic.
                                    draft.honorPic = data.path;

                                    requestManager.load(data.url)
                                            .error(R.drawable.bg_placeholder_honor)
                                            .into(ivCertificateHonor);
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                            // The pre-decrement hides the view only when the last outstanding
                            // upload completes; resetting to 0 keeps a surplus callback from
                            // driving the count negative.
                            if (--pendingUploads <= 0) {
                                pendingUploads = 0;
                                mLoadingView.setVisibility(View.GONE);
                            }
                        }
                    }
            );
        }
    }


    private void loadPersonalData() {
        RetrofitClient.getInstance().getService()
                .getPersonalData()
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<PersonalDataBean>() {
                    @Override
                    public void onSuccess(PersonalDataBean bean) {
                        // A null bean is ignored, which leaves personalData null and the form as
                        // laid out.
                        if (bean != null) {
                            PersonalDataActivity.this.personalData = bean;
                            showPersonalData(bean);
                        }
                    }
                });
    }

    private void fillDraft(PersonalDataBean.DataBean.PersonalDataInfoBean info) {
        // Replaces any draft made earlier, so a hospital or department chosen before the load
        // returns is overwritten here. Picture urls pass through StringUtils.urlToPath before
        // being stored.
        draft = new PersonalDataDraft();
        draft.photo = StringUtils.urlToPath(info.photo);
        List<String> honorPics = info.honorPic;
        if (honorPics != null && honorPics.size() > 0) {
            String honor = honorPics.get(0);
            draft.honorPic = StringUtils.urlToPath(honor);
        }
        // Concatenating with "" converts hospital to its String form; honor below is converted the
        // same way.
        draft.hospital = "" + info.hospital;
        draft.hospitalName = info.hospitalName;
        draft.department = info.department;
        draft.departmentName = info.departmentName;
        draft.manifesto = info.manifesto;
        draft.profile = info.profile;
        draft.goodDisease = info.goodDisease;
        draft.otherAdvantage = info.otherAdvantage;
        draft.honor = "" + info.honor;
        draft.honorName = info.honorName;

        // type is not copied and keeps "default". pid and the area fields are sent with the
        // hospital on save.
        draft.pid = info.pid;
        draft.areaId = info.areaId;
        draft.areaName = info.areaName;

    }

    private void showPersonalData(PersonalDataBean bean) {
        PersonalDataBean.DataBean.PersonalDataInfoBean info = bean.data.personalDataInfo;
        // fillDraft runs first so that the draft matches what the form displays.
        fillDraft(info);

        tvStatus.setText(info.auditFlagName);
        requestManager.load(info.photo)
                .placeholder(R.drawable.bg_placeholder_avatar)
                .error(R.drawable.bg_placeholder_avatar)
                .apply(RequestOptions.circleCropTransform())
                .into(ivHead);
        etDocName.setText(info.name);
        etDocAge.setText("" + info.age);
        etDocGender.setText(info.sexName);
        // These two setText calls pass through the shortening watchers added in initListeners.
        tvDocHospital.setText(info.hospitalName);
        tvDocDept.setText(info.departmentName);
        etDocManifesto.setText(info.manifesto);
        String introduction = info.profile;
        // The counter is set from the loaded text and capped at the limit; the setText below also
        // runs the counter watcher.
        tvIntroductionNumber.setText(Math.min(200, introduction.length()) + "/200");
        etIntroduction.setText(introduction);

        String diseaseInfo = info.goodDisease;
        tvDiseaseNumber.setText(Math.min(100, diseaseInfo.length()) + "/100");
        etGoodDisease.setText(diseaseInfo);

        String otherInfo = info.otherAdvantage;
        tvOtherNumber.setText(Math.min(200, otherInfo.length()) + "/200");
        etOther.setText(otherInfo);

        tvProfessional.setText("职    称: " + info.professionalTitle);
        // Professional 6 hides the department row and both qualification rows and relabels the
        // certificate row; 1 or 5 hide the certificate row. The image loops below test these
        // visibilities, so this block must run first.
        if (info.professional == 6) {
            llDocDept.setVisibility(View.GONE);
            tvCertificatePractice.setText("乡村医师证书照片:");
            llQualificationCertificate.setVisibility(View.GONE);
            llQualificationcert.setVisibility(View.GONE);
        } else if (info.professional == 1 || info.professional == 5) {
            llCertificatePractice.setVisibility(View.GONE);
        }

        List<String> certPic = null;
        // Picks village-doctor pictures for professional 6 and professional pictures otherwise.
        if (info.professional == 6) {
            //乡村
            certPic = info.countryDrPicList;
        } else {
            certPic = info.professionalList;
        }
        if (llCertificatePractice.getVisibility() == View.VISIBLE && certPic != null) {
            // Index 0 loads into the first view and every later index into the second; with two
            // urls, each view gets one.
            for (int i = 0; i < certPic.size(); i++) {
                ImageView imageView;
                if (i == 0) {
                    imageView = ivCertificatePractice1;
                } else {
                    imageView = ivCertificatePractice2;
                }
                requestManager.load(certPic.get(i))
                        .placeholder(R.drawable.bg_placeholder)
                        .error(R.drawable.bg_placeholder)
                        .into(imageView);
            }
        }

        List<String> certPic1 = info.qualificationPicsList;
        if (llQualificationCertificate.getVisibility() == View.VISIBLE && certPic1 != null) {
            for (int i = 0; i < certPic1.size(); i++) {
                ImageView imageView;
                if (i == 0) {
                    imageView = ivQualificationCertificate1;
                } else {
                    imageView = ivQualificationCertificate2;
                }
                requestManager.load(certPic1.get(i))
                        .placeholder(R.drawable.bg_placeholder)
                        .error(R.drawable.bg_placeholder)
                        .into(imageView);
            }
        }
        List<String> certPic2 = info.qualificationCertList;
        if (llQualificationcert.getVisibility() == View.VISIBLE && certPic2 != null) {
            for (int i = 0; i < certPic2.size(); i++) {
                ImageView imageView;
                if (i == 0) {
                    imageView = ivQualificationCert1;
                } else {
                    imageView = ivQualificationCert2;
                }
                requestManager.load(certPic2.get(i))
                        .placeholder(R.drawable.bg_placeholder)
                        .error(R.drawable.bg_placeholder)
                        .into(imageView);
            }
        }
        List<String> honorPics = info.honorPic;
        // The honor row is shown only when the first honor url is non-empty; otherwise the whole
        // row is hidden.
        if (honorPics != null && honorPics.size() > 0 && StringUtils.isNotEmpty(honorPics.get(0))) {
            tvHonor.setText(info.honorName);
            llHonorRoot.setVisibility(View.VISIBLE);
            requestManager.load(honorPics.get(0))
                    .placeholder(R.drawable.bg_placeholder_honor)
                    .error(R.drawable.bg_placeholder_honor)
                    .into(ivCertificateHonor);
        } else {
            llHonorRoot.setVisibility(View.GONE);
        }
    }


    private void submitPersonalData() {
        if (draft == null) {
            return;
        }
        // The early return above comes before showLoading, so no loading view is left open without
        // a request.
        showLoading();

        HashMap<String, String> params = new HashMap<>();
        // Photo and honor picture are left out of the map when empty, while the text fields below
        // are always sent, even when empty.
        if (!StringUtils.isEmpty(draft.photo)) {
            params.put("photo", draft.photo);
        }
        if (!StringUtils.isEmpty(draft.honorPic)) {
            params.put("honorPic", draft.honorPic);
        }
        // Department is sent only while its row is visible, so professional 6 never sends it.
        if (llDocDept.getVisibility() == View.VISIBLE) {
            params.put("department", draft.department);
            params.put("departmentName", draft.departmentName);
        }
        params.put("hospital", draft.hospital);

        params.put("hospitalName", draft.hospitalName);

        params.put("manifesto", draft.manifesto);
        params.put("profile", draft.profile);
        params.put("goodDisease", draft.goodDisease);
        params.put("otherAdvantage", draft.otherAdvantage);
        params.put("honor", draft.honor);
        params.put("honorName", draft.honorName);
        params.put("type", draft.type);

        params.put("pid", draft.pid);
        // An area id or name that StringUtils.isEmpty reports empty is sent as an empty string.
        params.put("areaId", StringUtils.isEmpty(draft.areaId) ? "" : draft.areaId);
        params.put("areaName", !StringUtils.isEmpty(draft.areaName) ? draft.areaName : "");

        RetrofitClient.getInstance().getService().updatePersonalData(params)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onComplete() {
                        // onComplete clears the loading shown by showLoading, whatever the
                        // outcome of onSuccess.
                        dismissLoading();
                        super.onComplete();
                    }

                    @Override
                    public void onSuccess(BaseResponse baseBean) {
                        if (baseBean.code == BaseResponse.SUCCESS) {
                            // On success the saved photo path is cached under "Doctor_Photo"
                            // before the screen closes.
                            SPUtils.getInstance().put("Doctor_Photo", PersonalDataActivity.this.draft.photo);
                            ToastUtils.showShort("保存成功");
                            finish();
                        } else {
                            // On failure the server's message is shown and the screen stays open
                            // for another attempt.
                            ToastUtils.showShort(baseBean.message);
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiseaseSelectedResult(DiseaseSelectedActivity.DiseaseSelectionResult event) {
        if (event != null) {
            // Setting the text also updates the disease counter through its watcher; the draft
            // picks up this value only when Save reads the box.
            etGoodDisease.setText(event.names);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDepartmentSelectedResult(DepartmentSelectedActivity.DepartmentSelectionResult result) {
        if (result != null) {
            if (draft == null) {
                draft = new PersonalDataDraft();
            }
            // Ids and names are stored exactly as received, and the label is shortened by its
            // watcher if it is long.
            draft.department = result.ids;
            draft.departmentName = result.names;
            tvDocDept.setText(result.names);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDepartmentSelectedResult(SelHospitalActivity.SelectedHospitalEvent event) {
        if (event != null) {
            if (draft == null) {
                draft = new PersonalDataDraft();
            }
            draft.hospital = event.hospitalId;
            draft.hospitalName = event.name;
            draft.pid = event.parentId;
            draft.areaId = event.levelIds;
            draft.areaName = event.levelNames;

            String type = "default";
            // An event without a hospital id marks the save as "update"; any other event resets
            // type to "default". Example: an empty hospitalId gives type "update".
            if (StringUtils.isEmpty(event.hospitalId)) {
                type = "update";
            }
            draft.type = type;

            // The label passes through the hospital shortening watcher, while the draft keeps the
            // full name for saving.
            tvDocHospital.setText(event.name);
        }
    }
}
