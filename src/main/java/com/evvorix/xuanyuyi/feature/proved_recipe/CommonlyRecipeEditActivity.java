/*
 * A form for creating or editing a usual recipe, with its name, indication, treatment text and
 * medicines as the submitted fields. When started with an "id" extra it loads the saved recipe and
 * later submits in edit mode; otherwise it submits in add mode. Department, disease, medicine and
 * signature choices come back as EventBus events, received on the main thread between onCreate and
 * onDestroy. Both bottom buttons validate and submit; they differ only in whether the personal
 * recipe editor opens after success. Server code 12050 leads to a sign prompt built from the error
 * body, and a confirmed signature resubmits the form.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineInfo;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.CommonlyRecipeCreateResponse;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeDetailResponse;
import com.evvorix.xuanyuyi.data.network.ApiException;
import com.evvorix.xuanyuyi.data.network.ApiService;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consulting.DepartmentSelectedActivity;
import com.evvorix.xuanyuyi.feature.consulting.DiseaseSelectedActivity;
import com.evvorix.xuanyuyi.feature.mine.ElectronicSignatureActivity;
import com.evvorix.xuanyuyi.feature.proved_recipe.event.AddCommonlySuccessEvent;
import com.evvorix.xuanyuyi.feature.quick_treatment.MedicineListLayout;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import org.greenrobot.eventbus.ThreadMode;

public class CommonlyRecipeEditActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.ll_btn_menu)
    LinearLayout llBtnMenu;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.tv_add_drugs)
    TextView tvAddDrugs;
    @BindView(R.id.tv_left_btn)
    TextView tvLeftBtn;
    @BindView(R.id.tv_right_btn)
    TextView tvRightBtn;
    @BindView(R.id.tv_room)
    TextView tvRoom;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_disease)
    TextView tvDisease;
    @BindView(R.id.iv_disease_arrow)
    ImageView ivDiseaseArrow;
    @BindView(R.id.et_treat)
    EditText etTreat;
    @BindView(R.id.medicine_list_layout)
    MedicineListLayout medicineListLayout;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_price_arrow)
    ImageView ivPriceArrow;
    @BindView(R.id.iv_room_arrow)
    ImageView ivRoomArrow;
    @BindView(R.id.tv_room_title)
    TextView tvRoomTitle;
    @BindView(R.id.tv_disease_title)
    TextView tvDiseaseTitle;
    @BindView(R.id.tv_treat_title)
    TextView tvTreatTitle;
    @BindView(R.id.tv_drugs_title)
    TextView tvDrugsTitle;
    @BindView(R.id.tv_price_title)
    TextView tvPriceTitle;
    @BindView(R.id.tv_price_tips)
    TextView tvPriceTips;
    @BindView(R.id.tv_name_title)
    TextView tvNameTitle;

    /**
     * Set by the bottom buttons, false for the left one and true for the right one, and read when
     * a save succeeds. Resubmits from the sign flow reuse the last value.
     */
    private boolean shouldOpenEditor;
    /**
     * Taken from the "id" extra and null if the extra is absent; a non-empty value means edit
     * mode.
     */
    private String recipeId = "";
    /**
     * Ids from the disease selection or the loaded recipe's label; validation requires it to be
     * non-empty.
     */
    private String diseaseCode = "";
    /**
     * Holds the ids from the last department selection.
     */
    private String roomCode = "";
    /**
     * Sent as "sign" on every submit. It holds the signature path, or the sign value from a 12050
     * error body, and is set to null when the user chooses to edit medicines instead.
     */
    private String signData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commonly_recipe_edit);
        ButterKnife.bind(this);
        // Registration here is paired with unregister in onDestroy, so the event handlers below
        // only run while this activity exists.
        EventBus.getDefault().register(this);
        // Read before initView, which decides from it whether to load an existing recipe.
        recipeId = getIntent().getStringExtra("id");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDepartmentSelectedResult(DepartmentSelectedActivity.DepartmentSelectionResult result) {
        if (result != null) {
            roomCode = result.ids;
            tvRoom.setText(result.names);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiseaseSelectedResult(DiseaseSelectedActivity.DiseaseSelectionResult result) {
        if (result != null) {
            diseaseCode = result.ids;
            tvDisease.setText(result.names + "");
        } else{
            diseaseCode = "";
            tvDisease.setText("");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMedicineEditResultEvent(ArrayList<MedicineInfo> medicineInfos) {
        if (medicineInfos != null) {
            tvAddDrugs.setText(medicineInfos.size() > 0 ? "编辑药品" : "添加药品");
            medicineListLayout.setNewData(medicineInfos);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignPath(ElectronicSignatureActivity.SignatureResultEvent event) {
        if (event != null) {
            signData = event.data.path;
            validateAndSubmit();
        }
    }

    @OnClick({R.id.tv_disease, R.id.tv_add_drugs, R.id.tv_left_btn, R.id.tv_right_btn, R.id.tv_price, R.id.tv_room})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_disease: {
                // Passes the indication text currently shown to the selection screen.
                DiseaseSelectedActivity.launch(context, tvDisease.getText().toString());
                return;
            }
            case R.id.tv_add_drugs: {
                AddDrugsActivity.start(context, false, medicineListLayout.getMedicineInfos());
                return;
            }
            case R.id.tv_left_btn:
                shouldOpenEditor = false;
                break;
            case R.id.tv_right_btn: {
                shouldOpenEditor = true;
                break;
            }
            default: {
                return;
            }
            case R.id.tv_room: {
                DepartmentSelectedActivity.launch(context, tvRoom.getText().toString());
                return;
            }
            case R.id.tv_price: {
                // A listed option is shown as picked. "Other" closes the picker and asks for an
                // amount, shown with 元 appended. Example: typing 30 shows "30元".
                OptionPickerDialog picker = OptionPickerDialog.newInstance();
                picker.setListener(new OptionPickerDialog.OptionPickerListener() {
                    @Override
                    public void onOptionSelected(String price) {
                        tvPrice.setText(price);
                    }

                    @Override
                    public void onOtherSelected() {
                        picker.dismiss();
                        ConfirmDialog dialog = new ConfirmDialog(context);

                        View view = LayoutInflater.from(context).inflate(R.layout.view_common_input, null);
                        EditText editText = view.findViewById(R.id.et_input);

                        dialog.setTitle("请输入收费金额")
                                .setView(view)
                                .setNegativeButton("取消", view1 -> dialog.dismiss())
                                .setPositiveButton("确定", view1 -> {
                                    confirmPrice(editText, dialog, view1);
                                });

                        dialog.show();
                    }

                    private void confirmPrice(EditText editText, ConfirmDialog dialog, View view) {
                        tvPrice.setText(editText.getText().toString() + "元");
                        dialog.dismiss();
                    }


                });

                picker.show(getSupportFragmentManager(), "dialog");

                return;
            }
        }

        validateAndSubmit();
    }

    private void initView() {
        // The title bar's back button closes the screen without saving.
        titleBarView.setOnLeftBtnClickListener(this::finish);

        String type = SPUtils.getInstance().getString("DoctorType");

        // For DoctorType "frontenddoctor" the right button is hidden, so a submit from a button
        // never opens the editor afterward.
        if ("frontenddoctor".equals(type)) {
            tvRightBtn.setVisibility(View.GONE);
        }

        // With no recipe id the form starts empty in add mode.
        if (StringUtils.isNotEmpty(recipeId)) {
            loadRecipeDetail();
        }
    }

    private void loadRecipeDetail() {
        loadingView.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance()
                .getService()
                .getUsualRecipeDetail(recipeId)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<RecipeDetailResponse>() {

                    @Override
                    public void onSuccess(RecipeDetailResponse response) {
                        RecipeDetailResponse.DataBean data = response.data;
                        if (data != null) {

                            // Filling diseaseCode from the saved label lets an unedited recipe
                            // pass validation.
                            diseaseCode = data.label;

                            etName.setText(data.title);
                            tvDisease.setText(data.labelName);
                            etTreat.setText(data.treat);

                            // For each medicine, the over-quantity reason is taken first and then
                            // replaced by the first against-list entry's reason if that is
                            // non-empty. Any reason found sets info.reason and isSign 1. Example:
                            // over-quantity "A" and against "B" give reason "B".
                            for (int i = 0; i < data.meidcines.size(); i++) {
                                MedicineInfo info = data.meidcines.get(i);

                                String reason = "";

                                if (info.overQuantityList != null && StringUtils.isNotEmpty(info.overQuantityList.reason)) {
                                    reason = info.overQuantityList.reason;
                                }
                                List<MedicineInfo.AgainstListBean> againstList = info.againstList;
                                if(againstList != null && againstList.size() > 0 && StringUtils.isNotEmpty(info.againstList.get(0).reason)) {
                                    reason = info.againstList.get(0).reason;
                                }
                                if (StringUtils.isNotEmpty(reason)) {
                                    info.reason = reason;
                                    info.isSign = 1;
                                }
                            }

                            medicineListLayout.setNewData(data.meidcines);

                            // Chooses the add or edit wording from the list the layout now holds.
                            tvAddDrugs.setText(medicineListLayout.getMedicineInfos().size() == 0 ? "添加药品" : "编辑药品");

                            tvStatus.setText(data.auditFlagName);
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
     * A null or empty recipeId opens the form in add mode.
     */
    public static void start(Context context, String recipeId) {
        Intent intent = new Intent(context, CommonlyRecipeEditActivity.class);
        intent.putExtra("id", recipeId);
        context.startActivity(intent);
    }

    /**
     * Checks name, disease, treat and medicines in that order, and stops at the first failure with
     * a toast. The medicines go in as the string returned by GsonUtils.toJson.
     */
    private void validateAndSubmit() {
        HashMap<String, String> requestBody = new HashMap<>();

        String name = etName.getText().toString().trim();

        if (StringUtils.isEmpty(name)) {
            ToastUtils.showShort("请填写名称");
            return;
        }
        requestBody.put("title", name);

        if (StringUtils.isEmpty(diseaseCode)) {
            ToastUtils.showShort("请选择适应症");
            return;
        }
        requestBody.put("label", diseaseCode);

        String treat = etTreat.getText().toString().trim();

        if (StringUtils.isEmpty(treat)) {
            ToastUtils.showShort("请输入主治内容");
            return;
        }
        requestBody.put("treat", treat);


        // At least one medicine is required; the whole list is sent as its Gson JSON text.
        List<MedicineInfo> medicineInfos = medicineListLayout.getMedicineInfos();
        if (medicineInfos.size() == 0) {
            ToastUtils.showShort("请添加药品");
            return;
        }
        requestBody.put("medicines", GsonUtils.toJson(medicineInfos));

        // Put unconditionally, so the value may be empty or null.
        requestBody.put("sign", signData);

        postRecipe(requestBody);
    }

    /**
     * Shows the loading view, picks add or edit mode from recipeId, and posts the form.
     */
    private void postRecipe(HashMap<String, String> requestBody) {

        loadingView.setVisibility(View.VISIBLE);

        ApiService service = RetrofitClient.getInstance().getService();

        String saveType = "add";

        // Edit mode also sends the recipe's id as usualPrescriptionId.
        if (!StringUtils.isEmpty(recipeId)) {
            saveType = "edit";
            requestBody.put("usualPrescriptionId", recipeId);
        }

        requestBody.put("saveType", saveType);

        service.addOrEditUsualRecipe(requestBody)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindUntilEvent(com.trello.rxlifecycle2.android.ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<CommonlyRecipeCreateResponse>() {
                    @Override
                    public void onSuccess(CommonlyRecipeCreateResponse response) {

                        loadingView.hide();
                        // Without data the screen stays open and no AddCommonlySuccessEvent is posted.
                        if (response.data == null)
                            return;


                        // Posted before the screen closes, and whichever button was used.
                        EventBus.getDefault().post(new AddCommonlySuccessEvent());

                        // The right-button path opens the personal recipe editor for the returned
                        // id before this screen finishes; the left-button path only finishes.
                        if (shouldOpenEditor) {
                            PersonalRecipeEditActivity.launchEditable(context, response.data.usualPrescriptionId, true);
                        }
                        finish();

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingView.hide();
                        // Code 12050 turns into the sign prompt and skips the base error handling;
                        // every other error goes to BaseObserver.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;

                            int code = apiException.code;
                            if (code == 12050) {
                                showSignPrompt(apiException);
                                return;
                            }
                        }
                        super.onError(e);
                    }
                });
    }

    private void showSignPrompt(ApiException apiException) {
        // Parses the raw error body as JSON and reads data.sign and data.ask. A parse failure or
        // missing key is only printed, and then no dialog appears.
        String body = apiException.rawBody;

        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject dataJson = jsonObject.getJSONObject("data");

            // Stored before the dialog shows, so the sign button can decide from it.
            signData = dataJson.getString("sign");
            String title = dataJson.getString("ask");


            ConfirmDialog dialog = new ConfirmDialog(context);

            dialog.setMessage(title)
                    .setNegativeButton("编辑药品", view -> onAddDrugsClick(dialog, view))
                    .setPositiveButton("签名后使用", view -> onSignClick(dialog, view));

            dialog.show();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    private void onAddDrugsClick(ConfirmDialog dialog, View view) {
        // Clearing the sign means the next submit after editing medicines goes out without it.
        this.signData = null;
        dialog.dismiss();

        AddDrugsActivity.start(context, false, medicineListLayout.getMedicineInfos());
    }

    private void onSignClick(ConfirmDialog dialog, View view) {
        dialog.dismiss();
        // A null or "[]" sign opens the signature screen, whose result event resubmits. Any other
        // value resubmits at once with the server-supplied sign.
        if (this.signData == null || "[]".equals(this.signData)) {
            ElectronicSignatureActivity.start(context);
        } else {
            validateAndSubmit();
        }
    }
}
