/*
 * Collects a medical record for one patient and order: four text fields (chief complaint, present
 * history, diagnosis, advice) plus up to five attached images, then sends them in one
 * addPatientRecord request. Images picked in the album are uploaded one by one through
 * CosImageUploader right away, and each success inserts an entry into the grid adapter, whose data
 * also supplies the file paths sent on submit. A shared pendingUploads counter keeps the loading
 * view up until every upload finishes, and the same view covers the submit request. The launcher
 * extras must include a PatientInfo, and EventBus call-state events show the calling tip again.
 */
package com.evvorix.xuanyuyi.feature.consulting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.common.event.CallStateEvent;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.UploadResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.UploadImageBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.upload.CosImageUploader;
import com.evvorix.xuanyuyi.util.SimpleTextWatcher;
import com.evvorix.xuanyuyi.util.ResourceUtils;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class AddMedicalRecordActivity extends BaseActivity implements View.OnClickListener {

    private CallingTipView callingTipView;
    /**
     * Set to this activity in onCreate before initViews runs; the album picker, the uploader and
     * the grid layout manager all read it.
     */
    private Context activityContext;
    private TextView complaintCount;
    private EditText complaintInput;
    private TextView adviceCount;
    private EditText adviceInput;
    private TextView diagnosisCount;
    private EditText diagnosisInput;
    private TextView historyCount;
    private EditText historyInput;
    private EnclosureImageAdapter imageAdapter;
    private LoadingView loadingView;
    private String orderId;
    private PatientInfo patientInfo;
    /**
     * Read from the "OrderType" extra, default 0. Value 601 hides the patient block, and value 2
     * sends "yes" as the last submit argument; every other value sends "no".
     */
    private int orderType;
    /**
     * Backing list handed to the adapter in initViews, seeded with the single ADD tile that opens
     * the album.
     */
    private ArrayList<UploadImageBean> images = new ArrayList<>();
    /**
     * Number of uploads started but not yet completed; each onComplete callback decrements it, and
     * the loading view hides when it reaches zero.
     */
    private int pendingUploads;

    /**
     * size is the number of images still allowed, as computed by onImageItemClick; the picker also
     * offers the camera, and the chosen files go straight to uploadImages.
     */
    private void openAlbum(final int size) {
        com.yanzhenjie.album.Album.image(this.activityContext)
                .multipleChoice()
                .camera(true)
                .selectCount(size)
                .widget(ResourceUtils.getAlbumWidget(this.activityContext.getApplicationContext()))
                .onResult(this::uploadImages)
                .start();
    }

    private void submitRecord() {
        String chiefComplaint = this.complaintInput.getText().toString();
        String presentHistory = this.historyInput.getText().toString();
        String diagnose = this.diagnosisInput.getText().toString();
        String medicalAdvice = this.adviceInput.getText().toString();
        StringBuilder builder = new StringBuilder();

        // Joins the filePath of each grid entry, skipping entries whose filePath is empty; each
        // path is prefixed with a comma.
        if (imageAdapter != null && imageAdapter.getData() != null) {
            List<UploadImageBean> data = imageAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                UploadImageBean item = data.get(i);
                if (!StringUtils.isEmpty(item.filePath)) {
                    builder.append("," + item.filePath);
                }
            }
        }

        // Drops the leading comma: paths a and b build ",a,b" and become "a,b". With no images the
        // list stays an empty string.
        String urlList = "";
        if (builder.length() > 0) {
            urlList = builder.substring(1);
        }

        // The last argument is "yes" only for orderType 2. The loading view shown by onClick is
        // hidden in onComplete, and the screen closes in onSuccess.
        RetrofitClient.getInstance().getService().addPatientRecord(this.patientInfo.patientId,
                chiefComplaint, presentHistory, diagnose, medicalAdvice, this.orderId, urlList, orderType == 2 ? "yes" : "no")
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        AddMedicalRecordActivity.this.loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(BaseResponse BaseResponse) {
                        ToastUtils.showShort("添加成功");
                        AddMedicalRecordActivity.this.finish();
                    }
                });
    }

    private void initViews() {
        ((TitleBarView) findView(R.id.title_bar)).setOnLeftBtnClickListener(this::finish);
        this.loadingView = findView(R.id.loading);
        this.callingTipView = findView(R.id.view_calling);
        // The calling tip is shown once at start-up and again whenever a CallStateEvent with state
        // 1 arrives.
        this.callingTipView.show(this);

        this.findView(R.id.tv_submit).setOnClickListener(this);
        LinearLayout patientInfoLayout = findView(R.id.layout_prescription_patient_info);
        TextView nameLabel = findView(R.id.tv_prescription_patient_name);
        TextView sexLabel = findView(R.id.tv_prescription_patient_gender);
        TextView ageLabel = findView(R.id.tv_prescription_patient_age);
        nameLabel.setText(patientInfo.name);
        sexLabel.setText(patientInfo.sexName);
        ageLabel.setText(patientInfo.age + "岁");
        // For orderType 601 the patient name, gender and age block is hidden, although the labels
        // above are still filled.
        if (orderType == 601) {
            patientInfoLayout.setVisibility(View.GONE);
        }
        this.complaintCount = findView(R.id.tv_complaint_count);
        this.complaintInput = findView(R.id.et_complaint_info);
        this.historyInput = findView(R.id.et_medical_history);
        this.historyCount = findView(R.id.tv_history_count);
        this.diagnosisInput = findView(R.id.et_diagnose);
        this.diagnosisCount = findView(R.id.tv_diagnose_count);
        this.adviceInput = findView(R.id.et_advise);
        this.adviceCount = findView(R.id.tv_advise_count);

        RecyclerView imageList = findView(R.id.rv_medical_record_enclosure_img);
        imageList.setLayoutManager(new GridLayoutManager(this.activityContext, 3));
        imageAdapter = new EnclosureImageAdapter(requestManager);
        imageList.setAdapter(this.imageAdapter);
        // The grid starts with one ADD tile and no images, so a first tap on it lets the album
        // pick 6 - 1 = 5 images.
        images.add(new UploadImageBean(UploadImageBean.ADD, "", ""));
        imageAdapter.setNewData(images);

        setListeners();
    }

    /**
     * Starts one upload per picked file into the "doctor/record/" folder. The counter is raised
     * and the loading view shown before each upload starts, so overlapping batches share one
     * spinner.
     */
    private void uploadImages(ArrayList<AlbumFile> albumFiles) {
        for (AlbumFile albumFile : albumFiles) {
            pendingUploads++;
            loadingView.setVisibility(View.VISIBLE);
            CosImageUploader.getInstance().upload(activityContext, albumFile.getPath(), "doctor/record/", new CosImageUploader.SimpleUploadCallback() {
                @Override
                public void onUploadSuccess(UploadResponse.DataBean data) {
                    // Inserting at index 0 keeps the ADD tile, which is only ever appended at the
                    // end, as the last item.
                    AddMedicalRecordActivity.this.imageAdapter.addData(0, new UploadImageBean(0, data.path, data.url));
                    // Five images plus the ADD tile make six entries, and the last one (the tile)
                    // is then removed so no more can be picked. For example, [img1..img4, ADD]
                    // plus one more success gives six entries and ends as five images.
                    if (AddMedicalRecordActivity.this.imageAdapter.getData().size() == 6) {
                        AddMedicalRecordActivity.this.imageAdapter.remove(AddMedicalRecordActivity.this.imageAdapter.getData().size() - 1);
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    // Clamping at zero keeps the counter from going negative if more completions
                    // arrive than starts.
                    if (--pendingUploads <= 0) {
                        pendingUploads = 0;
                        AddMedicalRecordActivity.this.loadingView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void onImageItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof UploadImageBean && ((UploadImageBean) item).type == UploadImageBean.ADD) {
            // Asks for as many images as remain. With two images and the tile the list holds 3, so
            // the album allows 6 - 3 = 3 more, keeping the total at five.
            openAlbum(6 - imageAdapter.getData().size());
        }
    }

    private void onImageChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the clear icon acts: it removes the tapped image, and if the ADD tile had been
        // dropped because the grid was full, it is appended again at the end.
        if (view.getId() == R.id.iv_clear) {
            imageAdapter.remove(position);
            List<UploadImageBean> data = imageAdapter.getData();
            boolean addImgTile = true;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).type == UploadImageBean.ADD) {
                    addImgTile = false;
                }
            }
            if (addImgTile) {
                imageAdapter.addData(new UploadImageBean(UploadImageBean.ADD, "", ""));
            }
        }
    }

    /**
     * Extras are stored under "Oid", "OrderType" and "PatientInfo", the keys onCreate reads back;
     * info must not be null or onCreate throws.
     */
    public static void start(Context context, int orderType, String orderId, PatientInfo info) {
        Intent intent = new Intent(context, AddMedicalRecordActivity.class);
        intent.putExtra("Oid", orderId);
        intent.putExtra("OrderType", orderType);
        intent.putExtra("PatientInfo", info);
        context.startActivity(intent);
    }

    private void setListeners() {
        complaintInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against the cap text, so 35 characters read "35/200";
                // the other three fields use "/100".
                complaintCount.setText(String.format("%s/200", editable.length()));
            }
        });

        historyInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                historyCount.setText(String.format("%s/100", editable.length()));
            }
        });

        diagnosisInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                diagnosisCount.setText(String.format("%s/100", editable.length()));
            }
        });

        adviceInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                adviceCount.setText(String.format("%s/100", editable.length()));
            }
        });

        imageAdapter.setOnItemClickListener((adapter, view, position) -> onImageItemClick(adapter, view, position));
        imageAdapter.setOnItemChildClickListener((adapter, view, position) -> onImageChildClick(adapter, view, position));
    }

    /**
     * Delivered on the main thread, so it can touch the view directly; null events and other
     * states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent callStateEvent) {
        if (callStateEvent != null) {
            if (callStateEvent.state == 1) {
                this.callingTipView.show(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_submit) {
            // Diagnosis is the only required field; the other three fields and the images may be
            // empty.
            if (diagnosisInput.getText().length() == 0) {
                ToastUtils.showShort("请填写诊断信息");
                return;
            }
            this.loadingView.setVisibility(View.VISIBLE);
            submitRecord();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activityContext = this;
        setContentView(R.layout.activity_medical_record_add);
        Intent intent = getIntent();
        this.orderId = intent.getStringExtra("Oid");
        this.patientInfo = intent.getParcelableExtra("PatientInfo");
        orderType = intent.getIntExtra("OrderType", 0);
        // Fails fast with "PatientInfo == Null" before initViews, which reads the patient's name,
        // gender and age.
        Objects.requireNonNull(this.patientInfo, "PatientInfo == Null");
        // Registered here and unregistered in onDestroy, so onCallStateEvent receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
