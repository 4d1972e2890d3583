/*
 * Screen for composing a chat reply: the user types into a text box with a length counter, or taps
 * saved common replies or quick-input labels, and each tap appends that text to the box. On
 * creation it binds views, sets up both lists and fills them from one network request. The common
 * list is shown when it has entries, otherwise the quick-input tab. Sending posts the text as a
 * QuickReplyEvent on the default EventBus and closes the screen, first submitting the text as a
 * new common template when that option is on and the text is not already in the list.
 */
package com.evvorix.xuanyuyi.feature.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.ExpandableTextView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.chat.QuickReplyBean;
import com.evvorix.xuanyuyi.data.bean.chat.QuickReplyEvent;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.quick_treatment.adapter.ItemDividerDecoration;
import com.evvorix.xuanyuyi.util.SimpleTextWatcher;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import org.greenrobot.eventbus.EventBus;

public class QuickReplyActivity extends BaseActivity {

    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.tv_reply)
    TextView tvReply;
    @BindView(R.id.tv_reply_count)
    TextView tvReplyCount;
    @BindView(R.id.et_quick_reply)
    EditText etQuickReply;
    @BindView(R.id.tv_save_common_templates)
    TextView tvSaveCommonTemplates;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_common_templates)
    TextView tvCommonTemplates;
    @BindView(R.id.tv_quick_input)
    TextView tvQuickInput;
    @BindView(R.id.rv_common_quick_reply)
    RecyclerView rvCommonQuickReply;
    @BindView(R.id.rv_reply_quick_input)
    RecyclerView rvReplyQuickInput;

    /**
     * Holds the common replies from the server; saveCommonTemplate also reads its data to skip
     * duplicates.
     */
    private QuickReplyAdapter commonAdapter;
    /**
     * Holds the quick-input labels (dataListTemplate), laid out in a wrapping flexbox grid.
     */
    private TemplateAdapter templateAdapter;

    /**
     * Starts the screen with no extras; the chosen text comes back through EventBus rather than as
     * an activity result.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, QuickReplyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_reply);
        // Binding must follow setContentView so the annotated views exist, and must precede
        // initViews, which uses them.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(this::finish);

        etQuickReply.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length, e.g. 12 characters gives "12/1000"; appendReplyContent
                // also sets this text.
                tvReplyCount.setText(String.format("%s/1000", s.length()));
            }
        });

        // Saving as a common template is on by default; the send branch of onViewClicked reads
        // this selected state.
        tvSaveCommonTemplates.setSelected(true);

        rvCommonQuickReply.setLayoutManager(new LinearLayoutManager(context));
        rvCommonQuickReply.addItemDecoration(new ItemDividerDecoration());
        commonAdapter = new QuickReplyAdapter();
        rvCommonQuickReply.setAdapter(commonAdapter);

        // Row direction with wrapping places labels left to right and starts a new line when a row
        // fills.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        rvReplyQuickInput.setLayoutManager(flexboxLayoutManager);
        templateAdapter = new TemplateAdapter();
        rvReplyQuickInput.setAdapter(templateAdapter);

        // Both lists hold the same item type, so a tap in either one appends the item's content to
        // the input.
        commonAdapter.setOnItemClickListener((adapter, view, position) -> onCommonItemClick(adapter, view, position));
        templateAdapter.setOnItemClickListener((adapter, view, position) -> onTemplateItemClick(adapter, view, position));

        // Runs only after both adapters exist, because the response fills them.
        loadQuickReplies();
    }

    private void onCommonItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object entity = adapter.getItem(position);
        // The instanceof check also rejects a null item.
        if (entity instanceof QuickReplyBean.DataListBean) {
            appendReplyContent(((QuickReplyBean.DataListBean) entity).content);
        }
    }

    private void onTemplateItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object entity = adapter.getItem(position);
        if (entity instanceof QuickReplyBean.DataListBean) {
            appendReplyContent(((QuickReplyBean.DataListBean) entity).content);
        }
    }

    private void loadQuickReplies() {
        // bindToLifecycle ties this subscription to the activity's lifecycle.
        RetrofitClient.getInstance().getService()
                .quickReply()
                .compose(RetrofitClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<QuickReplyBean>() {
                    @Override
                    public void onSuccess(QuickReplyBean result) {
                        // A non-success code or missing data leaves both lists and tabs as they
                        // are.
                        if (result.code == BaseResponse.SUCCESS && result.data != null) {
                            QuickReplyBean.DataBean data = result.data;
                            // With common replies present, show them and mark their tab; with
                            // none, switch to the quick-input tab instead.
                            if (data.dataList != null && data.dataList.size() > 0) {
                                commonAdapter.setNewData(data.dataList);
                                tvCommonTemplates.setSelected(true);
                            } else {
                                switchTab(false);
                            }
                            // The label list is filled whether or not common replies exist.
                            templateAdapter.setNewData(data.dataListTemplate);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The placeholder is attached when the request completes, so it does not
                        // appear while the list is still loading.
                        TextView tvEmpty = new TextView(context);
                        tvEmpty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        tvEmpty.setGravity(Gravity.CENTER);
                        tvEmpty.setText("暂无常用模板");
                        commonAdapter.setEmptyView(tvEmpty);
                    }
                });
    }

    @OnClick({R.id.tv_save_common_templates, R.id.tv_send, R.id.tv_common_templates, R.id.tv_quick_input})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_save_common_templates:
                // Toggles whether the sent text is also saved as a common template.
                tvSaveCommonTemplates.setSelected(!tvSaveCommonTemplates.isSelected());
                break;
            case R.id.tv_send:
                // Empty input shows a toast and keeps the screen open.
                if (etQuickReply.getText().length() == 0) {
                    ToastUtils.showShort("请输入回复内容");
                    return;
                }
                String content = etQuickReply.getText().toString();
                // The save request runs asynchronously and is not awaited before the event is
                // posted and the screen closes.
                if (tvSaveCommonTemplates.isSelected()) {
                    saveCommonTemplate(content);
                }
                QuickReplyEvent quickReplyEvent = new QuickReplyEvent();
                quickReplyEvent.content = content;
                // Any subscriber on the default EventBus receives the text.
                EventBus.getDefault().post(quickReplyEvent);
                finish();
                break;
            case R.id.tv_common_templates:
                switchTab(true);
                break;
            case R.id.tv_quick_input:
                switchTab(false);
                break;
        }
    }

    private void saveCommonTemplate(String content) {
        // Skip content that is already one of the common templates
        if (commonAdapter.getData().size() > 0) {
            // Matching is exact, so "ok" and "ok " count as different and both would be saved.
            for (int i = 0; i < commonAdapter.getData().size(); i++) {
                if (content.equals(commonAdapter.getData().get(i).content)) {
                    return;
                }
            }
        }
        // Unlike the load request, this one is not tied to the lifecycle, so it can complete after
        // finish().
        RetrofitClient.getInstance().getService()
                .addDoctorTemplate(content)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {

                    }
                });
    }

    private void appendReplyContent(String content) {
        // Null or empty content leaves the input unchanged.
        if (StringUtils.isEmpty(content)) {
            return;
        }
        Editable editable = etQuickReply.getText();
        // Existing text gets a full-width comma before the new content, e.g. "A" plus "B" gives
        // "A，B"; an empty box takes the content alone.
        if (TextUtils.isEmpty(editable)) {
            etQuickReply.setText(content);
        } else {
            etQuickReply.setText(editable.append("，").append(content));
        }
        // Moves the cursor to the end so typing continues after the appended text; the counter is
        // set from the same length, because setText replaces the text.
        int cursorPosition = etQuickReply.getText().length();
        etQuickReply.setSelection(cursorPosition);
        tvReplyCount.setText(String.format("%s/1000", cursorPosition));
    }

    /**
     * Exactly one tab is selected, and only its list is visible.
     */
    private void switchTab(boolean isCommon) {
        tvCommonTemplates.setSelected(isCommon);
        tvQuickInput.setSelected(!isCommon);
        rvCommonQuickReply.setVisibility(isCommon ? View.VISIBLE : View.GONE);
        rvReplyQuickInput.setVisibility(isCommon ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows each common reply in an ExpandableTextView and passes the item's adapter position
     * along with the text.
     */
    private class QuickReplyAdapter extends BaseQuickAdapter<QuickReplyBean.DataListBean, BaseViewHolder> {

        QuickReplyAdapter() {
            super(R.layout.item_common_quick_reply);
        }

        @Override
        protected void convert(final BaseViewHolder viewHolder, final QuickReplyBean.DataListBean item) {
            ExpandableTextView textView = viewHolder.getView(R.id.tv_content);
            textView.setText(item.content, viewHolder.getAdapterPosition());
        }
    }

    /**
     * Shows each quick-input label's content as plain text in the flexbox grid.
     */
    private class TemplateAdapter extends BaseQuickAdapter<QuickReplyBean.DataListBean, BaseViewHolder> {

        public TemplateAdapter() {
            super(R.layout.item_text_label_style1);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuickReplyBean.DataListBean item) {
            helper.setText(R.id.tv_label, "" + item.content);
        }
    }
}
