/*
 * Lets the user rate a recipe usage record with stars and text, then sends the rating. onCreate
 * runs in a fixed order: the extras give the record and prescription ids, initViews creates the
 * tag adapter, bindListeners attaches to that adapter, and loadEvaluateTags fills it from the
 * server. Tapping a tag appends its text to the input, and a text watcher keeps the n/200 counter
 * in step with the 200-character filter. A successful submit posts a RefreshEvent on the default
 * EventBus and closes the screen.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.EvaluateItemBean;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.EvaluateTagBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.proved_recipe.adapter.RecipeEvaluateTagAdapter;
import com.evvorix.xuanyuyi.util.SimpleTextWatcher;
import com.google.android.flexbox.FlexboxLayoutManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class RecipeAddEvaluateActivity extends BaseActivity {

    @BindView(R.id.titleBarView)
    TitleBarView titleBarView;
    @BindView(R.id.ratingEvaluateScore)
    RatingBar ratingEvaluateScore;
    @BindView(R.id.tvEvTitle)
    TextView tvEvTitle;
    @BindView(R.id.tvEvCount)
    TextView tvEvCount;
    @BindView(R.id.etEvaluate)
    EditText etEvaluate;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    /**
     * Both ids come only from the extras set by start and are passed unchanged to
     * addRecipeEvaluate; an extra that is missing stays null.
     */
    private String recordId;
    private String prescriptionId;
    private RecipeEvaluateTagAdapter tagAdapter;


    public static void start(Context context, String recordId, String prescriptionId) {
        Intent intent = new Intent(context, RecipeAddEvaluateActivity.class);
        intent.putExtra("id", recordId);
        intent.putExtra("prescriptionId", prescriptionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427435);
        ButterKnife.bind(this);
        // This order matters: bindListeners uses tagAdapter, which only exists after initViews,
        // and the tag request fills that same adapter.
        readIntentExtras();
        initViews();
        bindListeners();
        loadEvaluateTags();
    }

    private void readIntentExtras() {
        recordId = getIntent().getStringExtra("id");
        prescriptionId = getIntent().getStringExtra("prescriptionId");
    }

    private void loadEvaluateTags() {
        RetrofitClient.getInstance().getService().getEvaluateTag()
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EvaluateTagBean>() {
                    @Override
                    public void onSuccess(EvaluateTagBean evaluateTagBean) {
                        List<EvaluateItemBean> itemBeans = evaluateTagBean.data;
                        // A response without data leaves the tag list as it is instead of passing
                        // null to the adapter.
                        if (itemBeans != null) {
                            tagAdapter.setNewData(itemBeans);
                        }
                    }
                });
    }

    private void bindListeners() {
        //点击标签，把标签内容追加到评价输入框
        tagAdapter.setOnItemClickListener((adapter, view, position) -> {
            EvaluateItemBean itemBean = tagAdapter.getItem(position);
            if (itemBean == null) return;
            String oldString = etEvaluate.getText().toString();
            StringBuilder builder = new StringBuilder(oldString);
            builder.append(itemBean.content);
            // Replacing the whole text also fires the watcher below, so the counter updates for
            // appended tags just as it does for typed text.
            etEvaluate.setText(builder);
            // Moves the cursor to the end so further typing continues after the appended tag.
            etEvaluate.setSelection(etEvaluate.getText().length());
        });
        etEvaluate.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                tvEvCount.setText(String.format("%s/200", s.length()));
            }
        });
    }

    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(() -> {
            finish();
        });
        // The 200 here is the same number the counter shows as its total, so changing one means
        // changing the other.
        etEvaluate.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});

        tagAdapter = new RecipeEvaluateTagAdapter();
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexDirection(0);
        layoutManager.setFlexWrap(1);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(tagAdapter);
    }

    @OnClick(R.id.tvSubmit)
    public void onViewClicked() {
        float score = ratingEvaluateScore.getRating();
        // A rating of zero means no star was chosen, so the request is not sent.
        if (score == 0f) {
            ToastUtils.showLong("请选择评价星级");
            return;
        }
        // The float score is sent as text, so 4.0f becomes "4.0". The comment is trimmed of
        // surrounding whitespace and may be empty.
        RetrofitClient.getInstance().getService().addRecipeEvaluate(recordId, prescriptionId, score + "", etEvaluate.getText().toString().trim())
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        ToastUtils.showShort("评价成功");
                        // Posted before finish so that subscribers to RefreshEvent can reload
                        // while this screen closes.
                        EventBus.getDefault().post(new RefreshEvent());
                        finish();
                    }
                });
    }
}
