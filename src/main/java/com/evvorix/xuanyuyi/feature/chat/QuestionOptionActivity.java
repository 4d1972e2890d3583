/*
 * Shows a questionnaire screen made of a list of default options (a text description plus picture
 * slots) and a list of template questions, and in type 0 submits the answers for an order.
 * readIntent chooses the loading path by type: type 0 or 1 loads the template and the default
 * options, and type 2 loads a saved questionnaire detail. Submitting gathers the description and
 * the local pictures per slot into picsByType and blocks on any unanswered choice question. It
 * then uploads the pictures one at a time through uploadNextPic and uploadPic, appending each
 * returned path to a SubmitForm, and finally sends the form. A successful send launches the
 * consultation call, posts an OrderStateEvent and closes the screen.
 */
package com.evvorix.xuanyuyi.feature.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.UploadResponse;
import com.evvorix.xuanyuyi.data.bean.chat.QuestionOptionDefault;
import com.evvorix.xuanyuyi.data.bean.mine.QuestionOptionDetailBean;
import com.evvorix.xuanyuyi.data.bean.mine.QuestionTemplateDetailBean;
import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.common.event.OrderStateEvent;
import com.evvorix.xuanyuyi.feature.chat.adapter.QuestionOptionQuestionAdapter;
import com.evvorix.xuanyuyi.feature.chat.adapter.QuestionOptionSelImageAdapter;
import com.evvorix.xuanyuyi.feature.chat.sheet.ChatBottomSheet;
import com.evvorix.xuanyuyi.feature.consultation.TRTCConsultationLaunchActivity;
import com.evvorix.xuanyuyi.upload.CosImageUploader;
import com.evvorix.xuanyuyi.util.NumberUtils;
import com.evvorix.xuanyuyi.util.ResourceUtils;
import com.evvorix.xuanyuyi.util.SimpleTextWatcher;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The loaders started from readIntent use questionAdapter and optionAdapter in their callbacks,
 * and setupRecyclerViews creates those adapters right after readIntent in onCreate.
 */
public class QuestionOptionActivity extends BaseActivity {

    /**
     * Every field starts as an empty string, so appendPicPath's first append adds no leading
     * comma. submitQuestionOption sends the activity's own orderId and questionId, not this
     * object's copies.
     */
    public class SubmitForm {
        public String orderId = "";
        public String title = "";
        public String remark = "";
        public String tonguePics = "";
        public String facePics = "";
        public String diagnosisPics = "";
        public String questionAnswers = "";
        public String questionId = "";
    }

    /**
     * These three keys index picsByType, and uploadNextPic drains them in this order: tongue, then
     * face, then diagnosis.
     */
    private final String tongueKey = "tongue";
    private final String faceKey = "face";
    private final String diagnosisKey = "diagnosis";
    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    /**
     * Rebuilt on each submit. uploadNextPic removes entries from these lists as it uploads them,
     * so they act as queues.
     */
    private HashMap<String, List<String>> picsByType;
    private QuestionOptionQuestionAdapter questionAdapter;
    private OptionItemAdapter optionAdapter;
    /**
     * Only used to build questionAdapter. Submitting reads questionAdapter.getData(), which
     * setNewData replaces once the network results arrive.
     */
    private List<QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean> questionList;

    @BindView(R.id.rv_question_option)
    RecyclerView rvQuestionOption;
    @BindView(R.id.rv_question_option_question)
    RecyclerView rvQuestionOptionQuestion;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.rl_submit)
    RelativeLayout rlSubmit;

    private String questionId;
    private String orderId;
    private PatientInfo patientInfo;
    private String doctorId;
    private String complaint;
    /**
     * Type 0 is editable and shows the submit bar. Type 1 shows the same data read-only. Type 2
     * loads a saved questionnaire and hides empty picture sections.
     */
    private int pageType;
    private String patientId;
    private String medicalRecordId;

    /**
     * The extra keys match those written by startForTemplate and startForOrder. A type other than
     * 0, 1 or 2 loads nothing.
     */
    private void readIntent() {
        questionId = getIntent().getStringExtra("id");
        orderId = getIntent().getStringExtra("oId");
        patientInfo = getIntent().getParcelableExtra("PatientInfo");
        doctorId = getIntent().getStringExtra("DoctorId");
        complaint = getIntent().getStringExtra("Complaint");
        pageType = getIntent().getIntExtra("type", 0);
        patientId = getIntent().getStringExtra("patientId");
        medicalRecordId = getIntent().getStringExtra("mid");
        if (this.pageType == 0 || this.pageType == 1) {
            loadQuestionTemplate();
            loadDefaultOptions();
        } else if (this.pageType == 2) {
            loadQuestionDetail();
        }
    }

    /**
     * A response without the success code, or with null data, leaves the title and list untouched.
     * A null question list becomes an empty one, so the adapter never gets null.
     */
    private void loadQuestionTemplate() {
        RetrofitClient.getInstance().getService().getQuestionTemplateDetail(questionId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<QuestionTemplateDetailBean>() {
                    @Override
                    public void onSuccess(QuestionTemplateDetailBean response) {
                        if (response.code == BaseResponse.SUCCESS) {
                            QuestionTemplateDetailBean.DataBean data = response.data;
                            if (data != null) {
                                titleBarView.setTitle(data.title);
                                List<QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean> questionTemplateList = response.data.questionTemplateList;
                                if (questionTemplateList == null) {
                                    questionTemplateList = new ArrayList<>();
                                }
                                questionAdapter.setNewData(questionTemplateList);
                            }
                        }
                    }
                });
    }

    /**
     * The description and the tongue, face and diagnosis picture options that submit reads.
     */
    private void loadDefaultOptions() {
        RetrofitClient.getInstance().getService().questionOptionDefault()
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<QuestionOptionDefault>() {
                    @Override
                    public void onSuccess(QuestionOptionDefault response) {
                        // The option list is replaced only when the code, the data and the list
                        // are all present. Otherwise it stays empty, and submitting then has no
                        // remark and no pictures.
                        if (response.code == BaseResponse.SUCCESS && response.data != null && response.data.defaultList != null) {
                            optionAdapter.setNewData(response.data.defaultList);
                        }
                    }
                });
    }

    /**
     * Only "radio" and "checkbox" questions are checked; other types never block submitting. A
     * choice counts as answered when any option has isDefault equal to 1. Example: [text, radio
     * with no default, checkbox with a default] returns 1, and the toast then shows question 2.
     * Returns -1 when nothing is missing.
     */
    private int findFirstUnansweredIndex(List<QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean> list) {
        for (int i = 0; i < list.size(); i++) {
            QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean bean = list.get(i);
            List<QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean.OptionBean> options = bean.option;
            if ("radio".equals(bean.type) || "checkbox".equals(bean.type)) {
                boolean hasAnswer = false;
                for (QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean.OptionBean optionBean : options) {
                    if (optionBean.isDefault == 1) {
                        hasAnswer = true;
                        break;
                    }
                }
                if (!hasAnswer) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_option);
        // Views must be bound before the title listener and the adapters can use them.
        ButterKnife.bind(this);
        this.titleBarView.setOnLeftBtnClickListener(() -> QuestionOptionActivity.this.finish());
        this.readIntent();
        setupRecyclerViews();
        bindListeners();
    }

    private void bindListeners() {
        this.btnSubmit.setOnClickListener(this::onSubmitClick);
    }

    private void setupRecyclerViews() {
        // The submit bar exists only for type 0. Types 1 and 2 cannot submit.
        this.rlSubmit.setVisibility(this.pageType == 0 ? View.VISIBLE : View.GONE);

        //问诊单选项
        this.rvQuestionOption.setLayoutManager(new LinearLayoutManager(this.context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        this.optionAdapter = new OptionItemAdapter();
        this.rvQuestionOption.setAdapter(this.optionAdapter);
        //问诊单问题
        this.questionList = new ArrayList<>();
        this.rvQuestionOptionQuestion.setLayoutManager(new LinearLayoutManager(this.context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The question adapter receives pageType, so it can decide itself whether answers are
        // editable.
        this.questionAdapter = new QuestionOptionQuestionAdapter(this.pageType, this.questionList, this.requestManager);
        this.rvQuestionOptionQuestion.setAdapter(this.questionAdapter);
    }

    /**
     * The steps run in order: check the order id, collect the pictures, check the answers,
     * serialize the answers, then start the upload chain. Only the last step of that chain sends
     * the form.
     */
    private void onSubmitClick(final View view) {
        // This returns before the loading view is shown, so there is nothing to hide.
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.showShort("订单id为空");
            return;
        }
        // The loading view is hidden again on an unanswered question or a send error. On success
        // the activity finishes instead.
        this.loadingView.setVisibility(View.VISIBLE);

        SubmitForm saveBean = new SubmitForm();

        this.picsByType = new HashMap<>();
        saveBean.orderId = orderId;
        saveBean.questionId = questionId;
        saveBean.title = this.titleBarView.getTitle();
        List<QuestionOptionDefault.DataBean.DefaultListBean> optionList = this.optionAdapter.getData();
        // picIdx counts only the picture options, in list order. Example: [text, pic, pic, pic]
        // sets the remark from the text option, then maps the pictures to the tongue, face and
        // diagnosis keys. A type-1 option sets remark, so the last text option wins.
        int picIdx = 0;
        for (QuestionOptionDefault.DataBean.DefaultListBean bean : optionList) {
            if (bean.type == 1) {
                saveBean.remark = bean.text == null ? "" : bean.text;
            } else {
                String key = this.tongueKey;
                switch (picIdx) {
                    case 0:
                        key = this.tongueKey;
                        break;
                    case 1:
                        key = this.faceKey;
                        break;
                    case 2:
                        key = this.diagnosisKey;
                        break;
                }
                List<String> picList = this.picsByType.get(key);
                if (picList == null) {
                    picList = new ArrayList<>();
                } else {
                    picList.clear();
                }
                // The copy is owned by picsByType, so the uploads that consume it leave bean.pics,
                // which the grids show, untouched.
                picList.addAll(bean.pics);
                this.picsByType.put(key, picList);
                ++picIdx;
            }
        }

        List<QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean> questionList = this.questionAdapter.getData();
        int firstUnansweredIdx = this.findFirstUnansweredIndex(questionList);
        // The pictures are already collected at this point, but nothing has been uploaded yet, so
        // an early return costs no network work.
        if (firstUnansweredIdx != -1) {
            ToastUtils.showShort("请填写问诊单第" + (firstUnansweredIdx + 1) + "问题");
            this.loadingView.setVisibility(View.GONE);
            return;
        }
        // The whole question list is serialized with Gson, including each option's isDefault flag
        // that marks the chosen answers.
        saveBean.questionAnswers = com.blankj.utilcode.util.GsonUtils.toJson(questionList);

        uploadNextPic(saveBean);
    }

    /**
     * No order id is passed, so a type-0 screen opened this way stops at the empty order id check
     * when submitting.
     */
    public static void startForTemplate(Context context, String questionId, int type, PatientInfo patientInfo) {
        Intent intent = new Intent(context, QuestionOptionActivity.class);
        intent.putExtra("id", questionId);
        intent.putExtra("PatientInfo", patientInfo);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * This entry point always opens type 0, the only type with a submit bar.
     */
    public static void startForOrder(Context context, String questionId, String orderId, String doctorId, String patientId, String medicalRecordId, String complaint, PatientInfo patientInfo) {
        Intent intent = new Intent(context, QuestionOptionActivity.class);
        intent.putExtra("id", questionId);
        intent.putExtra("PatientInfo", patientInfo);
        intent.putExtra("oId", orderId);
        intent.putExtra("Complaint", complaint);
        intent.putExtra("DoctorId", doctorId);
        intent.putExtra("patientId", patientId);
        intent.putExtra("mid", medicalRecordId);
        intent.putExtra("type", 0);
        context.startActivity(intent);
    }

    /**
     * The picture fields hold the comma-joined uploaded paths built by appendPicPath. On error
     * only the loading view is hidden, so the user can tap submit again, and that rebuilds the
     * form from scratch.
     */
    private void submitQuestionOption(SubmitForm saveBean) {
        RetrofitClient.getInstance().getService().addQuestionOption(this.orderId, this.questionId, saveBean.title, saveBean.remark,
                saveBean.questionAnswers, saveBean.tonguePics, saveBean.facePics, saveBean.diagnosisPics)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        QuestionOptionActivity.this.loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The call is launched with the doctor, order, patient and medical record
                        // ids from the intent, plus an empty string and 1.
                        TRTCConsultationLaunchActivity.startConsultationCall(QuestionOptionActivity.this.context,
                                QuestionOptionActivity.this.doctorId, QuestionOptionActivity.this.orderId,
                                QuestionOptionActivity.this.patientId,
                                QuestionOptionActivity.this.medicalRecordId,
                                "", 1);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new OrderStateEvent());

                        QuestionOptionActivity.this.finish();
                    }
                });
        Log.e("xxx", "saveBean: " + saveBean.questionAnswers + "::::"+saveBean.diagnosisPics+":::");
    }

    /**
     * Used only for type 2. The title comes from questionnaireName, and loadDefaultOptions is not
     * called, so optionAdapter stays empty on this page.
     */
    private void loadQuestionDetail() {
        RetrofitClient.getInstance().getService().seeQuestionTemplateDetail(questionId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<QuestionOptionDetailBean>() {
                    @Override
                    public void onSuccess(QuestionOptionDetailBean response) {
                        titleBarView.setTitle(response.data.questionnaireName);
                        List<QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean> questionTemplateList = response.data.questionTemplateList;
                        questionAdapter.setNewData(questionTemplateList);
                    }
                });
    }

    /**
     * Layouts are registered per item type: 1 is a text field and 2 is a picture grid. The same
     * beans are later read by onSubmitClick.
     */
    private class OptionItemAdapter extends BaseMultiItemQuickAdapter<QuestionOptionDefault.DataBean.DefaultListBean, BaseViewHolder> {

        public OptionItemAdapter() {
            super(null);
            addItemType(1, R.layout.view_option_text);
            addItemType(2, R.layout.view_option_pic);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuestionOptionDefault.DataBean.DefaultListBean item) {

            // Each bind builds a fresh grid list and a new QuestionOptionSelImageAdapter. The
            // beans, not the grid, hold the picture state.
            if (item.type == 2) {  //图片
                helper.setText(R.id.tv_title, item.title + "：(" + item.information + ")");
                RecyclerView rvPic = helper.getView(R.id.rv_pic);
                rvPic.setLayoutManager(new GridLayoutManager(mContext, 3));
                List<String> picList = new ArrayList<>(item.pics == null ? new ArrayList<>() : item.pics);
                // In type 0 an "add_pic" tile is appended while fewer than max pictures exist,
                // then item.picture is appended. Example: max "3" with pics [p1] gives [p1,
                // add_pic, picture], and with pics [p1, p2, p3] gives [p1, p2, p3, picture].
                if (QuestionOptionActivity.this.pageType == 0) {  // 可上传
                    if (picList.size() < NumberUtils.parseInt(item.max)) {
                        if ((picList.size() == 0 || !picList.get(picList.size() - 1).equals("add_pic"))) {
                            picList.add("add_pic");
                        }
                    }
                    picList.add(item.picture);
                } else if (QuestionOptionActivity.this.pageType == 1) { // 只可查看
                    if (item.pics == null || item.pics.size() == 0) {
                        picList.add("add_pic");
                    }
                    picList.add(item.picture);
                }

                // In type 2 the grid holds only the stored pictures. With none, the section's
                // height is set to 0.
                boolean hideAdapter = QuestionOptionActivity.this.pageType == 2 && (item.pics == null || item.pics.size() == 0);

                View view = helper.getView(R.id.ll_pic);
                view.getLayoutParams().height = hideAdapter ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
                QuestionOptionSelImageAdapter adapter = new QuestionOptionSelImageAdapter(QuestionOptionActivity.this.requestManager, picList, QuestionOptionActivity.this.pageType == 0);
                adapter.setAddEnabled(QuestionOptionActivity.this.pageType != 2);
                // The listeners capture this bind's picList, so onPicItemClick sees the grid
                // contents, including the add tile and item.picture.
                adapter.setOnItemClickListener((adapter1, view1, position) -> onPicItemClick(adapter, item, picList, adapter1, view1, position));
                adapter.setOnItemChildClickListener((adapter12, v, position) -> onPicChildClick(item, adapter12, v, position));
                rvPic.setAdapter(adapter);
            } else if (item.type == 1) {  //文本
                helper.setText(R.id.tv_title, item.title + "：");
                TextView tvTextLen = helper.getView(R.id.tv_text_len);
                // The limit is item.max without its first two characters. The rest must parse as
                // an integer, or Integer.valueOf at the filter throws NumberFormatException. The
                // picture branch instead parses the whole item.max with NumberUtils.parseInt.
                String max = item.max.substring(2);
                tvTextLen.setText("0/" + max);
                EditText etOption = helper.getView(R.id.et_option);
                if (QuestionOptionActivity.this.pageType == 0) {  // 可编辑
                    etOption.setEnabled(true);
                } else { //不可编辑
                    etOption.setEnabled(false);
                }

                etOption.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(max))});

                etOption.setHint(item.information + "");
                // Item views are recycled, so the watcher from an earlier bind is taken from the
                // tag and removed. Otherwise typing would also overwrite that earlier item's text.
                Object oldWatcher = etOption.getTag(R.id.et_option);
                if (oldWatcher instanceof TextWatcher) {
                    etOption.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                // A non-empty complaint fills the option text only while it has not been set yet.
                if (StringUtils.isNotEmpty(QuestionOptionActivity.this.complaint) && StringUtils.isEmpty(item.text)) {
                    item.text = QuestionOptionActivity.this.complaint;
                    etOption.setText(QuestionOptionActivity.this.complaint);
                }
                // Writing into item.text keeps typed text across rebinds and is what onSubmitClick
                // reads as the remark.
                TextWatcher watcher = new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        tvTextLen.setText(String.format("%s/" + max, editable.length()));
                        item.text = editable.toString();
                    }
                };
                // The watcher is attached before the restoring setText, so the counter is
                // refreshed to the restored text's length.
                etOption.addTextChangedListener(watcher);
                etOption.setTag(R.id.et_option, watcher);
                if (!StringUtils.isEmpty(item.text)) {
                    etOption.setText(item.text);
                }

            }


        }

        /**
         * Position is an index into the grid list, not into optionBean.pics.
         */
        private void onPicItemClick(QuestionOptionSelImageAdapter adapter, QuestionOptionDefault.DataBean.DefaultListBean optionBean, List<String> picList, BaseQuickAdapter<?, ?> adapter1, View view, int position) {
            String pic = adapter.getItem(position);
            if (pic != null && pic.equals("add_pic")) {
                if (QuestionOptionActivity.this.pageType != 0) {
                    return;
                }
                // The selection count subtracts the grid size, and the grid includes the add tile
                // and item.picture, so the +2 cancels them. Example: max 3 with pics [p1] gives
                // the grid [p1, add_pic, picture], and 3 - 3 + 2 = 2 pictures still allowed.
                Album.image(mContext)
                        .multipleChoice()
                        .camera(true)
                        .selectCount(NumberUtils.parseInt(optionBean.max) - picList.size() + 2)
                        .widget(ResourceUtils.albumWidget(mContext))
                        .onResult(urls -> {
                            QuestionOptionActivity.OptionItemAdapter.this.addPics(optionBean, urls);
                        })
                        .onCancel(urls -> {

                        }).start();
            } else {
                // The preview list mirrors the grid without the add tile, so the position is
                // clamped to the last index. Example: with pics [p1], tapping item.picture at
                // position 2 gives checkedPics [p1, picture], so position 2 becomes 1.
                ArrayList<String> checkedPics = new ArrayList<>();
                checkedPics.addAll(optionBean.pics);
                if (adapter.getAddEnabled()) {
                    checkedPics.add(optionBean.picture);
                }
                Album.gallery(mContext)
                        .widget(ResourceUtils.titledAlbumWidget(mContext, "查看大图"))
                        .checkedList(checkedPics)
                        .checkable(false)
                        .currentPosition(position >= checkedPics.size() ? checkedPics.size() - 1 : position).start();
            }
        }

        /**
         * Only the ivClose child reacts. The delete sheet's listener removes the picture at this
         * grid position.
         */
        private void onPicChildClick(QuestionOptionDefault.DataBean.DefaultListBean item, BaseQuickAdapter<?, ?> adapter, View v, int position) {
            switch (v.getId()) {
                case R.id.ivClose:
                    ChatBottomSheet deleteDialog = ChatBottomSheet.newInstance();
                    deleteDialog.setListener(v1 -> removePic(item, position, deleteDialog, v1));
                    deleteDialog.show(QuestionOptionActivity.this.getSupportFragmentManager(), "delDialog");
                    break;
            }
        }

        /**
         * Each picture is compressed with Luban only to measure its size. notifyDataSetChanged
         * then rebinds, so every grid is rebuilt from the updated bean.
         */
        private void addPics(QuestionOptionDefault.DataBean.DefaultListBean optionBean, ArrayList<com.yanzhenjie.album.AlbumFile> urls) {
            for (com.yanzhenjie.album.AlbumFile url : urls) {
                List<File> files = null;
                try {
                    files = top.zibin.luban.Luban.with(this.mContext).load(url.getPath()).get();
                    // Files over 5 * 1024 * 1024 = 5,242,880 bytes are rejected. The path stored
                    // is url.getPath(), not the checked file. An IOException skips only that picture.
                    if (files.get(0).length() > 5 * 1024 * 1024) {
                        ToastUtils.showShort("上传的图片文件过大");
                    } else {
                        optionBean.pics.add(url.getPath());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            this.notifyDataSetChanged();
        }

        /**
         * The grid position can be used as an index into item.pics because stored pictures always
         * come first in the grid. Dismissing after the rebind closes the sheet.
         */
        private void removePic(QuestionOptionDefault.DataBean.DefaultListBean item, int position, ChatBottomSheet d, View v) {
            item.pics.remove(position);
            this.notifyDataSetChanged();
            d.dismiss();
        }
    }

    /**
     * Key 0 is tongue, 1 is face and 2 is diagnosis, matching uploadNextPic. An empty path is
     * skipped. Example: tonguePics "" plus "a" gives "a", and then adding "b" gives "a,b". The
     * method is synchronized on the activity.
     */
    private synchronized void appendPicPath(final int key, SubmitForm saveBean, final String path) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        switch (key) {
            case 2:
                StringBuilder picPathBuilder3 = new StringBuilder(saveBean.diagnosisPics);
                if (!picPathBuilder3.toString().equals("")) {
                    picPathBuilder3.append(",");
                }
                saveBean.diagnosisPics = picPathBuilder3.append(path).toString();
                break;
            case 1:
                StringBuilder picPathBuilder2 = new StringBuilder(saveBean.facePics);
                if (!picPathBuilder2.toString().equals("")) {
                    picPathBuilder2.append(",");
                }
                saveBean.facePics = picPathBuilder2.append(path).toString();
                break;
            case 0:
                StringBuilder picPathBuilder = new StringBuilder(saveBean.tonguePics);
                if (!picPathBuilder.toString().equals("")) {
                    picPathBuilder.append(",");
                }
                saveBean.tonguePics = picPathBuilder.append(path).toString();
                break;
        }
    }

    /**
     * Each local file goes to the "doctor/record/" prefix. Both callbacks continue the chain, so a
     * failed upload drops only that picture and the form is still sent.
     */
    private void uploadPic(final String url, final int key, SubmitForm saveBean) {
        CosImageUploader.getInstance().upload(this.context, url, "doctor/record/", new CosImageUploader.SimpleUploadCallback() {
            @Override
            public void onUploadSuccess(UploadResponse.DataBean result) {
                appendPicPath(key, saveBean, result.path);
                uploadNextPic(saveBean);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                uploadNextPic(saveBean);
            }
        });
    }

    /**
     * Each call starts at most one upload, and every callback calls back here, so uploads run
     * strictly one at a time and the chain ends in a single send. Example: tongue [t1], face []
     * and diagnosis [d1] upload t1, then d1, then submit.
     */
    private void uploadNextPic(SubmitForm saveBean) {
        List<String> pics0 = this.picsByType.get(this.tongueKey);
        if (pics0 == null || pics0.size() == 0) {
            List<String> pics1 = this.picsByType.get(this.faceKey);
            if (pics1 == null || pics1.size() == 0) {
                List<String> pics2 = this.picsByType.get(this.diagnosisKey);
                if (pics2 == null || pics2.size() == 0) {
                    this.submitQuestionOption(saveBean);
                } else {
                    String top = pics2.remove(0);
                    this.uploadPic(top, 2, saveBean);
                }
            } else {
                String top = pics1.remove(0);
                this.uploadPic(top, 1, saveBean);
            }
        } else {
            String top = pics0.remove(0);
            this.uploadPic(top, 0, saveBean);
        }
    }
}
