/*
 * Shows the detail screen for one recipe, loaded from one of two endpoints picked by the integer
 * `flag` from the launch intent, and drives publishing, cancel-publishing, editing and invoking
 * from two bottom buttons. `onCreate` reads the extras, then `initViews` configures the layout for
 * that flag and starts `loadDetail`. `loadDetail` keeps the result in `detailData` and renders it
 * through `bindDetail`, which for flag 22 also decides the status text and button labels. Share
 * and stop-share results come back as an `AddRecipeSuccessEvent`, and `PersonalRecipeChangedEvent`
 * arrives on the same bus; either one triggers a reload. The flag-33 invoke path confirms in a
 * dialog, calls `InvokePrescriptionUtils` with the intent's oid, posts a result event and unwinds
 * to `QuickTreatmentActivity`.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.InvokePrescriptionUtils;
import com.evvorix.xuanyuyi.data.bean.prescription.UploadImageBean;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeDetailResponse;
import com.evvorix.xuanyuyi.data.network.ApiException;
import com.evvorix.xuanyuyi.data.network.ApiService;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consulting.EnclosureImageAdapter;
import com.evvorix.xuanyuyi.feature.mine.ElectronicSignatureActivity;
import com.evvorix.xuanyuyi.feature.proved_recipe.adapter.RecipeLabelAdapter;
import com.evvorix.xuanyuyi.feature.proved_recipe.event.AddRecipeSuccessEvent;
import com.evvorix.xuanyuyi.feature.quick_treatment.MedicineListLayout;
import com.evvorix.xuanyuyi.feature.quick_treatment.QuickTreatmentActivity;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.ResourceUtils;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.yanzhenjie.album.api.GalleryWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecipeDetailActivity extends BaseActivity {
    @BindView(R.id.titleBarView)
    TitleBarView titleBarView;
    @BindView(R.id.tvReason)
    TextView tvReason;
    @BindView(R.id.tvReasonLeft)
    TextView tvReasonLeft;
    @BindView(R.id.llReason)
    LinearLayout llReason;
    @BindView(R.id.tvRecipeName)
    TextView tvRecipeName;
    @BindView(R.id.tvRecipeStatus)
    TextView tvRecipeStatus;
    @BindView(R.id.rvDisease)
    RecyclerView rvDisease;
    @BindView(R.id.tvTreatment)
    TextView tvTreatment;
    @BindView(R.id.rvRoom)
    RecyclerView rvRoom;
    @BindView(R.id.llRoom)
    LinearLayout llRoom;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvEditTimeTitle)
    TextView tvEditTimeTitle;
    @BindView(R.id.tvEditTime)
    TextView tvEditTime;
    @BindView(R.id.llEditTime)
    LinearLayout llEditTime;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.llPrice)
    LinearLayout llPrice;
    @BindView(R.id.medicineListLayout)
    MedicineListLayout medicineListLayout;
    @BindView(R.id.tvLeftBtn)
    TextView tvLeftBtn;
    @BindView(R.id.tvRightBtn)
    TextView tvRightBtn;
    @BindView(R.id.llBtnMenu)
    LinearLayout llBtnMenu;
    @BindView(R.id.loadingView)
    LoadingView loadingView;
    @BindView(R.id.nsvRecipeDetail)
    NestedScrollView nsvRecipeDetail;
    @BindView(R.id.tvMedicineName)
    TextView tvMedicineName;
    @BindView(R.id.llMedicineType)
    LinearLayout llMedicineType;
    @BindView(R.id.tvRemarks)
    TextView tvRemarks;
    @BindView(R.id.llRemark)
    LinearLayout llRemark;
    @BindView(R.id.rvEnclosure)
    RecyclerView rvEnclosure;
    @BindView(R.id.llEnclosure)
    LinearLayout llEnclosure;

    /**
     * Holds the attachment images; `previewImages` reads its data back to build the gallery list.
     */
    private EnclosureImageAdapter enclosureAdapter;
    /**
     * `roomAdapter` and `roomNames` are created only for flags 22 and 33 in `initViews`, so they
     * stay null for flag 11. `bindDetail` touches them only inside its 22/33 branch.
     */
    private RecipeLabelAdapter roomAdapter;
    private RecipeLabelAdapter diseaseAdapter;
    /**
     * Backing list owned by `roomAdapter`; it is cleared and refilled in place so the adapter
     * keeps the same list reference.
     */
    private List<String> roomNames;
    private List<String> diseaseLabels;
    /**
     * `oid` is the empty string when launched through `start`, and is read only by `invokeRecipe`.
     */
    private String recipeId,oid;
    /**
     * Values handled here are 11 (usual-recipe endpoint), 22 (personal recipe with publish/edit)
     * and 33 (personal recipe in invoke mode). Any other value gets no layout branch in
     * `initViews` and falls to the personal endpoint.
     */
    private int flag;
    /**
     * Set by `bindDetail` and passed to the invoke dialog; it is null until the first load
     * succeeds.
     */
    private String recipeTitle;
    private String signaturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_detail);
        ButterKnife.bind(this);
        // Registered for the whole life of the activity; the matching `unregister` in `onDestroy`
        // drops the bus's reference to it.
        EventBus.getDefault().register(this);
        oid=getIntent().getStringExtra("Oid");
        recipeId = getIntent().getStringExtra("id");
        // Falls back to 22 when the extra is absent, so a bare intent opens the publish/edit mode.
        flag = getIntent().getIntExtra("flag", 22);
        // Must run after `bind` and after `flag` is read, since `initViews` uses the bound views
        // and branches on `flag`.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tvLeftBtn, R.id.tvRightBtn})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Left button by flag: 11 opens the personal editor through `launchEditable` with `true`,
        // 33 asks for invoke confirmation, and 22 or any other value requests a direct share.
        if (id == R.id.tvLeftBtn) {
            //常用方 发布为验方
            if (flag == 11) {
                PersonalRecipeEditActivity.launchEditable(context, recipeId,true);
            } else if (flag == 33) {
                showInvokeDialog(recipeId, recipeTitle);
            }
            // 验方 发布
            else {
                requestDirectShare();
            }

        } else if (id == R.id.tvRightBtn) {
            //常用方 编辑
            if (flag == 11) {
                // For flag 11 the right button always opens the usual-recipe editor, whatever
                // `detailData` holds.
                CommonlyRecipeEditActivity.start(context, recipeId);
            }
            // 验方 编辑/取消发布
            else {
                // detailData stays null until the first successful load. Audit states 0 and -1
                // and disabled recipes open the editor; any other state cancels publishing.
                if (detailData != null && (detailData.auditFlag == 0 || detailData.auditFlag == -1
                        || "禁用".equals(detailData.auditFlagName))) {
                    PersonalRecipeEditActivity.launch(context, recipeId);
                } else {
                    stopShare();
                }
            }
        }
    }
    /**
     * The dialog is built once and reused. The positive button is rebound on every call so its
     * lambda captures the current `recipeId` and title.
     */
    private void showInvokeDialog(String recipeId, String title) {
        if (null == messageDialog) {
            messageDialog = new ConfirmDialog(context)
                    .setTitle("特别提示")
                    .setMessage("您已确认，验方所有者只是提供自身的技术分享，您确保使用验方时已知晓该验方适应症，且您确保自己承担使用之责任，由您自行决定是否调用。")
                    .setNegativeButton("取消", null);
        }
        messageDialog.setPositiveButton("确认", v -> invokeRecipe(recipeId, title,v));
        messageDialog.show();
    }
    private void invokeRecipe(String recipeId,String title,View view) {
        // Uses the oid from the launch intent; after `start` that is the empty string.
        InvokePrescriptionUtils.invokePrescription(oid,recipeId, new InvokePrescriptionUtils.InvokePrescriptionListener() {
            @Override
            public void onSuccess() {
                // The event is tagged "personal" and carries the recipe title for whoever receives
                // it.
                InvokePrescriptionUtils.InvokeResultEvent event=new InvokePrescriptionUtils.InvokeResultEvent("personal");
                event.invokeTitle=title;
                EventBus.getDefault().post(event);
                // With `isIncludeSelf` false, this finishes every activity above
                // `QuickTreatmentActivity` and leaves that one open.
                ActivityUtils.finishToActivity(QuickTreatmentActivity.class, false, true);
            }

            @Override
            public void onError(String message) {
                ToastUtils.showShort(message);
            }
        });
    }
    private void requestDirectShare() {
        // The error path hides the loader below. On success, the posted event triggers
        // `loadDetail`, whose `onComplete` hides it.
        loadingView.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService().personalPrescriptionDirectShare(recipeId).compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingView.hide();
                    }

                    @Override
                    public boolean onApiExceptionError(ApiException apiException) {
                        // Code 16014 opens `RecipeAgreementActivity` for this recipe, and
                        // returning true keeps `BaseObserver`'s default error handling from
                        // running.
                        if (apiException.code == 16014) {
                            RecipeAgreementActivity.start(context,recipeId);
                            return true;
                        }
                        return super.onApiExceptionError(apiException);
                    }

                    @Override
                    public void onSuccess(BaseResponse bean) {
                        // This activity subscribes to the same event in `onAddRecipeSuccess`, so a
                        // successful share reloads the detail.
                        EventBus.getDefault().post(new AddRecipeSuccessEvent());
                    }
                });
    }

    private void stopShare() {
        loadingView.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getService().personalPrescriptionStopShare(recipeId).compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingView.hide();
                    }

                    @Override
                    public void onSuccess(BaseResponse bean) {
                        // Same reload path as a share: the posted event reaches
                        // `onAddRecipeSuccess`, and the reload's `onComplete` hides the loader.
                        EventBus.getDefault().post(new AddRecipeSuccessEvent());
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddSuccess(PersonalRecipeChangedEvent myEvent) {
        // Reloads with the same id. The reload hides `loadingView` when it completes.
        loadDetail(recipeId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddRecipeSuccess(AddRecipeSuccessEvent recipeEvent) {
        loadDetail(recipeId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignPath(ElectronicSignatureActivity.SignatureResultEvent event) {
        // Stores the returned signature path and retries the direct share.
        if (event != null) {
            signaturePath = event.data.path;
            requestDirectShare();
        }
    }

    private void loadDetail(String id) {
        // Flag 11 reads `getUsualRecipeDetail`; every other flag reads `getPersonalRecipeDetail`.
        // The endpoint must agree with the layout chosen in `initViews`.
        ApiService apiService = RetrofitClient.getInstance().getService();
        (flag == 11 ? apiService.getUsualRecipeDetail(id) : apiService.getPersonalRecipeDetail(id))
                .compose(RetrofitClient.applySchedulers())
                .compose(RecipeDetailActivity.this.<RecipeDetailResponse>bindToLifecycle())
                .subscribe(new BaseObserver<RecipeDetailResponse>() {
                    @Override
                    public boolean onApiExceptionError(ApiException apiException) {
                        // Code 16020 shows the server's message in a one-button dialog that cannot
                        // be dismissed by back or an outside touch, and marks the error handled.
                        if(apiException.code==16020){
                            new ConfirmDialog(context)
                                    .setMessage(apiException.message)
                                    .setSingleButton("我知道了",null)
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .show();
                            return true;
                        }
                        return super.onApiExceptionError(apiException);
                    }

                    @Override
                    public void onSuccess(RecipeDetailResponse response) {
                        // A response without data leaves the previous `detailData` and views as
                        // they were, so `onViewClicked` keeps acting on the last good load.
                        if (response.data != null) {
                            detailData = response.data;
                            bindDetail(detailData);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // This is where the loader is hidden after the initial load and after each
                        // event-driven reload.
                        loadingView.hide();
                    }
                });
    }

    private RecipeDetailResponse.DataBean detailData;
    private ConfirmDialog messageDialog;

    /**
     * Fills every section from one response. It runs on each reload, so lists are replaced rather
     * than appended.
     */
    private void bindDetail(RecipeDetailResponse.DataBean data) {
        nsvRecipeDetail.setVisibility(View.VISIBLE);
        llBtnMenu.setVisibility(View.VISIBLE);
        tvRecipeStatus.setVisibility(View.GONE);
        recipeTitle = data.title;
        tvRecipeName.setText(data.title);
        tvTreatment.setText(data.treat);
        tvTime.setText(data.created_at);
        tvEditTime.setText(TextUtils.isEmpty(data.auditTime) ? "-" : data.auditTime);

        // Comma-separated labels become chips; "a,b" gives two labels. An empty `labelName` gives
        // one empty label, because `split` on "" returns a single empty string.
        String[] strings = data.labelName.split(",");
        List<String> diseaseNames = Arrays.asList(strings);
        if (diseaseNames == null) {
            diseaseNames = new ArrayList<>();
        }
        // Clear then `addAll`, so `diseaseAdapter` keeps the list it was built with and sees the
        // new contents after the notify.
        diseaseLabels.clear();
        diseaseLabels.addAll(diseaseNames);
        diseaseAdapter.notifyDataSetChanged();

        //处理数据
        if (data.meidcines != null) {
            for (int i = 0; i < data.meidcines.size(); i++) {
                // A medicine gets `isSign` 1 when its `againstList` has entries or its
                // `overQuantityList` is present at all. For example, an empty `againstList` with a
                // non-null `overQuantityList` still marks it. The flag is set before `setNewData`,
                // so the layout receives already-marked items.
                if (data.meidcines.get(i).againstList.size() > 0||data.meidcines.get(i).overQuantityList!=null) {
                    data.meidcines.get(i).isSign = 1;
                }
            }
        }
        medicineListLayout.setNewData(data.meidcines);

        //验方
        if (flag == 22 || flag == 33) {
            // Same split rule as the labels; `roomNames` exists here because `initViews` created
            // it for these two flags.
            String[] names = data.departmentName.split(",");
            List<String> roomList = Arrays.asList(names);
            if (roomList == null) {
                roomList = new ArrayList<>();
            }
            roomNames.clear();
            roomNames.addAll(roomList);
            roomAdapter.notifyDataSetChanged();

            tvMedicineName.setText(data.medicineTypeName);
            // A price of 30 is shown as "30元/次".
            tvPrice.setText(data.price + "元/次");
            // `llRemark` and `llEnclosure` are only ever made visible here, never hidden again.
            if (StringUtils.isNotEmpty(data.description)) {
                llRemark.setVisibility(View.VISIBLE);
                tvRemarks.setText(data.description);
            }
            if (StringUtils.isNotEmpty(data.attachment)) {
                llEnclosure.setVisibility(View.VISIBLE);
                // Each comma-separated file name is prefixed with `attachmentDomain` to form its
                // url. For example, domain "D/" and attachment "a.jpg,b.jpg" give "D/a.jpg" and
                // "D/b.jpg", while the bare name is kept as well.
                String[] files = data.attachment.split(",");
                ArrayList<UploadImageBean> images = new ArrayList<>();
                for (int i = 0; i < files.length; i++) {
                    String image = files[i];
                    String url = data.attachmentDomain + image;
                    images.add(new UploadImageBean(0, image, url));
                }
                enclosureAdapter.setNewData(images);
            }

            if (flag == 22) {
                // Audit state 0 shows "发布" and "编辑"; any other state hides the left button and
                // turns the right one into "取消发布". These labels mirror the branch in
                // `onViewClicked`.
                if (data.auditFlag == 0) {
                    tvRecipeStatus.setVisibility(View.VISIBLE);
                    tvRecipeStatus.setText(data.auditFlagName);
                    tvLeftBtn.setVisibility(View.VISIBLE);
                    tvLeftBtn.setText("发布");
                    tvRightBtn.setText("编辑");
                } else {
                    tvRecipeStatus.setVisibility(View.VISIBLE);
                    tvRecipeStatus.setText(data.auditFlagName);
                    tvLeftBtn.setVisibility(View.GONE);
                    tvRightBtn.setText("取消发布");
                }
                //审核不通过或禁用
                if (data.auditFlag == -1 || "禁用".equals(data.auditFlagName)) {
                    llReason.setVisibility(View.VISIBLE);
                    if ("禁用".equals(data.auditFlagName)) {
                        tvReasonLeft.setText("禁用原因：");
                        tvReason.setText(data.disableDesc);
                    } else {
                        tvReason.setText(data.auditCause);
                    }
                    tvLeftBtn.setVisibility(View.GONE);
                    tvRightBtn.setText("编辑");
                } else {
                    llReason.setVisibility(View.GONE);
                }
            }
        } else {
            // Flag 11 only: `updated_at` replaces the audit time shown at the top of `bindDetail`,
            // or the whole row is hidden when it is empty.
            if (!StringUtils.isEmpty(data.updated_at)) {
                tvEditTime.setText(data.updated_at);
            } else {
                llEditTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Per-flag setup happens before the first load, so `bindDetail` can rely on the adapters and
     * lists created here.
     */
    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(this::finish);
        diseaseLabels = new ArrayList<>();
        diseaseAdapter = new RecipeLabelAdapter(diseaseLabels);
        FlexboxLayoutManager diseaseLayoutManager = new FlexboxLayoutManager(context);
        diseaseLayoutManager.setFlexDirection(FlexDirection.ROW);
        // Rows wrap, so labels flow onto new lines instead of scrolling sideways.
        diseaseLayoutManager.setFlexWrap(FlexWrap.WRAP);
        rvDisease.setLayoutManager(diseaseLayoutManager);
        rvDisease.setAdapter(diseaseAdapter);

        // Attachments show in a three-column grid, read-only because delete is turned off.
        rvEnclosure.setLayoutManager(new GridLayoutManager(context, 3));
        enclosureAdapter = new EnclosureImageAdapter(requestManager);
        enclosureAdapter.setShowDelete(false);
        rvEnclosure.setAdapter(enclosureAdapter);
        enclosureAdapter.setOnItemClickListener((adapter, view, position) -> previewImages(adapter, view, position));
        switch (flag) {
            case 11:
                //常用方
                titleBarView.setTitle("常用方详情");
                // For this doctor type the publish button is hidden; its text is still set below
                // but never shown.
                if("frontenddoctor".equals(SPUtils.getInstance().getString("DoctorType"))){
                    tvLeftBtn.setVisibility(View.GONE);
                }
                tvLeftBtn.setText("发布为验方");
                tvRightBtn.setText("编辑");
                llRoom.setVisibility(View.GONE);
                llPrice.setVisibility(View.GONE);
                tvEditTimeTitle.setText("上次修改时间:");
                break;
            case 22:
            case 33:
                //验方
                roomNames = new ArrayList<>();
                roomAdapter = new RecipeLabelAdapter(roomNames);
                FlexboxLayoutManager roomLayoutManager = new FlexboxLayoutManager(context);
                roomLayoutManager.setFlexDirection(FlexDirection.ROW);
                roomLayoutManager.setFlexWrap(FlexWrap.WRAP);
                rvRoom.setLayoutManager(roomLayoutManager);
                rvRoom.setAdapter(roomAdapter);
                titleBarView.setTitle("验方详情");
                llRoom.setVisibility(View.VISIBLE);
                llPrice.setVisibility(View.VISIBLE);
                // Invoke mode keeps only the left button and relabels it "调用", which
                // `onViewClicked` routes to `showInvokeDialog`.
                if (flag == 33) {
                    tvRightBtn.setVisibility(View.GONE);
                    tvLeftBtn.setText("调用");
                }
                llMedicineType.setVisibility(View.VISIBLE);
                tvEditTimeTitle.setText("审核时间:");
                break;
        }
        // The loader stays up until `loadDetail`'s `onComplete`.
        loadingView.show();
        loadDetail(recipeId);
    }

    /**
     * Collects every attachment url in adapter order and opens a non-checkable gallery at the
     * tapped position. The list and the position therefore share the same indexing.
     */
    private void previewImages(BaseQuickAdapter adapter, View view, int position) {
        ArrayList<String> previewImgList = new ArrayList<>();
        for (int i = 0; i < enclosureAdapter.getData().size(); i++) {
            previewImgList.add(enclosureAdapter.getData().get(i).url);
        }
        GalleryWrapper albumFile = (GalleryWrapper) com.yanzhenjie.album.Album.gallery(context)
                .widget(ResourceUtils.createAlbumWidget(context, "查看大图"))
                .checkable(false)
                .currentPosition(position);
        albumFile.checkedList(previewImgList).start();
    }

    public static void start(Context context, String recipeId, int flag) {
        // Passes an empty oid, which is fine for flags 11 and 22; only flag 33 reads it.
        startWithOid(context, "",recipeId,flag);
    }
    /**
     * The extra keys "id", "Oid" and "flag" must match the names read in `onCreate`.
     */
    public static void startWithOid(Context context,String oid,String recipeId,int flag) {
        Intent intent = new Intent(context, RecipeDetailActivity.class);
        intent.putExtra("id", recipeId);
        intent.putExtra("Oid", oid);
        intent.putExtra("flag", flag);

        context.startActivity(intent);
    }
}
