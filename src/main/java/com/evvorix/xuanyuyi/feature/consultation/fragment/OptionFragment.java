/*
 * Shows a question template's default options read-only. Text entries get a disabled input with a
 * character counter, and image entries get a grid whose pictures open in a preview gallery; the
 * template's question list is shown below them. Loading is chained: the default options are
 * fetched and shown, then passed to a request for the template named by the "oid" argument. That
 * request fills each option's text or pictures in place and sets both adapters again. Because
 * items are changed in place, the option adapter, its text watchers and the detail callback all
 * share the same objects.
 */
package com.evvorix.xuanyuyi.feature.consultation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.chat.QuestionOptionDefault;
import com.evvorix.xuanyuyi.data.bean.mine.QuestionOptionDetailBean;
import com.evvorix.xuanyuyi.data.bean.mine.QuestionTemplateDetailBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.feature.chat.adapter.QuestionOptionQuestionAdapter;
import com.evvorix.xuanyuyi.feature.chat.adapter.QuestionOptionSelImageAdapter;
import com.evvorix.xuanyuyi.feature.consultation.contract.OutsideTouchLayout;
import com.evvorix.xuanyuyi.util.ResourceUtils;
import com.evvorix.xuanyuyi.util.SimpleTextWatcher;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.yanzhenjie.album.Album;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class OptionFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.rv_question_option)
    RecyclerView rvQuestionOption;
    @BindView(R.id.rv_question_option_question)
    RecyclerView rvQuestionOptionQuestion;
    /**
     * Read from the "oid" argument in onCreate, so the fragment needs an arguments bundle or
     * getArguments() is null there.
     */
    private String templateId;
    private ArrayList<QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean> questionTemplates;
    private OptionAdapter optionAdapter;
    private QuestionOptionQuestionAdapter questionAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        templateId = getArguments().getString("oid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_option, container, false);
        unbinder = ButterKnife.bind(this, view);
        rvQuestionOption.setLayoutManager(new LinearLayoutManager(context));
        optionAdapter = new OptionAdapter();
        rvQuestionOption.setAdapter(optionAdapter);

        questionTemplates = new ArrayList<>();
        rvQuestionOptionQuestion.setLayoutManager(new LinearLayoutManager(context));
        questionAdapter = new QuestionOptionQuestionAdapter(2, questionTemplates, requestManager);
        rvQuestionOptionQuestion.setAdapter(questionAdapter);
        // Started only after both adapters exist, because the chained callbacks write to both.
        loadDefaultOptions();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private OutsideTouchLayout getItemListener() {
        getActivity();
        return null;
    }

    /**
     * 拆分图片
     */
    private ArrayList<String> splitPics(String pics) {
        // Null or empty input gives an empty list; otherwise "a,b" gives [a, b], and String.split
        // drops trailing empty parts, so "a,b," also gives [a, b].
        ArrayList<String> list = new ArrayList<>();
        if (StringUtils.isEmpty(pics)) {
            return list;
        }
        String[] split = pics.split(",");
        for (String pic : split) {
            list.add(pic);
        }
        return list;
    }

    private void loadDefaultOptions() {
        RetrofitClient.getInstance()
                .getService()
                .questionOptionDefault()
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<QuestionOptionDefault>() {
                    @Override
                    public void onSuccess(QuestionOptionDefault defaultOptions) {
                        // The options are used only when code equals BaseResponse.SUCCESS and both
                        // data and defaultList are non-null.
                        if (defaultOptions.code == BaseResponse.SUCCESS) {
                            QuestionOptionDefault.DataBean defaultData = defaultOptions.data;
                            if (defaultData != null) {
                                List<QuestionOptionDefault.DataBean.DefaultListBean> defaultList = defaultData.defaultList;
                                if (defaultList != null) {
                                    // The detail request starts before the defaults are shown; its
                                    // callback fills those same objects and sets the list again.
                                    loadTemplateDetail(defaultList);
                                    optionAdapter.setNewData(defaultList);
                                }
                            }
                        }
                    }
                });
    }

    private void loadTemplateDetail(List<QuestionOptionDefault.DataBean.DefaultListBean> defaultList) {
        RetrofitClient.getInstance()
                .getService()
                .seeQuestionTemplateDetail(templateId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<QuestionOptionDetailBean>() {
                    @Override
                    public void onSuccess(QuestionOptionDetailBean detailBean) {
                        // Without template data, the defaults stay shown unfilled and the question
                        // list is left as it was.
                        if (detailBean.data == null) {
                            return;
                        }
                        // Counts image items in list order: the first gets tonguePic, the second
                        // bedsidePic, the third checklistPic, and any later one keeps its pics.
                        // For types [1,2,1,2], item 2 gets tonguePic and item 4 gets bedsidePic.
                        int imageCount = 0;
                        for (int i = 0; i < defaultList.size(); i++) {
                            QuestionOptionDefault.DataBean.DefaultListBean defaultListBean = defaultList.get(i);
                            if (defaultListBean.type == 2) {
                                switch (imageCount) {
                                    case 0:
                                        defaultListBean.pics = splitPics(detailBean.data.tonguePic);
                                        break;
                                    case 1:
                                        defaultListBean.pics = splitPics(detailBean.data.bedsidePic);
                                        break;
                                    case 2:
                                        defaultListBean.pics = splitPics(detailBean.data.checklistPic);
                                        break;
                                }
                                imageCount++;
                            } else {
                                // 写入模板数据
                                defaultListBean.text = detailBean.data.chiefComplaint;
                            }
                        }

                        // 有图片项，有文字项，从模板里面取出再显示
                        List<QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean> list = detailBean.data.questionTemplateList;
                        // A null list becomes empty so the question adapter is cleared rather than
                        // given null.
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        questionAdapter.setNewData(list);
                        optionAdapter.setNewData(defaultList);
                    }
                });
    }

    private class OptionAdapter extends BaseMultiItemQuickAdapter<QuestionOptionDefault.DataBean.DefaultListBean, BaseViewHolder> {

        public OptionAdapter() {
            // Starts with no data; rows arrive only through setNewData, with type 1 using the text
            // layout and type 2 the picture layout.
            super(null);
            addItemType(1, R.layout.item_question_option_text);
            addItemType(2, R.layout.item_question_option_picture);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuestionOptionDefault.DataBean.DefaultListBean item) {
            switch (item.type) {
                case 1:
                    helper.setText(R.id.tv_question_option_text_title, item.title + "：");
                    TextView tvInput = helper.getView(R.id.tv_question_option_text_length);
                    // The limit is the text of max after its first two characters; it fills the
                    // counter and the length filter, so it must parse as an integer or
                    // Integer.valueOf throws.
                    String maxLimit = item.max.substring(2);
                    tvInput.setText("0/" + maxLimit);
                    EditText etInput = helper.getView(R.id.et_question_option_text_input);
                    // The field is disabled, so entries are shown but cannot be edited.
                    etInput.setEnabled(false);
                    etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(maxLimit))});
                    etInput.setHint(item.information + "");
                    // A recycled row still carries the watcher from its previous bind in this tag;
                    // removing it stops an old watcher from updating the counter and writing into
                    // another item.
                    Object oldWatcher = etInput.getTag(R.id.et_question_option_text_input);
                    if (oldWatcher instanceof TextWatcher) {
                        etInput.removeTextChangedListener((TextWatcher) oldWatcher);
                    }
                    TextWatcher watcher = new SimpleTextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                            // The watcher writes into item.text so a later bind of the same row
                            // can restore it.
                            tvInput.setText(String.format("%s/" + maxLimit, s.length()));
                            // 文字内容修改后，需要更新集合中对应的内容
                            item.text = s.toString();
                        }
                    };
                    etInput.addTextChangedListener(watcher);
                    etInput.setTag(R.id.et_question_option_text_input, watcher);
                    // 重新给item设置复制内容
                    if (!StringUtils.isEmpty(item.text)) {
                        // setText fires the new watcher, so the counter shows the restored text's
                        // length.
                        etInput.setText(item.text);
                    }
                    break;
                case 2:
                    helper.setText(R.id.tv_question_option_text_title, item.title + "：(" + item.information + ")");
                    RecyclerView list = helper.getView(R.id.list);

                    list.setLayoutManager(new GridLayoutManager(mContext, 3));
                    // The grid gets its own copy of pics, or an empty list when pics is null.
                    ArrayList<String> defaultImages = new ArrayList<>(
                            item.pics != null ? item.pics : new ArrayList<>()
                    );

                    // The remark view is collapsed to height 0 when the item has no pictures and
                    // wraps its content otherwise.
                    boolean isHideRemark = item.pics == null || item.pics.size() == 0;
                    int height = isHideRemark ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
                    View viewById = helper.getView(R.id.tv_question_option_picture_remark);
                    viewById.getLayoutParams().height = height;

                    QuestionOptionSelImageAdapter adapter = new QuestionOptionSelImageAdapter(requestManager, defaultImages, false);
                    // Adding pictures is turned off, so the grid only displays.
                    adapter.setAddEnabled(false);
                    adapter.itemListener = getItemListener();

                    //单击预览大图
                    adapter.setOnItemClickListener((adapter1, view, position) -> showImagePreview(defaultImages, adapter1, view, position));
                    list.setAdapter(adapter);
                    break;
            }
        }

        private void showImagePreview(ArrayList<String> defaultImages, BaseQuickAdapter adapter1, View view, int position) {
            // The gallery opens at the tapped picture with checking turned off; the cast needs the
            // adapter's context to be an Activity.
            Album.gallery((Activity) mContext)
                    .widget(ResourceUtils.getString(mContext, "查看大图"))
                    .checkedList(defaultImages)
                    .checkable(false)
                    .currentPosition(position).start();
        }
    }
}
