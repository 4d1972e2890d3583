/*
 * Lets a user create or edit a personal recipe (验方) and submit it as a draft or a share. With an
 * ID extra, the page loads either a personal recipe detail or a usual recipe detail and fills the
 * form; without one, it shows an empty form. Department, indication and medicine changes arrive as
 * EventBus events handled on the main thread, so the page registers in onCreate and unregisters in
 * onDestroy. Picked images are uploaded one per file and kept in the enclosure adapter, whose list
 * is also the source of the attachment paths. submitRecipe checks the required fields in a fixed
 * order, builds a parameter map and posts it.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.InScrollViewEditText;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.UploadResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.UploadImageBean;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.PersonalPrescriptionAddResponse;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.PersonalRecipeCalculateRationResponse;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeDetailResponse;
import com.evvorix.xuanyuyi.data.network.ApiException;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consulting.DepartmentSelectedActivity;
import com.evvorix.xuanyuyi.feature.consulting.DiseaseSelectedActivity;
import com.evvorix.xuanyuyi.feature.consulting.EnclosureImageAdapter;
import com.evvorix.xuanyuyi.feature.mine.ElectronicSignatureActivity;
import com.evvorix.xuanyuyi.feature.quick_treatment.MedicineListLayout;
import com.evvorix.xuanyuyi.upload.CosImageUploader;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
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
 * 编辑验方页面
 */
public class PersonalRecipeEditActivity extends BaseActivity {
    /**
     * Views are injected by ButterKnife.bind in onCreate, so none of these fields may be used
     * before that call.
     */
    @BindView(R.id.et_recipe_name)
    EditText etRecipeName;
    @BindView(R.id.checkBox_grain)
    CheckBox checkBoxGrain;
    @BindView(R.id.checkBox_herbal)
    CheckBox checkBoxHerbal;
    @BindView(R.id.et_treatment)
    InScrollViewEditText etTreatment;
    @BindView(R.id.tv_medicine_edit)
    TextView tvMedicineEdit;
    @BindView(R.id.rv_enclosure)
    RecyclerView rvEnclosure;
    @BindView(R.id.tv_room)
    TextView tvRoom;
    @BindView(R.id.tv_disease)
    TextView tvDisease;
    @BindView(R.id.tv_remarks_count)
    TextView tvRemarksCount;
    @BindView(R.id.et_remarks)
    InScrollViewEditText etRemarks;
    @BindView(R.id.medicine_list_layout)
    MedicineListLayout medicineListLayout;
    @BindView(R.id.tv_charge_amount)
    TextView tvChargeAmount;
    @BindView(R.id.tv_charge_amount_tip)
    TextView tvChargeAmountTip;
    @BindView(R.id.group_chargeAmount)
    Group groupChargeAmount;
    @BindView(R.id.group_medicines)
    Group groupMedicines;
    @BindView(R.id.group_enclosure)
    Group groupEnclosure;
    @BindView(R.id.group_room)
    Group groupRoom;
    @BindView(R.id.group_disease)
    Group groupDisease;
    @BindView(R.id.group_medicineType)
    Group groupMedicineType;
    @BindView(R.id.group_remarks)
    Group groupRemarks;

    @BindView(R.id.titleBarView)
    TitleBarView titleBarView;
    @BindView(R.id.tv_recipe_name_title)
    TextView tvRecipeNameTitle;
    @BindView(R.id.tv_charge_amount_title)
    TextView tvChargeAmountTitle;
    @BindView(R.id.tv_treatment_title)
    TextView tvTreatmentTitle;
    @BindView(R.id.ll_medicine_type)
    LinearLayout llMedicineType;
    @BindView(R.id.tv_room_title)
    TextView tvRoomTitle;
    @BindView(R.id.tv_disease_title)
    TextView tvDiseaseTitle;
    @BindView(R.id.ll_recipeEditMenu)
    LinearLayout llRecipeEditMenu;
    @BindView(R.id.tv_left_btn)
    TextView tvLeftBtn;
    @BindView(R.id.tv_right_btn)
    TextView tvRightBtn;
    @BindView(R.id.tv_medicine_type_title)
    TextView tvMedicineTypeTitle;
    @BindView(R.id.tv_medicines_title)
    TextView tvMedicinesTitle;
    @BindView(R.id.loadingView)
    LoadingView loadingView;
    @BindView(R.id.nsv_recipeEdit)
    NestedScrollView nsvRecipeEdit;
    @BindView(R.id.tv_treatment_count)
    TextView tvTreatmentCount;

    /**
     * Adapter over the attachment grid; its list holds the uploaded images plus one ADD
     * placeholder, kept at the end while fewer than five images are present.
     */
    private EnclosureImageAdapter enclosureAdapter;
    /**
     * Number of uploads started but not yet completed; the loading view is hidden only when this
     * count falls back to zero.
     */
    private int pendingUploads;

    private ConfirmDialog dialog;

    /**
     * Unregisters from EventBus to match the registration in onCreate, so no selection event
     * reaches a destroyed page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConfirmDialog.dismissAll(dialog);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sent as operateType: draftType from the left button, shareType from the right one;
     * submitRecipe also compares against shareType to decide what happens after success.
     */
    private final String draftType = "draft";
    private final String shareType = "share";

    /**
     * departmentId and labelCode start empty, so the submit checks fail until a department and an
     * indication are picked or loaded; recipeId stays null without an ID extra, which makes the
     * page a new-recipe form.
     */
    private String labelCode = "", departmentId = "", recipeId;
    /**
     * When true, the detail is loaded from the usual-recipe endpoint and submission uses saveType
     * add even though recipeId is set.
     */
    private boolean editCommonly; //是否编辑常用方

    /**
     * Initial list handed to the adapter, seeded in initViews with only the ADD entry.
     */
    private ArrayList<UploadImageBean> imageList = new ArrayList<>();

    /**
     * Opens the page for a personal recipe; a null or empty recipeId gives a blank form.
     */
    public static void launch(Context context, String recipeId) {
        launchEditable(context, recipeId, false);
    }

    /**
     * The extra keys "ID" and "EditCommonly" must match the keys read in readIntentExtras.
     */
    public static void launchEditable(Context context, String recipeId, boolean editCommonly) {
        Intent starter = new Intent(context, PersonalRecipeEditActivity.class);
        starter.putExtra("ID", recipeId);
        starter.putExtra("EditCommonly", editCommonly);
        context.startActivity(starter);
    }

    /**
     * Order matters: views are bound before anything touches them, and the extras are read before
     * initViews, which branches on recipeId and editCommonly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_recipe_create);
        ButterKnife.bind(this);
        readIntentExtras();
        EventBus.getDefault().register(this);
        initViews();

    }

    /**
     * Missing extras leave recipeId null and editCommonly false.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        recipeId = intent.getStringExtra("ID");
        editCommonly = intent.getBooleanExtra("EditCommonly", false);
    }

    /**
     * Sets up the text counters, the attachment grid and the first data load. With a recipe ID,
     * the form and bottom menu are made visible only by the loaders once a detail arrives; without
     * one they are shown at once. The charge ratio tip is fetched in both cases.
     */
    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(this::finish);

        StringUtils.markRequired(tvRecipeNameTitle, tvMedicinesTitle, tvChargeAmountTitle,
                tvTreatmentTitle, tvMedicineTypeTitle, tvRoomTitle, tvDiseaseTitle);
        // Shows the length against 200, e.g. "37/200" after 37 characters; the text itself is not
        // cut here.
        etTreatment.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                tvTreatmentCount.setText(String.format("%s/200", s.length()));
            }
        });
        etRemarks.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                tvRemarksCount.setText(String.format("%s/200", s.length()));
            }
        });
        // Three-column grid; the adapter starts with just the ADD entry so the user can pick
        // images.
        rvEnclosure.setLayoutManager(new GridLayoutManager(context, 3));
        enclosureAdapter = new EnclosureImageAdapter(requestManager);
        rvEnclosure.setAdapter(enclosureAdapter);
        imageList.add(new UploadImageBean(UploadImageBean.ADD, "", ""));
        enclosureAdapter.setNewData(imageList);
        enclosureAdapter.setOnItemClickListener(this::onEnclosureItemClick);
        enclosureAdapter.setOnItemChildClickListener(this::onEnclosureChildClick);

        if (StringUtils.isNotEmpty(recipeId)) {
            loadingView.show();
            // Usual recipes come from a separate endpoint and fill fewer fields; each loader hides
            // the loading view in its onComplete.
            if (editCommonly) {
                loadUsualRecipe();
            } else {
                loadPersonalRecipe(recipeId);
            }
        } else {
            nsvRecipeEdit.setVisibility(View.VISIBLE);
            llRecipeEditMenu.setVisibility(View.VISIBLE);
        }

        loadChargeRatio();
    }

    /**
     * Fetches a personal recipe detail and fills the whole form through fillRecipeData. A null
     * data body leaves the form untouched.
     */
    private void loadPersonalRecipe(String recipeId) {
        loadingView.show();
        RetrofitClient.getInstance().getService()
                .getPersonalRecipeDetail(recipeId)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<RecipeDetailResponse>() {
                    @Override
                    public void onSuccess(RecipeDetailResponse response) {
                        RecipeDetailResponse.DataBean bean = response.data;
                        if (bean == null) {
                            return;
                        }

                        fillRecipeData(bean);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingView.hide();
                    }
                });
    }

    /**
     * Opens the album in multi-select mode with the camera enabled, capped at remainCount files;
     * the chosen files go directly to uploadImages.
     */
    private void openAlbum(int remainCount) {
        Album.image(context)
                .multipleChoice()
                .camera(true)
                .selectCount(remainCount)
                .widget(ResourceUtils.getAlbumWidget(context.getApplicationContext()))
                .onResult(this::uploadImages).start();
    }

    /**
     * Starts one upload per picked file into the "doctor/record/" folder. Each success inserts the
     * image at index 0, so the ADD entry stays last.
     */
    private void uploadImages(ArrayList<AlbumFile> result) {
        for (AlbumFile album : result) {
            // Loading is shown for each file and hidden once the last pending upload completes.
            pendingUploads++;
            loadingView.setVisibility(View.VISIBLE);
            CosImageUploader.getInstance().upload(context, album.getPath(), "doctor/record/",
                    new CosImageUploader.SimpleUploadCallback() {
                        @Override
                        public void onUploadSuccess(UploadResponse.DataBean result) {
                            enclosureAdapter.addData(0, new UploadImageBean(0, result.path, result.url));
                            // For example, four images plus ADD make five items; a fifth upload
                            // makes six, so the trailing ADD is removed and at most five images
                            // remain.
                            if (enclosureAdapter.getData().size() == 6) {   //达到上限后移除末尾的添加按钮
                                enclosureAdapter.remove(enclosureAdapter.getData().size() - 1);
                            }
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            // The counter is clamped at zero so that extra completions cannot
                            // drive it negative.
                            if (--pendingUploads <= 0) {
                                pendingUploads = 0;
                                loadingView.hide();
                            }
                        }
                    });

        }
    }

    /**
     * Only the ADD entry reacts to a tap. Free slots are 6 minus the item count, which includes
     * ADD: with two images plus ADD, the album allows three more, for five in total.
     */
    private void onEnclosureItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof UploadImageBean) {
            if (((UploadImageBean) item).type == UploadImageBean.ADD) {   //点击添加
                openAlbum(6 - enclosureAdapter.getData().size());
            }

        }
    }

    /**
     * After an image is removed, the ADD entry is appended again if the five-image limit had
     * dropped it; the loop stops at the first ADD found, so none is duplicated.
     */
    private void onEnclosureChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_clear) {
            enclosureAdapter.remove(position);
            /* 处理添加按钮,若已存在,则无需重复添加 */
            List<UploadImageBean> datas = enclosureAdapter.getData();
            boolean existPhoto = false;
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).type == UploadImageBean.ADD) {
                    existPhoto = true;
                    break;
                }
            }
            if (!existPhoto) {
                enclosureAdapter.addData(new UploadImageBean(UploadImageBean.ADD, "", ""));
            }
        }
    }

    /**
     * The charge label, value and tip all open the same picker. Draft and share both go through
     * submitRecipe, which does all the validation.
     */
    @OnClick({R.id.tv_room, R.id.tv_disease, R.id.tv_charge_amount_title, R.id.tv_charge_amount,
            R.id.tv_charge_amount_tip, R.id.tv_medicine_edit, R.id.tv_left_btn, R.id.tv_right_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_charge_amount:
            case R.id.tv_charge_amount_tip:
            case R.id.tv_charge_amount_title:
                showChargeAmountDialog();
                break;
            case R.id.tv_room:  //科室选择
                DepartmentSelectedActivity.launch(context, tvRoom.getText().toString());
                break;
            case R.id.tv_disease:   //适应症选择
                // Indications are filtered by the chosen department name, so a department must be
                // picked first; the current indication text is passed along as well.
                if (StringUtils.isEmpty(tvRoom.getText().toString())) {
                    ToastUtils.showShort("请先选择科室");
                    return;
                } else {
                    DiseaseSelectedActivity.launchWithFilters(context, tvRoom.getText().toString(), tvDisease.getText().toString());
                }
                break;
            case R.id.tv_medicine_edit:
                AddDrugsActivity.start(context, true, medicineListLayout.getMedicineInfos());
                break;
            case R.id.tv_left_btn:  //保存草稿
                submitRecipe(draftType, true);
                break;
            case R.id.tv_right_btn: //分享验方
                submitRecipe(shareType, true);
                break;
        }
    }

    /**
     * A preset option is shown as "<option>元"; choosing the other option dismisses the picker and
     * asks for a typed amount instead.
     */
    private void showChargeAmountDialog() {
        final OptionPickerDialog picker = OptionPickerDialog.newInstance();
        picker.setListener(new OptionPickerDialog.OptionPickerListener() {
            @Override
            public void onOptionSelected(String option) {
                tvChargeAmount.setText(String.format("%s元", option));
            }

            @Override
            public void onOtherSelected() {
                picker.dismiss();
                final ConfirmDialog chargeConfirmDialog = new ConfirmDialog(context);
                View inputView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_charge_amount, null);
                EditText etChargeAmount = inputView.findViewById(R.id.et_charge_amount);
                chargeConfirmDialog.setTitle("请输入收费金额")
                        .setView(inputView)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", v -> {
                            // Empty input clears the amount, which makes the later submit check
                            // fail. A lone "." is rejected before Float.parseFloat would throw on
                            // it.
                            String input = etChargeAmount.getText().toString();
                            if (!StringUtils.isNotEmpty(input)) {
                                tvChargeAmount.setText("");
                                return;
                            }
                            if (".".equals(input)) {
                                ToastUtils.showShort("仅支持输入数字");
                                return;
                            }
                            // Values out of range are clamped, not rejected: "0.05" shows a toast
                            // and becomes "0.1元", "120000" becomes "99999.0元", and "12" shows as
                            // "12.0元" because the value is formatted as a float.
                            float value = Float.parseFloat(input);
                            if (value < 0.1) {
                                ToastUtils.showShort("收费金额最小为0.1元");
                                tvChargeAmount.setText(String.format("%s元", 0.1));
                            } else if (value > 99999f) {
                                ToastUtils.showShort("收费金额最大为99999元");
                                tvChargeAmount.setText(String.format("%s元", 99999f));
                            } else {
                                tvChargeAmount.setText(String.format("%s元", value));
                            }
                        });
                chargeConfirmDialog.show();
            }
        });
        picker.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Replaces the medicine list with the posted one and sets the button label to add or edit
     * depending on whether any medicine remains; a null list is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMedicineInfoEditEvent(ArrayList<MedicineInfo> medicineInfos) {
        if (medicineInfos == null) {
            return;
        }
        medicineListLayout.setNewData(medicineInfos);
        tvMedicineEdit.setText(medicineListLayout.getMedicineInfos().size() == 0 ? "添加药品" : "编辑药品");
    }

    /**
     * Keeps the department names for display and the ids for submission. When no id is returned,
     * the indication is cleared too, because it was chosen under a department.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDepartmentSelectEvent(DepartmentSelectedActivity.DepartmentSelectionResult result) {
        if (result == null) {
            return;
        }
        tvRoom.setText(result.names);
        departmentId = result.ids;
        if (StringUtils.isEmpty(departmentId)) {  //未选择科室
            labelCode = "";
            tvDisease.setText("");
        }
    }

    /**
     * Keeps the indication names for display and their ids as labelCode for submission.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiseaseSelectedEvent(DiseaseSelectedActivity.DiseaseSelectionResult result) {
        if (result == null) {
            return;
        }
        tvDisease.setText(result.names);
        labelCode = result.ids;
    }

    /**
     * Builds the parameters one field at a time and stops at the first missing required value with
     * a toast, in this order: name, medicine type, department, indication, treatment, charge,
     * medicines. The request is sent only when every check passes.
     */
    private void submitRecipe(String type, boolean needNonNull) {
        HashMap<String, Object> params = new HashMap<>();
        // saveType is add for a new recipe and also when editing a usual recipe; otherwise it is
        // edit.
        params.put("saveType", TextUtils.isEmpty(recipeId) || editCommonly ? "add" : "edit");
        params.put("operateType", type);

        if (StringUtils.isEmpty(etRecipeName.getText().toString().trim())) {
            ToastUtils.showShort("请输入验方名称");
            return;
        } else {
            params.put("title", etRecipeName.getText().toString().trim());
        }

        if (!checkBoxGrain.isChecked() && !checkBoxHerbal.isChecked()) {
            ToastUtils.showShort("请选择药剂类型");
            return;
        } else {
            // Grain maps to "4" and herbal to "5". Each code is prefixed with a comma and the
            // first comma is dropped, so both boxes give "4,5" and one box gives "4" or "5".
            List<String> medicineTypes = new ArrayList<>();
            if (checkBoxGrain.isChecked()) {
                medicineTypes.add("4");
            }
            if (checkBoxHerbal.isChecked()) {
                medicineTypes.add("5");
            }
            StringBuilder param = new StringBuilder();
            for (int i = 0; i < medicineTypes.size(); i++) {
                param.append(",").append(medicineTypes.get(i));
            }
            params.put("medicineType", param.substring(1));
        }

        if (StringUtils.isEmpty(departmentId)) {
            ToastUtils.showShort("请选择科室");
            return;
        } else {
            params.put("department", departmentId);
        }

        if (StringUtils.isEmpty(labelCode)) {
            ToastUtils.showShort("请选择适应症");
            return;
        } else {
            params.put("label", labelCode);
        }

        if (StringUtils.isEmpty(etTreatment.getText().toString())) {
            ToastUtils.showShort("请输入主治内容");
            return;
        } else {
            params.put("treat", etTreatment.getText().toString());
        }

        if (StringUtils.isEmpty(tvChargeAmount.getText().toString())) {
            ToastUtils.showShort("请选择收费金额");
            return;
        } else {
            // The displayed "123.0元" is sent as "123.0".
            params.put("price", tvChargeAmount.getText().toString().replace("元", ""));
        }

        ArrayList<MedicineInfo> medicineInfos = medicineListLayout.getMedicineInfos();
        if (medicineInfos == null || medicineInfos.size() == 0) {
            ToastUtils.showShort("请添加药品");
            return;
        } else {
            // All medicines are sent as a single JSON string built by Gson.
            params.put("medicines", GsonUtils.toJson(medicineInfos));
        }

        params.put("description", etRemarks.getText().toString());

        //组合附件路径
        StringBuilder filePathBuilder = new StringBuilder();
        // Attachment paths are joined with commas, skipping entries whose filePath is empty; the
        // attachment key is omitted entirely when no path remains.
        if (enclosureAdapter != null && enclosureAdapter.getData().size() > 0) {
            List<UploadImageBean> datas = enclosureAdapter.getData();
            for (int i = 0; i < datas.size(); i++) {
                UploadImageBean uploadImageBean = datas.get(i);
                if (!StringUtils.isEmpty(uploadImageBean.filePath)) {
                    filePathBuilder.append(",").append(uploadImageBean.filePath);
                }
            }
            if (StringUtils.isNotEmpty(filePathBuilder.toString())) {
                params.put("attachment", filePathBuilder.substring(1));
            }
        }
        // recipeId is sent as is, and is null for a new recipe.
        params.put("personalPrescriptionId", recipeId);
        showLoading();
        RetrofitClient.getInstance().getService()
                .personalPrescriptionAdd(params)
                .compose(bindToLifecycle())
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<PersonalPrescriptionAddResponse>() {
                    // A response without data does nothing here, so the page stays open.
                    @Override
                    public void onSuccess(PersonalPrescriptionAddResponse response) {
                        PersonalPrescriptionAddResponse.DataBean dataBean = response.data;
                        if (dataBean != null) {
                            // Sharing may first require an agreement page, which receives the new
                            // id. Otherwise, and for drafts, a PersonalRecipeChangedEvent event is posted. Whenever
                            // data is returned, this page closes.
                            if (shareType.equals(type)) {
                                if (dataBean.shouldSignAnAgreement) {
                                    RecipeAgreementActivity.start(context, dataBean.personalPrescriptionId);
                                } else {
                                    ShareRecipeSuccessActivity.start(context, false, true);
                                    EventBus.getDefault().post(new PersonalRecipeChangedEvent());
                                    finish();
                                }
                            } else {
                                // Drafts open the detail page for the returned id, with 22 as the
                                // third argument, before this page closes.
                                RecipeDetailActivity.start(context, dataBean.personalPrescriptionId, 22);
                                EventBus.getDefault().post(new PersonalRecipeChangedEvent());
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoading();
                    }

                    // Code 12099 is handled here with a prompt to set up an electronic signature
                    // and returns true instead of passing the error to the base observer; every
                    // other code goes to super.
                    @Override
                    public boolean onApiExceptionError(ApiException e) {
                        if (e.code == 12099) {
                            new ConfirmDialog(context)
                                    .setTitle("您还没有电子签名，请先完成设置")
                                    .setNegativeButton("放弃", null)
                                    .setPositiveButton("去签名", this::onSignClick)
                                    .show();
                            return true;
                        }
                        return super.onApiExceptionError(e);
                    }

                    private void onSignClick(View v) {
                        ElectronicSignatureActivity.start(context);
                    }
                });
    }

    /**
     * Loads a usual recipe and flags medicines the same way fillRecipeData does, but fills only
     * the name, indication, treatment and medicines. Department, charge, medicine type, remarks
     * and attachments are left for the user to set.
     */
    private void loadUsualRecipe() {
        loadingView.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService()
                .getUsualRecipeDetail(recipeId)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<RecipeDetailResponse>() {
                    @Override
                    public void onSuccess(RecipeDetailResponse response) {
                        RecipeDetailResponse.DataBean dataBean = response.data;
                        if (dataBean != null) {
                            // A non-empty over-quantity reason is taken first, and a non-empty
                            // reason on the first against entry replaces it; any reason found is
                            // stored on the medicine with isSign set to 1.
                            for (int i = 0; i < dataBean.meidcines.size(); i++) {
                                String reason = "";
                                if (dataBean.meidcines.get(i).overQuantityList != null && !TextUtils.isEmpty(dataBean.meidcines.get(i).overQuantityList.reason)) {
                                    reason = dataBean.meidcines.get(i).overQuantityList.reason;
                                }
                                if (dataBean.meidcines.get(i).againstList != null && dataBean.meidcines.get(i).againstList.size() > 0 && !TextUtils.isEmpty(dataBean.meidcines.get(i).againstList.get(0).reason)) {
                                    reason = dataBean.meidcines.get(i).againstList.get(0).reason;
                                }

                                if (!TextUtils.isEmpty(reason)) {
                                    dataBean.meidcines.get(i).reason = reason;
                                    dataBean.meidcines.get(i).isSign = 1;
                                }
                            }
                            nsvRecipeEdit.setVisibility(View.VISIBLE);
                            llRecipeEditMenu.setVisibility(View.VISIBLE);
                            etRecipeName.setText(dataBean.title);
                            labelCode = dataBean.label;
                            tvDisease.setText(dataBean.labelName);
                            etTreatment.setText(dataBean.treat);

                            medicineListLayout.setNewData(dataBean.meidcines);
                            tvMedicineEdit.setText(medicineListLayout.getMedicineInfos().size() == 0 ? "添加药品" : "编辑药品");
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingView.hide();
                    }
                });
    }

    /**
     * 获取后台配置的药费比例
     */
    private void loadChargeRatio() {
        // Writes the configured ratio into the charge tip; %% yields a literal percent sign, so a
        // ratio of "30" reads 当超过药费的30%时，按药费的30%收取。 An empty ratio or missing data keeps the tip
        // text already on screen.
        RetrofitClient.getInstance().getService()
                .personalPrescriptionCalculateRatio()
                .compose(bindToLifecycle())
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<PersonalRecipeCalculateRationResponse>() {
                    @Override
                    public void onSuccess(PersonalRecipeCalculateRationResponse result) {
                        PersonalRecipeCalculateRationResponse.DataBean data = result.data;
                        if (data != null && StringUtils.isNotEmpty(data.personalPrescriptionFeeCalculateRatio)) {
                            tvChargeAmountTip.setText(String.format("当超过药费的%s%%时，按药费的%s%%收取。", data.personalPrescriptionFeeCalculateRatio, data.personalPrescriptionFeeCalculateRatio));
                        }
                    }
                });
    }

    /**
     * Fills every form field from a personal recipe detail and shows the form and menu.
     */
    private void fillRecipeData(RecipeDetailResponse.DataBean bean) {
        // Example: an over-quantity reason "A" and a first against reason "B" give reason "B" with
        // isSign 1; if both are empty, the medicine is left unchanged.
        for (int i = 0; i < bean.meidcines.size(); i++) {
            String reason = "";
            if (bean.meidcines.get(i).overQuantityList != null && !TextUtils.isEmpty(bean.meidcines.get(i).overQuantityList.reason)) {
                reason = bean.meidcines.get(i).overQuantityList.reason;
            }
            if (bean.meidcines.get(i).againstList != null && bean.meidcines.get(i).againstList.size() > 0 && !TextUtils.isEmpty(bean.meidcines.get(i).againstList.get(0).reason)) {
                reason = bean.meidcines.get(i).againstList.get(0).reason;
            }

            if (!TextUtils.isEmpty(reason)) {
                bean.meidcines.get(i).reason = reason;
                bean.meidcines.get(i).isSign = 1;
            }
        }

        nsvRecipeEdit.setVisibility(View.VISIBLE);
        llRecipeEditMenu.setVisibility(View.VISIBLE);
        etRecipeName.setText(bean.title);
        departmentId = bean.department;
        tvRoom.setText(bean.departmentName);
        labelCode = bean.label;
        tvDisease.setText(bean.labelName);
        etTreatment.setText(bean.treat);
        // The price gets the 元 suffix, which submitRecipe strips again before sending.
        tvChargeAmount.setText(String.format("%s元", bean.price));
        // Types are matched by substring against "4" and "5", the same codes submitRecipe sends;
        // an empty value leaves both boxes as they were.
        if (StringUtils.isNotEmpty(bean.medicineType)) {
            checkBoxGrain.setChecked(bean.medicineType.contains("4"));
            checkBoxHerbal.setChecked(bean.medicineType.contains("5"));
        }

        medicineListLayout.setNewData(bean.meidcines);
        tvMedicineEdit.setText(medicineListLayout.getMedicineInfos().size() == 0 ? "添加药品" : "编辑药品");

        etRemarks.setText(bean.description);
        // Attachment paths are comma-separated, and each display URL is attachmentDomain followed
        // by the path. The ADD entry is appended only when there are fewer than five images,
        // matching the upload limit; with no attachment, the adapter keeps its initial ADD entry.
        if (StringUtils.isNotEmpty(bean.attachment)) {
            String[] strings = bean.attachment.split(",");
            ArrayList<UploadImageBean> list = new ArrayList<>();
            for (String path : strings) {
                String url = bean.attachmentDomain + path;
                UploadImageBean imageBean = new UploadImageBean(0, path, url);
                list.add(imageBean);
            }
            if (list.size() < 5) {
                list.add(new UploadImageBean(UploadImageBean.ADD, "", ""));
            }
            enclosureAdapter.setNewData(list);
        }
    }

}
