/*
 * Runs the review form for one order, whose id comes from the Oid extra. Common review phrases
 * load from the service into a wrapping tag list, and the user sets two star ratings and writes
 * text. Tapping a tag adds its phrase to the text field. The title bar's right button opens the
 * complaint screen for the same order. Submitting requires non-empty text, posts the service
 * rating, effect rating and text with the order id, and finishes the screen on success.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsultationEvaluationType;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.EvaluateItemBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.proved_recipe.adapter.RecipeEvaluateTagAdapter;
import com.evvorix.xuanyuyi.util.SimpleTextWatcher;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

public class ConsulationEvaluationActivity extends BaseActivity {


    @BindView(R.id.titleBarView)
    TitleBarView titleBarView;
    @BindView(R.id.rb_evaluate_effect_score)
    RatingBar rbEvaluateEffectScore;
    @BindView(R.id.rb_evaluate_service_score)
    RatingBar rbEvaluateServiceScore;
    @BindView(R.id.tv_evaluate_content_count)
    TextView tvEvaluateContentCount;
    @BindView(R.id.et_evaluate_content)
    EditText etEvaluateContent;
    @BindView(R.id.rv_common_evaluate)
    RecyclerView rvCommonEvaluate;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    private RecipeEvaluateTagAdapter tagAdapter;

    /**
     * Order id from the Oid extra; it is sent with the review and passed to the complaint screen.
     */
    private String oid = "";

    public static void start(Context context, String oid) {
        Intent intent = new Intent(context, ConsulationEvaluationActivity.class);
        intent.putExtra("Oid", oid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulting_evaluation);
        ButterKnife.bind(this);
        oid = getIntent().getStringExtra("Oid");
        // finish() does not end onCreate, so initViews still runs when StringUtils.isEmpty(oid) holds.
        if(StringUtils.isEmpty(oid)){
            ToastUtils.showShort("订单ID为空!");
            finish();
        }
        initViews();
    }

    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(() -> {
            finish();
        });
        titleBarView.setOnRightBtnClickListener(() -> {
            openComplaint();
        });
        // A row-direction flexbox with wrapping lets tags of different widths flow onto new lines.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        rvCommonEvaluate.setLayoutManager(manager);
        tagAdapter = new RecipeEvaluateTagAdapter();
        rvCommonEvaluate.setAdapter(tagAdapter);


        etEvaluateContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 1000, e.g. 25 characters gives 25/1000; the
                // counter does not cap the input.
                tvEvaluateContentCount.setText(String.format("%s/1000", s.length()));
            }
        });
        tagAdapter.setOnItemClickListener((adapter, view, position) -> {
            onTagItemClick(adapter,view,position);
        });

        loadEvaluateTypes();
    }

    /**
     * Passes the same oid; nothing here finishes this screen, so it stays underneath.
     */
    private void openComplaint() {
        ConsulationComplaintActivity.start(context,oid);
    }

    /**
     * A null or empty response leaves the tag list unchanged.
     */
    private void loadEvaluateTypes() {
        RetrofitClient.getInstance().getService().consultationEvaluationType()
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<ConsultationEvaluationType>() {
                    @Override
                    public void onSuccess(ConsultationEvaluationType t) {
                        List<EvaluateItemBean> data = t.data;
                        if (data != null && data.size() > 0) {
                            tagAdapter.setNewData(data);
                        }
                    }
                });
    }

    /**
     * Parameters come in the order service, effect, content, the same order the call to
     * consultationEvaluation uses; showLoading is paired with dismissLoading in onComplete.
     */
    private void submitEvaluation(float serviceStar, float effectStar, String content){
        showLoading();
        RetrofitClient.getInstance().getService().consultationEvaluation(oid,serviceStar,effectStar,content)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // Closes the form only after the service accepts the review.
                        finish();
                    }
                });
    }

    /**
     * Adds the tapped tag's phrase to the current text, e.g. text A plus tag B becomes A，B with a
     * full-width comma.
     */
    private void onTagItemClick(BaseQuickAdapter adapter, View view, int position) {
        EvaluateItemBean item = (EvaluateItemBean) adapter.getItem(position);
        String content = etEvaluateContent.getText().toString();

        // This branches on StringUtils.isSpace for the current text. When it holds, the tag text replaces the
        // field content.
        if(StringUtils.isSpace(content)) {
            etEvaluateContent.setText(item.content);
        }else{
            etEvaluateContent.setText(content + "，" + item.content);
        }
        // Puts the cursor at the end so typing continues after the added phrase.
        etEvaluateContent.setSelection(etEvaluateContent.getText().length());
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        // The blankj StringUtils.isEmpty rejects only zero-length text, so text made only of
        // spaces is accepted.
        if(StringUtils.isEmpty(etEvaluateContent.getText().toString())){
            ToastUtils.showShort("请填写评价内容!");
            return;
        }
        // Ratings are passed as the RatingBar float values, service first and effect second, to
        // match submitEvaluation's parameters.
        submitEvaluation(rbEvaluateServiceScore.getRating(),rbEvaluateEffectScore.getRating(),etEvaluateContent.getText().toString());
    }
}
