/*
 * Runs the complaint form for one order, whose id arrives as the Oid intent extra. Complaint types
 * load from the service into a multi-select list. Up to five voucher images are picked from the
 * album and uploaded one by one. Ticked type ids live in selectedTypeIds, which the row adapter
 * reads when drawing each check mark. The voucher adapter holds the uploaded images plus a
 * trailing add placeholder. Submitting checks that a type and detail text are present, joins type
 * ids and image paths into comma-separated strings, and posts them with the order id; on success
 * it returns to or opens the record screen.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.UploadResponse;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsultationComplaintType;
import com.evvorix.xuanyuyi.data.bean.prescription.UploadImageBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consulting.EnclosureImageAdapter;
import com.evvorix.xuanyuyi.upload.CosImageUploader;
import com.evvorix.xuanyuyi.util.ResourceUtils;
import com.evvorix.xuanyuyi.util.SimpleTextWatcher;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.List;

public class ConsulationComplaintActivity extends BaseActivity {

    @BindView(R.id.titleBarView)
    TitleBarView titleBarView;
    @BindView(R.id.rv_complaint_type)
    RecyclerView rvComplaintType;
    @BindView(R.id.ll_complaint_type)
    LinearLayout llComplaintType;
    @BindView(R.id.et_detail_content)
    EditText etDetailContent;
    @BindView(R.id.ll_detail_content)
    LinearLayout llDetailContent;
    @BindView(R.id.rv_complaint_voucher)
    RecyclerView rvComplaintVoucher;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_complaint_type)
    TextView tvComplaintType;
    @BindView(R.id.tv_detail_content)
    TextView tvDetailContent;
    @BindView(R.id.loadingView)
    LoadingView loadingView;
    @BindView(R.id.tv_detail_content_count)
    TextView tvDetailContentCount;

    private EnclosureImageAdapter voucherAdapter;
    private ComplaintTypeAdapter typeAdapter;

    /**
     * Seeds voucherAdapter with the placeholder; after that the activity reads and edits the
     * voucher list only through the adapter's getData, addData and remove calls.
     */
    private ArrayList<UploadImageBean> voucherList = new ArrayList<>();
    /**
     * Ids of the ticked complaint types, in click order; each id appears at most once because a
     * click either adds it or removes it. ComplaintTypeAdapter.convert also reads this list.
     */
    private ArrayList<String> selectedTypeIds = new ArrayList<>();

    /**
     * Order id from the Oid extra; here it is used only as the first argument of the complaint
     * request.
     */
    private String oid = "";

    /**
     * Number of uploads started but not yet completed; the loading view stays visible while it is
     * above zero.
     */
    private int pendingUploads = 0;

    /**
     * Opens this screen with the order id stored under the Oid key that onCreate reads back.
     */
    public static void start(Context context, String oid) {
        Intent intent = new Intent(context, ConsulationComplaintActivity.class);
        intent.putExtra("Oid", oid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulting_complaint);
        ButterKnife.bind(this);
        oid = getIntent().getStringExtra("Oid");
        if(StringUtils.isEmpty(oid)) {
            ToastUtils.showShort("订单ID为空");
            finish();
        }
        initViews();
    }

    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(() -> {
            finish();
        });

        StringUtils.markRequired(tvComplaintType, tvDetailContent);

        // The voucher grid shows three thumbnails per row.
        rvComplaintVoucher.setLayoutManager(new GridLayoutManager(context, 3));
        voucherAdapter = new EnclosureImageAdapter(requestManager);
        rvComplaintVoucher.setAdapter(voucherAdapter);

        // Placeholder item (type 1) that opens the album
        voucherList.add(new UploadImageBean(UploadImageBean.ADD, "", ""));
        voucherAdapter.setNewData(voucherList);
        voucherAdapter.setOnItemClickListener((adapter, view, position) -> {
            onVoucherItemClick(adapter, view, position);
        });

        voucherAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onVoucherChildClick(adapter, view, position);
        });

        etDetailContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 1000, e.g. 12 characters shows 12/1000; this
                // listener only displays the count and does not cap the input.
                tvDetailContentCount.setText(String.format("%s/1000", s.length()));
            }
        });

        typeAdapter = new ComplaintTypeAdapter();
        rvComplaintType.setLayoutManager(new LinearLayoutManager(context));
        rvComplaintType.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener((adapter, view, position) -> onTypeItemClick(adapter, view, position));

        // Types load asynchronously, so until the response arrives the list is empty and submit
        // stops at the select-type message.
        loadComplaintTypes();
    }

    /**
     * Starts one upload per picked file without waiting for the earlier ones. Each success inserts
     * its image at position 0, so the newest shows first and the placeholder stays last.
     */
    private void uploadImages(ArrayList<AlbumFile> mAlbumFiles) {
        for (AlbumFile mAlbumFile : mAlbumFiles) {
            // Each file shows the loading view, and it hides again once the last pending upload completes.
            pendingUploads++;
            loadingView.setVisibility(View.VISIBLE);
            CosImageUploader.getInstance().upload(context, mAlbumFile.getPath(), "doctor/record/", new CosImageUploader.SimpleUploadCallback() {
                @Override
                public void onUploadSuccess(UploadResponse.DataBean url) {
                    // Example: with only the placeholder the album allows 5 picks, and after 5
                    // successes the list holds 5 images plus the placeholder, size 6. The
                    // placeholder is then removed and no add tile remains.
                    voucherAdapter.addData(0, new UploadImageBean(0, url.path, url.url));
                    // At six items the last one (the placeholder) is dropped
                    if (voucherAdapter.getData().size() == 6) {
                        voucherAdapter.remove(voucherAdapter.getData().size() - 1);
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    // Decrements first, then compares; resetting to zero keeps the counter from
                    // going negative if completions outnumber starts.
                    if (--pendingUploads <= 0) {
                        pendingUploads = 0;
                        loadingView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Fills the type list from the service; a null or empty list leaves the adapter unchanged.
     */
    private void loadComplaintTypes() {
        RetrofitClient.getInstance().getService().consultationComplaintType()
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<ConsultationComplaintType>() {
                    @Override
                    public void onSuccess(ConsultationComplaintType t) {
                        List<ConsultationComplaintType.DataBean> data = t.data;
                        if (data != null && data.size() > 0) {
                            typeAdapter.setNewData(data);
                        }
                    }
                });
    }

    /**
     * Posts the complaint for oid with the already joined type ids and image paths; showLoading
     * here is paired with dismissLoading in onComplete.
     */
    private void submitComplaint(String typeIds, String images, String content) {
        showLoading();
        RetrofitClient.getInstance().getService().consultationComplain(oid,typeIds, images, content)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<Object>() {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(Object s) {
                        // This branches on ActivityUtils.isActivityExistsInStack for the record screen class. Only the else branch
                        // starts it anew. In both branches this screen is not finished here.
                        if(ActivityUtils.isActivityExistsInStack(ConsulationRecordActivity.class)){
                            ActivityUtils.finishToActivity(ConsulationRecordActivity.class,false);
                        }else{
                            ConsulationRecordActivity.start(context);
                        }
                    }
                });

    }

    /**
     * Only the placeholder reacts to a tap, and image items ignore it. The pick limit fills the
     * list up to six entries, e.g. two images plus the placeholder (size 3) allows 3 more picks.
     */
    private void onVoucherItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof UploadImageBean) {
            if (((UploadImageBean) item).type == UploadImageBean.ADD) {
                openAlbum(6 - voucherAdapter.getData().size());
            }
        }
    }

    /**
     * Handles the delete icon on an item. After removal the placeholder is appended at the end if
     * it was gone, e.g. deleting one of five images leaves four images plus the placeholder, so
     * the album again allows one pick.
     */
    private void onVoucherChildClick(BaseQuickAdapter adapter, View view, int position) {

        if (view.getId() == R.id.iv_delete) {
            voucherAdapter.remove(position);

            // Re-add the placeholder if it is no longer present
            List<UploadImageBean> data = voucherAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).type == UploadImageBean.ADD) {
                    return;
                }
            }

            voucherAdapter.addData(new UploadImageBean(UploadImageBean.ADD, "", ""));
        }
    }

    /**
     * Opens the multi-choice image picker with the camera enabled and at most lavel selections,
     * then passes the picked files to uploadImages.
     */
    private void openAlbum(int lavel) {
        Album.image(context)
                .multipleChoice()
                .camera(true)
                .selectCount(lavel)
                .widget(ResourceUtils.createAlbumWidget(context.getApplicationContext()))
                .onResult(mAlbumFiles -> {
                    uploadImages(mAlbumFiles);
                }).start();
    }

    /**
     * Toggles the tapped type in selectedTypeIds and redraws every row, so convert shows the new
     * selection state.
     */
    private void onTypeItemClick(BaseQuickAdapter adapter, View view, int position) {
        ConsultationComplaintType.DataBean item = (ConsultationComplaintType.DataBean) adapter.getItem(position);
        if (selectedTypeIds.contains(item.id)) {
            selectedTypeIds.remove(item.id);
        } else {
            selectedTypeIds.add(item.id);
        }
        typeAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        // At least one type is required; this check also ensures typeBuilder is non-empty when
        // substring(1) runs below.
        if (selectedTypeIds.size() == 0) {
            ToastUtils.showShort("请选择投诉类型!");
            return;
        }

        // Only an empty field is rejected; text made only of spaces passes.
        if(etDetailContent.getText().length() == 0) {
            ToastUtils.showShort("请输入详情描述!");
            return;
        }

        // Builds a string that starts with a comma, then drops the first comma, e.g. ids 3 then 7
        // give ,3,7 and then 3,7.
        StringBuilder typeBuilder = new StringBuilder();
        for (int i = 0; i < selectedTypeIds.size(); i++) {
            typeBuilder.append("," + selectedTypeIds.get(i));
        }
        String types = typeBuilder.substring(1);

        // Only uploaded images are appended, and the placeholder is skipped. The list is never
        // empty here, because the placeholder is kept or re-added until five images replace it.
        List<UploadImageBean> data = voucherAdapter.getData();
        StringBuilder voucherBuilder = new StringBuilder();
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).type == UploadImageBean.ADD) {
                    continue;
                }
                voucherBuilder.append("," + data.get(i).filePath);
            }
        }
        // substring(1) drops the leading comma. With no image appended, images stays empty.
        String images = voucherBuilder.length() > 0 ? voucherBuilder.substring(1) : "";

        // The detail text is sent as typed, without trimming.
        submitComplaint(types,images,etDetailContent.getText().toString());
    }

    /**
     * Row adapter for complaint types; as a non-static inner class it reads the activity's
     * selectedTypeIds directly.
     */
    private class ComplaintTypeAdapter extends BaseQuickAdapter<ConsultationComplaintType.DataBean, BaseViewHolder> {

        public ComplaintTypeAdapter() {
            super(R.layout.item_recipe_evaluate);
        }

        @Override
        protected void convert(BaseViewHolder helper, ConsultationComplaintType.DataBean item) {
            ImageView imageView = helper.getView(R.id.iv_item);
            helper.setText(R.id.tv_item, item.name);
            // The icon's selected state follows membership in selectedTypeIds and is refreshed on
            // each notifyDataSetChanged.
            imageView.setSelected(selectedTypeIds.contains(item.id));
        }
    }
}
