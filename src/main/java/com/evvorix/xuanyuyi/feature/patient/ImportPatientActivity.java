/*
 * Gathers a patient's mobile, ID number, name, sex, age, complaint, diagnosis and up to five
 * uploaded images, and sends them as one add-record request. Typing a full mobile or ID number
 * starts a server search. Picking a result in the search dialog fills and locks the personal
 * fields and stores that patient's id in patientId. Any later edit of the mobile or ID resets
 * patientId to "0" and unlocks the fields. Images go through the album picker and then
 * CosImageUploader. The pendingUploads counter, shared by every upload callback, decides when the
 * loading view can be hidden. Save runs validation, and only a complete form reaches the network
 * call.
 */
package com.evvorix.xuanyuyi.feature.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.ActionDialogFragment;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.UploadResponse;
import com.evvorix.xuanyuyi.data.bean.patient.SearchPatientByMobile;
import com.evvorix.xuanyuyi.data.bean.patient.SearchPatientByNumber;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.UploadImageBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consulting.EnclosureImageAdapter;
import com.evvorix.xuanyuyi.upload.CosImageUploader;
import com.evvorix.xuanyuyi.util.ResourceUtils;
import com.evvorix.xuanyuyi.util.SimpleTextWatcher;
import com.evvorix.xuanyuyi.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ImportPatientActivity extends BaseActivity {

    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.et_input_mobile)
    EditText etInputMobile;
    @BindView(R.id.tv_ID_number)
    TextView tvIDNumber;
    @BindView(R.id.et_input_ID_number)
    EditText etInputIDNumber;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_input_name)
    EditText etInputName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_sex_name)
    TextView tvSexName;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.et_input_age)
    EditText etInputAge;
    @BindView(R.id.tv_self_complain)
    TextView tvSelfComplain;
    @BindView(R.id.tv_self_complain_count)
    TextView tvSelfComplainCount;
    @BindView(R.id.et_self_complain)
    EditText etSelfComplain;
    @BindView(R.id.tv_diagnosis)
    TextView tvDiagnosis;
    @BindView(R.id.tv_diagnosis_count)
    TextView tvDiagnosisCount;
    @BindView(R.id.et_diagnosis)
    EditText etDiagnosis;
    @BindView(R.id.rv_enclosure_image)
    RecyclerView rvEnclosureImage;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * The adapter's list always ends with the ADD placeholder while fewer than five images are
     * uploaded. New uploads are inserted at index 0, ahead of it.
     */
    private EnclosureImageAdapter imageAdapter;
    private ArrayList<UploadImageBean> imageList = new ArrayList<>();
    /**
     * "0" means no existing patient is matched. It is overwritten only by fillPatientInfo and sent
     * as-is in the save request.
     */
    private String patientId = "0";
    /**
     * This counts uploads whose callbacks have not completed yet. The loading view is hidden only
     * when it drops to zero.
     */
    private int pendingUploads;

    private void pickImages(int maxCount) {
        // The picker allows multiple choice plus the camera, limited to maxCount files. The chosen
        // files go directly to uploadImages.
        com.yanzhenjie.album.Album.image(context)
                .multipleChoice()
                .camera(true)
                .selectCount(maxCount)
                .widget(ResourceUtils.albumWidget(context.getApplicationContext()))
                .onResult(albumFiles -> uploadImages(albumFiles))
                .start();
    }

    private void savePatientRecord(HashMap<String, String> params) {
        // bindToLifecycle ties the request to this screen's lifecycle. The loading view shown in
        // onViewClicked is hidden in onComplete.
        RetrofitClient.getInstance().getService()
                .addPatientRecord(params)
                .compose(this.bindToLifecycle())
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onComplete() {
                        mLoadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        ToastUtils.showShort("患者导入成功!");
                        // On success the screen closes; no data is passed back.
                        finish();
                    }
                });
    }

    /**
     * This toggles the name, age and sex controls together.
     */
    private void setInfoEditable(boolean enabled) {
        tvSexName.setEnabled(enabled);
        etInputName.setEnabled(enabled);
        etInputAge.setEnabled(enabled);
        String idNumber = etInputIDNumber.getText().toString();
        LogUtils.e("身份证号  " + idNumber);
        // An empty ID field stays editable even while the other fields are locked, so the user can
        // still add a number.
        if (StringUtils.isEmpty(idNumber)) {
            etInputIDNumber.setEnabled(true);
        } else {
            etInputIDNumber.setEnabled(enabled);
        }
    }

    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(this::finish);
        // Only these four are marked as required, which matches the checks in submitRecord.
        StringUtils.markRequired(tvMobile, tvName, tvSex, tvAge);

        etSelfComplain.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the live length as "n/100". This watcher only displays the count and does
                // not cap the input.
                tvSelfComplainCount.setText(String.format("%s/100", s.length()));
            }
        });

        etDiagnosis.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                tvDiagnosisCount.setText(String.format("%s/100", s.length()));
            }
        });

        // Three images per row.
        rvEnclosureImage.setLayoutManager(new GridLayoutManager(context, 3));
        imageAdapter = new EnclosureImageAdapter(requestManager);
        rvEnclosureImage.setAdapter(imageAdapter);
        // The list starts with only the ADD placeholder, so the first tap on it allows 6 - 1 = 5
        // picks.
        imageList.add(new UploadImageBean(UploadImageBean.ADD, "", ""));
        imageAdapter.setNewData(imageList);
        imageAdapter.setOnItemClickListener((adapter, view, position) -> onImageItemClick(adapter, view, position));
        imageAdapter.setOnItemChildClickListener((adapter, view, position) -> onImageChildClick(adapter, view, position));

        etInputMobile.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String mobile = s.toString();
                // Each change that passes RegexUtils.isMobileExact unlocks the fields and starts a fresh search.
                // Editing the mobile after a match therefore undoes the lock.
                if (RegexUtils.isMobileExact(mobile)) {
                    setInfoEditable(true);
                    patientId = "0";
                    searchByMobile(mobile);
                }
            }
        });

        etInputIDNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The flag is set by fillPatientInfo just before it writes the ID. Consuming it
                // here stops that programmatic write from unlocking the fields, clearing patientId
                // and searching again.
                if (skipIdNumberWatch) {
                    skipIdNumberWatch = false;
                    return;
                }
                // Any other edit, of any length, drops a previously matched patient.
                setInfoEditable(true);
                patientId = "0";
                String idNumber = s.toString();
                // A 15-character number that fails RegexUtils.isIDCard15 is not searched.
                if (!RegexUtils.isIDCard15(idNumber) && idNumber.length() == 15) {
                    return;
                }
                // Only lengths 15 and 18 start a search. For 18 characters, sex and age are also
                // filled in locally, alongside the server result.
                if (idNumber.length() == 18 || idNumber.length() == 15) {
                    searchByIdNumber(idNumber);
                    if (idNumber.length() == 18) {
                        try {
                            // 17th digit: odd = male, even = female
                            int sex = Integer.valueOf(String.valueOf(idNumber.charAt(16)));
                            // Odd values map to 1 ("男") and even values to 2 ("女"). The string
                            // form goes into tvSex's tag, which submitRecord reads as the sex.
                            sex = sex % 2 == 0 ? 2 : 1;
                            tvSexName.setText(sex == 1 ? "男" : "女");
                            tvSex.setTag(String.valueOf(sex));
                            // Characters at index 6 to 9 are parsed as the birth year. Age is the
                            // current calendar year minus that year, so month and day are ignored:
                            // for a year of 1990 the age is the current year minus 1990.
                            int year = Integer.valueOf(idNumber.substring(6, 10));
                            Calendar cal = Calendar.getInstance();
                            int age = cal.get(Calendar.YEAR) - year;
                            etInputAge.setText(String.valueOf(age));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void uploadImages(ArrayList<com.yanzhenjie.album.AlbumFile> imageAlbumFiles) {
        for (com.yanzhenjie.album.AlbumFile albumFile : imageAlbumFiles) {
            // Shown once per file; the last pending upload's onComplete hides it.
            pendingUploads++;
            // The view is shown again for each file. This is harmless, since only the callback
            // that brings the counter to zero hides it.
            mLoadingView.setVisibility(View.VISIBLE);
            CosImageUploader.getInstance().upload(context, albumFile.getPath(), "doctor/record/", new CosImageUploader.SimpleUploadCallback() {
                @Override
                public void onUploadSuccess(UploadResponse.DataBean dataBean) {
                    // Images are placed at the front, which keeps the ADD placeholder last.
                    imageAdapter.addData(0, new UploadImageBean(0, dataBean.path, dataBean.url));
                    // Reaching six items means five images plus the placeholder. The last item,
                    // the placeholder, is then removed, so five is the cap.
                    if (imageAdapter.getData().size() == 6) {
                        imageAdapter.remove(imageAdapter.getData().size() - 1);
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    if (--pendingUploads <= 0) {
                        // The count is clamped to zero so a stray extra callback cannot leave it
                        // negative.
                        pendingUploads = 0;
                        mLoadingView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void onImageItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object object = adapter.getItem(position);
        if (object instanceof UploadImageBean && ((UploadImageBean) object).type == UploadImageBean.ADD) {
            // Remaining slots are 6 minus the current size, with the placeholder counted in. For
            // example, three images plus ADD gives 6 - 4 = 2 more picks.
            int limit = 6 - imageAdapter.getData().size();
            pickImages(limit);
        }
    }

    private void onImageChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.iv_delete) {
            imageAdapter.remove(position);
            // Deleting an image when five were present frees a slot, but no placeholder exists
            // yet. The loop restores one at the end when it is missing.
            boolean findAddBtn = false;
            List<UploadImageBean> dataBeans = imageAdapter.getData();
            for (int i = 0; i < dataBeans.size(); i++) {
                if (dataBeans.get(i).type == UploadImageBean.ADD) {
                    findAddBtn = true;
                    break;
                }
            }
            if (!findAddBtn) {
                imageAdapter.addData(new UploadImageBean(UploadImageBean.ADD, "", ""));
            }
        }
    }

    private void fillPatientInfo(PatientInfo patientInfo) {
        if (patientInfo != null) {
            // The id of the chosen search result is what ties the save request to an existing
            // patient.
            patientId = patientInfo.patientId;
            etInputName.setText(patientInfo.name);
            tvSexName.setText(patientInfo.sexName);
            etInputAge.setText(patientInfo.age);
            tvSex.setTag(patientInfo.sex);
            // This is set just before the ID write so the ID watcher skips that one change.
            skipIdNumberWatch = true;
            etInputIDNumber.setText(patientInfo.idNumber);
            // The ID is written before locking, so a non-empty ID field is disabled as well.
            setInfoEditable(false);
        } else {
            // A null pick unlocks the form and treats the input as a new patient.
            setInfoEditable(true);
            patientId = "0";
        }
    }

    private void setGender(int gender) {
        // The tag holds "1" or "2" as a String, the form submitRecord expects.
        tvSex.setTag(String.valueOf(gender));
        tvSexName.setText(gender == 1 ? "男" : "女");
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ImportPatientActivity.class));
    }

    /**
     * Checks mobile, name, sex and age in that order. It shows a toast and returns false at the
     * first empty one, before any request is sent.
     */
    private boolean submitRecord() {
        HashMap<String, String> params = new HashMap<>();
        String mobile = etInputMobile.getText().toString();
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showShort("请输入手机号");
            return false;
        }
        params.put("mobile", mobile);
        params.put("patientId", patientId);
        params.put("idNumber", etInputIDNumber.getText().toString());
        String name = etInputName.getText().toString();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入姓名");
            return false;
        }
        params.put("name", name);
        // The sex comes from the tag, not from the visible text. It is set by the gender picker,
        // by the ID parse or by a chosen search result.
        String gender = (String) tvSex.getTag();
        if (StringUtils.isEmpty(gender)) {
            ToastUtils.showShort("请选择性别");
            return false;
        }
        params.put("sex", gender);
        String age = etInputAge.getText().toString();
        if (StringUtils.isEmpty(age)) {
            ToastUtils.showShort("请输入年龄");
            return false;
        }
        params.put("age", age);
        params.put("chiefComplaint", etSelfComplain.getText().toString().trim());
        params.put("diagnosis", etDiagnosis.getText().toString().trim());
        StringBuilder sb = new StringBuilder();
        if (imageAdapter != null) {
            List<UploadImageBean> list = imageAdapter.getData();
            for (int i = 0; i < list.size(); i++) {
                UploadImageBean uploadImageBean = list.get(i);
                // The ADD placeholder has an empty path and is skipped. Only uploaded images are
                // sent.
                if (!StringUtils.isEmpty(uploadImageBean.filePath)) {
                    sb.append("," + uploadImageBean.filePath);
                }
            }
        }
        // Each path is prefixed with a comma, and the first comma is dropped. Paths a and b build
        // ",a,b", which becomes "a,b". No images gives "".
        String pics = sb.length() > 0 ? sb.substring(1) : "";
        params.put("pics", pics);

        savePatientRecord(params);
        return true;
    }

    /**
     * This one-shot flag is set by fillPatientInfo and cleared by the ID watcher on its next call.
     */
    private boolean skipIdNumberWatch;

    private void searchByIdNumber(String idNumber) {
        mLoadingView.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService()
                .searchPatientByIDNumber(idNumber)
                .compose(this.bindToLifecycle())
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<SearchPatientByNumber>() {
                    @Override
                    public void onSuccess(SearchPatientByNumber searchPatientByNumber) {
                        PatientInfo patientInfo = searchPatientByNumber.data;
                        if (patientInfo != null) {
                            // A result missing any of these four fields is dropped silently, and
                            // no dialog is shown.
                            if (StringUtils.isAnyEmpty(patientInfo.sexName, patientInfo.name, patientInfo.idNumber, patientInfo.age)) {
                                return;
                            }
                            ArrayList<PatientInfo> patientInfos = new ArrayList<>();
                            patientInfos.add(patientInfo);
                            // Even a single match goes through the selection dialog, which is
                            // flagged as an ID-number search.
                            showSearchResults(true, patientInfos);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mLoadingView.setVisibility(View.GONE);
                    }
                });
    }

    private void searchByMobile(String mobile) {
        mLoadingView.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService()
                .searchPatientByMobile(mobile)
                .compose(this.bindToLifecycle())
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<SearchPatientByMobile>() {
                    @Override
                    public void onSuccess(SearchPatientByMobile searchPatientByMobile) {
                        // A null list shows nothing. An empty list reaches showSearchResults,
                        // which clears patientId.
                        ArrayList<PatientInfo> patientInfoList = searchPatientByMobile.data;
                        if (patientInfoList != null) {
                            showSearchResults(false, patientInfoList);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mLoadingView.setVisibility(View.GONE);
                    }
                });
    }

    private void showSearchResults(boolean byIdNumber, ArrayList<PatientInfo> patientInfoList) {
        if (patientInfoList == null || patientInfoList.size() == 0) {
            patientId = "0";
            return;
        }
        SearchPatientFragment searchPatientFragment = SearchPatientFragment.newInstance(byIdNumber, patientInfoList);
        searchPatientFragment.setListener(patientInfo -> fillPatientInfo(patientInfo));
        // The dialog cannot be cancelled, so the user has to respond through it.
        searchPatientFragment.setCancelable(false);
        searchPatientFragment.show(getSupportFragmentManager());
    }

    private ActionDialogFragment genderPicker;

    private void showGenderPicker() {
        // The picker is created once and reused on later taps, along with its listener.
        if (genderPicker == null) {
            genderPicker = ActionDialogFragment.newInstance();
            genderPicker.setListener(gender -> setGender(gender));
        }
        genderPicker.show(getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_patient);
        ButterKnife.bind(this);
        initViews();
    }

    @OnClick({R.id.tv_sex_name, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sex_name:
                showGenderPicker();
                break;
            case R.id.tv_save:
                // The loading view is shown before validation and hidden again at once if the form
                // is incomplete. Otherwise the save request's onComplete hides it.
                mLoadingView.setVisibility(View.VISIBLE);
                if (!submitRecord()) {
                    mLoadingView.setVisibility(View.GONE);
                }
                break;
        }
    }
}
