/*
 * Shows one doctor's studio page. It reads a doctor id and optional invitation data from the
 * launching intent, then fills the header from a doctor-info request, a paged review list, and a
 * tag list of the conditions the doctor treats. The bottom offers either an add-as-guide button or
 * an invite button. onCreate reads the extras first; initViews then builds both adapters before
 * firing the two requests, because each success callback writes into those adapters. pageNum is
 * the only state shared by the review loader and the load-more callback, and an enterType of 22
 * swaps the counter label and hides the button menu and price.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulationInvitationCheck;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsultationEvaluateList;
import com.evvorix.xuanyuyi.data.bean.consulation.DoctorInfo;
import com.evvorix.xuanyuyi.data.bean.consulation.DoctorStudio;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.consultation.adapter.ConsultationEvaluateListAdapter;
import com.evvorix.xuanyuyi.util.ConfirmDialog;
import com.evvorix.xuanyuyi.util.ExpandTextHelper;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

public class DoctorStudioActivity extends BaseActivity {

    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.iv_icon_image)
    ImageView ivIconImage;
    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.tv_doctor_title)
    TextView tvDoctorTitle;
    @BindView(R.id.tv_doctor_academic_title)
    TextView tvDoctorAcademicTitle;
    @BindView(R.id.tv_doctor_hospital)
    TextView tvDoctorHospital;
    @BindView(R.id.tv_consultation_num)
    TextView tvConsultationNum;
    @BindView(R.id.tv_doctor_score)
    TextView tvDoctorScore;
    @BindView(R.id.rating_bar_evaluate)
    RatingBar ratingBarEvaluate;
    @BindView(R.id.v_disease_line)
    View vDiseaseLine;
    @BindView(R.id.rv_good_at_disease)
    RecyclerView rvGoodAtDisease;
    @BindView(R.id.v_info_line)
    View vInfoLine;
    @BindView(R.id.tv_doctor_personal)
    TextView tvDoctorPersonal;
    @BindView(R.id.v_evaluate_line)
    View vEvaluateLine;
    @BindView(R.id.rv_doctor_evaluate)
    RecyclerView rvDoctorEvaluate;
    @BindView(R.id.tv_invite_consulting)
    TextView tvInviteConsulting;
    @BindView(R.id.tv_consultation_price)
    TextView tvConsultationPrice;
    @BindView(R.id.tv_online_state)
    TextView tvOnlineState;
    @BindView(R.id.tv_add_my_guide)
    TextView tvAddMyGuide;
    @BindView(R.id.tv_consultation_or_prescription)
    TextView tvConsultationOrPrescription;
    @BindView(R.id.ll_btn_menu)
    LinearLayout llBtnMenu;
    /**
     * Read from the EnterType extra and set to 11 when the extra is absent; the value 22 switches
     * the counter to beUsedNum and hides the bottom menu and price.
     */
    private int enterType;
    private String doctorId = "";               //医生id
    /**
     * Page of reviews to request next, starting at 1; loadNextPage increments it before the
     * request and a failed later page decrements it again.
     */
    private int pageNum = 1;                    //评价分页

    //发起邀请咨询，下个界面所需数据
    private String selfComplain = "";   //主诉
    private String patientId = "";      //患者信息id
    private String mid = "";            //邀请会员id
    private String mobile = "";         //会员手机号
    /**
     * Read once in onCreate to pick which of the two bottom buttons initViews shows, and set false
     * after a successful add.
     */
    private boolean isAddGuideDoctor;   //是否显示添加指导医生按钮

    private ConsultationEvaluateListAdapter evaluateAdapter;
    private GoodAtDiseaseAdapter goodAtDiseaseAdapter;

    /**
     * Requests page pageNum of reviews, ten per page, and either replaces or appends the adapter's
     * list depending on the page number; a response without data or a list changes nothing.
     */
    private void loadEvaluateList() {
        RetrofitClient.getInstance().getService().consulateEvaluateList(doctorId, pageNum, 10)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ConsultationEvaluateList>() {
                    @Override
                    public void onSuccess(ConsultationEvaluateList evaluateList) {
                        if (null != evaluateList.data && null != evaluateList.data.evaluateList) {
                            // Page 1 replaces the list, and load-more is turned off when that
                            // first page does not fill the screen.
                            if (pageNum == 1) {
                                evaluateAdapter.setNewData(evaluateList.data.evaluateList);
                                evaluateAdapter.disableLoadMoreIfNotFullPage();
                            } else {
                                evaluateAdapter.addData(evaluateList.data.evaluateList);
                                // Later pages append, and load-more ends once the adapter holds
                                // pageCount items: with pageCount 23, pages of 10, 10 and 3 reach
                                // 23 on the third page and end it; otherwise the footer completes
                                // and offers more.
                                if (evaluateList.data.pageCount == evaluateAdapter.getData().size()) {
                                    evaluateAdapter.loadMoreEnd(true);
                                } else {
                                    evaluateAdapter.loadMoreComplete();
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed later page undoes loadNextPage's increment, so retrying from
                        // the footer asks for the same page again; a failed first page leaves
                        // pageNum at 1 with no footer change.
                        if (pageNum > 1) {
                            pageNum--;
                            evaluateAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Fetches the doctor profile and fills the title, header texts, online state, invite button,
     * departments, avatar, score, counter, price, profile and condition tags; nothing is drawn
     * unless code is SUCCESS and data is present.
     */
    private void loadDoctorStudio(String doctorId) {
        RetrofitClient.getInstance().getService().doctorStudio(doctorId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<DoctorStudio>() {
                    @Override
                    public void onSuccess(DoctorStudio doctorStudio) {
                        if (doctorStudio.code == BaseResponse.SUCCESS && null != doctorStudio.data) {
                            //视图显示
                            DoctorInfo data = doctorStudio.data;
                            String doctorName = data.doctorName;
                            // Names longer than 10 characters keep the first and last four around
                            // an ellipsis in the title: a 12-character name ABCDEFGHIJKL becomes
                            // ABCD...IJKL, while tvDoctorName below still gets the full name.
                            if (data.doctorName.length() > 10) {
                                doctorName = data.doctorName.substring(0, 4) + "..." + data.doctorName.substring(data.doctorName.length() - 4);
                            }
                            titleBarView.setTitle(String.format("%s医生工作室", doctorName));

                            tvDoctorName.setText(data.doctorName);                     //医生昵称
                            tvDoctorTitle.setText(data.title);                         //医生头衔

                            tvOnlineState.setText(String.format("[%s]", data.onlineStateName));
                            // onlineState 2 and 1 each get their own color and every other value a
                            // third one; state 0 also disables the invite button and gives it a
                            // different background and text color.
                            tvOnlineState.setTextColor(data.onlineState == 2 ? Color.parseColor("#ff9b0a") :
                                    (data.onlineState == 1 ? Color.parseColor("#37aba0") : Color.parseColor("#b9b9b9")));
                            tvInviteConsulting.setEnabled(data.onlineState != 0);             //是否可以邀请会诊
                            tvInviteConsulting.setBackgroundResource(data.onlineState == 0 ? 2131165312 : 2131165304);
                            tvInviteConsulting.setTextColor(data.onlineState != 0 ? Color.parseColor("#A27A52") : Color.parseColor("#b9b9b9"));

                            // Each department is prefixed with the 、 separator and substring(1)
                            // drops the leading one, so [A, B] builds 、A、B and shows A、B; a null
                            // or empty list hides the view instead.
                            if (data.departmentList != null && data.departmentList.size() > 0) {
                                StringBuilder departmentStrBuilder = new StringBuilder();
                                for (int i = 0; i < data.departmentList.size(); i++) {
                                    departmentStrBuilder.append("、").append(data.departmentList.get(i));
                                }
                                tvDoctorAcademicTitle.setText(departmentStrBuilder.substring(1));
                            } else {
                                tvDoctorAcademicTitle.setVisibility(View.GONE);
                            }
                            tvDoctorHospital.setText(data.hospitalName);               //医生所在医院

                            ((RequestBuilder) requestManager.load(data.headUrl)
                                    .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                                    .error(2131165579))
                                    .into(ivIconImage);

                            tvDoctorScore.setText(String.format("%s分", data.score));  //评分
                            // With enterType 22 the counter shows beUsedNum, otherwise
                            // consultationNum, each followed by 次.
                            tvConsultationNum.setText(String.format("%s次", enterType == 22 ? data.beUsedNum : data.consultationNum));    //会诊/验方数量
                            // An empty score gives 0 stars; any other score string is parsed as a
                            // float for the rating bar.
                            float ratingScore = StringUtils.isEmpty(data.score) ? 0 : Float.valueOf(data.score);
                            ratingBarEvaluate.setRating(ratingScore);
                            tvConsultationPrice.setText(String.format("¥ %s", data.consultationPrice));
                            //医生个人简介
                            new ExpandTextHelper.ExpandTextBuilder(context).setMaxLines(6, 1)
                                    .setExpandText("展开")
                                    .setCollapseText("收起")
                                    .setExpandColor(Color.rgb(164, 114, 64))
                                    .setCollapseColor(Color.rgb(164, 114, 64))
                                    .setAnimated(false)
                                    .setExpandable(true)
                                    .build()
                                    .apply(tvDoctorPersonal, StringUtils.isEmpty(data.profile) ? "暂无个人简介" : data.profile);
                            //擅长疾病/病症
                            goodAtDiseaseAdapter.setNewData(data.goodDiseaseOrIllness);
                        }
                    }
                });
    }


    /**
     * Adds this doctor as the user's guide doctor behind a loading indicator that onComplete
     * dismisses, and on success swaps the add button for the invite button in place.
     */
    private void addGuideDoctor(String doctorId) {
        showLoading();
        RetrofitClient.getInstance().getService().guideDoctorAdd(doctorId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        //添加成功之后直接显示为发起邀请咨询
                        isAddGuideDoctor = false;
                        ToastUtils.showShort("已添加为我的指导医生");
                        tvInviteConsulting.setVisibility(View.VISIBLE);
                        tvAddMyGuide.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Must run after ButterKnife.bind because it uses the bound views; it creates both adapters
     * before starting the two requests whose callbacks write into them.
     */
    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(this::finish);
        if (enterType == 22) {
            tvConsultationOrPrescription.setText("验方使用次数");
            llBtnMenu.setVisibility(View.GONE);
            tvConsultationPrice.setVisibility(View.GONE);
        }
        //是否显示添加为指导医生,只显示一处
        if (isAddGuideDoctor) {
            tvAddMyGuide.setVisibility(View.VISIBLE);
        } else {
            tvInviteConsulting.setVisibility(View.VISIBLE);
        }

        //评价列表
        rvDoctorEvaluate.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets the same requestManager that loadDoctorStudio uses for the avatar.
        evaluateAdapter = new ConsultationEvaluateListAdapter(requestManager);
        rvDoctorEvaluate.setAdapter(evaluateAdapter);
        //擅长
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexDirection(0);
        layoutManager.setFlexWrap(1);
        rvGoodAtDisease.setLayoutManager(layoutManager);
        goodAtDiseaseAdapter = new GoodAtDiseaseAdapter();
        rvGoodAtDisease.setAdapter(goodAtDiseaseAdapter);

        // Reaching the end of the review list calls loadNextPage; the listener is attached to the
        // same RecyclerView the adapter was set on.
        evaluateAdapter.setOnLoadMoreListener(this::loadNextPage, rvDoctorEvaluate);
        //设置控件其他数据
        loadDoctorStudio(doctorId);
        //加载评价列表
        loadEvaluateList();
    }

    /**
     * With no complaint text it shows a toast and closes this screen. Otherwise it runs the server
     * check: a returned message is shown in a dialog and stops the flow, and no message opens the
     * payment screen with the invitation extras.
     */
    private void startInvitation() {
        if (StringUtils.isEmpty(selfComplain)) {
            ToastUtils.showShort("请先填写主诉");
            finish();
            return;
        }
        showLoading();
        RetrofitClient.getInstance().getService().invitationCheck(doctorId)
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ConsulationInvitationCheck>() {
                    @Override
                    public void onSuccess(ConsulationInvitationCheck invitationCheck) {
                        if (null != invitationCheck.data) {
                            if (StringUtils.isNotEmpty(invitationCheck.data.message)) {
                                new ConfirmDialog(context)
                                        .setMessage(invitationCheck.data.message)
                                        .setPositiveButton(R.string.confirm, null)
                                        .show();
                            } else {
                                // The last argument is true only when a non-empty mobile extra was
                                // supplied.
                                ConsultationPayActivity.startForMember(context, doctorId, patientId, mid, selfComplain, StringUtils.isNotEmpty(mobile));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoading();
                    }
                });
    }

    /**
     * Increments before the request so loadEvaluateList asks for the new page; its error path
     * reverts the increment.
     */
    private void loadNextPage() {
        pageNum++;
        loadEvaluateList();
    }

    /**
     * Opens the page for browsing with an enter type; the invitation extras are not put, so
     * onCreate reads them as null from getStringExtra and isAddGuideDoctor falls back to false.
     */
    public static void start(Context context, int enterType, String doctorId) {
        Intent intent = new Intent(context, DoctorStudioActivity.class);
        intent.putExtra("DoctorID", doctorId);
        intent.putExtra("EnterType", enterType);
        context.startActivity(intent);
    }

    /**
     * Opens the page for an invitation; no EnterType is put, so onCreate falls back to 11.
     */
    public static void startWithConsultation(Context context, String doctorId, String patientId, String mid, String mobile, String selfComplain, boolean isAddGuideDoctor) {
        Intent intent = new Intent(context, DoctorStudioActivity.class);
        intent.putExtra("DoctorID", doctorId);
        intent.putExtra("PatientId", patientId);
        intent.putExtra("Mid", mid);
        intent.putExtra("Mobile", mobile);
        intent.putExtra("SelfComplain", selfComplain);
        intent.putExtra("isAddGuideDoctor", isAddGuideDoctor);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_studio);
        ButterKnife.bind(this);
        // The extras overwrite the empty-string field defaults; a string extra that was not put
        // comes back as null.
        doctorId = getIntent().getStringExtra("DoctorID");
        patientId = getIntent().getStringExtra("PatientId");
        mid = getIntent().getStringExtra("Mid");
        selfComplain = getIntent().getStringExtra("SelfComplain");
        mobile = getIntent().getStringExtra("Mobile");
        isAddGuideDoctor = getIntent().getBooleanExtra("isAddGuideDoctor", false);
        enterType = getIntent().getIntExtra("EnterType", 11);
        // A missing or empty doctor id stops creation with a NullPointerException before any view
        // is set up or request made.
        if (StringUtils.isEmpty(doctorId))
            throw new NullPointerException("DoctorID == null");
        initViews();
    }

    /**
     * Both bottom buttons share this handler and are told apart by view id.
     */
    @OnClick({R.id.tv_add_my_guide, R.id.tv_invite_consulting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_my_guide:
                addGuideDoctor(doctorId);
                break;
            case R.id.tv_invite_consulting:
                startInvitation();
                break;
        }
    }

    /**
     * Shows each condition name as one tag row built from item_good_at_disease.
     */
    private class GoodAtDiseaseAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public GoodAtDiseaseAdapter() {
            super(R.layout.item_good_at_disease);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(2131231918, item + "");
        }
    }

}
