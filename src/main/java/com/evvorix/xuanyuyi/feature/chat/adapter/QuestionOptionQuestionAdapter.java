/*
 * Shows a questionnaire template as a list of questions, choosing a radio, checkbox, free-text or
 * photo layout from each question's type string. The mode given to the constructor shapes
 * behaviour throughout: mode 0 alone makes options tappable and the text field editable with a
 * 100-character limit, other modes show only options marked as default, and mode 2 fills text and
 * photo answers from stored options. Answers are written straight back into the question beans, as
 * the isDefault flag of options and as the first option's title for text questions, so they live
 * in the same list the adapter was given. Choice questions get a nested OptionAdapter on each
 * bind, and photo questions get a QuestionOptionSelImageAdapter.
 */
package com.evvorix.xuanyuyi.feature.chat.adapter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.mine.QuestionTemplateDetailBean;
import com.evvorix.xuanyuyi.data.bean.mine.QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean.OptionBean;
import com.evvorix.xuanyuyi.util.ResourceUtils;
import com.evvorix.xuanyuyi.util.SimpleTextWatcher;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.yanzhenjie.album.Album;

import java.util.ArrayList;
import java.util.List;

public class QuestionOptionQuestionAdapter extends BaseQuickAdapter<QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean, BaseViewHolder> {

    private int mode;
    private RequestManager requestManager;

    public QuestionOptionQuestionAdapter(int mode, List<QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean> list, RequestManager requestManager) {
        super(list);

        LogUtils.i("类型 " + mode);
        this.mode = mode;
        this.requestManager = requestManager;

        // Any type other than checkbox, text or photo falls to view type 0, the radio layout; a
        // null type makes the String switch throw NullPointerException.
        setMultiTypeDelegate(new MultiTypeDelegate<QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean>() {
            @Override
            protected int getItemType(QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean questionTemplateListBean) {
                String type = questionTemplateListBean.type;
                switch (type) {
                    case "checkbox":
                        return 1;
                    case "text":
                        return 2;
                    case "photo":
                        return 3;
                }
                return 0;
            }
        });
        getMultiTypeDelegate()
                .registerItemType(0, R.layout.item_question_radio)
                .registerItemType(1, R.layout.item_question_checkbox)
                .registerItemType(2, R.layout.item_question_text)
                .registerItemType(3, R.layout.item_question_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean item) {
        // Example: position 2, title T and typeName X give end "3.T" and start "3.T(X)"; both
        // spans cover indices 3 to 6, so only the bracketed type name is tinted and shrunk to 80%.
        String end = (helper.getLayoutPosition() + 1) + "." + item.title;
        String start = end + "(" + item.typeName + ")";
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(helper.itemView.getContext(), R.color.textColorHit));
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
        SpannableString spannableString = new SpannableString(start);
        spannableString.setSpan(colorSpan, end.length(), start.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(sizeSpan, end.length(), start.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        helper.setText(R.id.titleTV, spannableString);

        int itemType = helper.getItemViewType();
        switch (itemType) {
            case 0:
                RecyclerView optionsRV = helper.getView(R.id.optionsRV);
                // Two-column grid that refuses vertical scrolling, so the nested options do not
                // scroll apart from the outer list.
                optionsRV.setLayoutManager(new GridLayoutManager(helper.itemView.getContext(), 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                // A fresh OptionAdapter is built on every bind, so its single-choice memory starts
                // empty each time the row is rebound.
                new OptionAdapter(0, mode == 0 ? item.option : filterDefaultOptions(item.option)).bindToRecyclerView(optionsRV);
                break;
            case 1:
                RecyclerView optionsRV1 = helper.getView(R.id.optionsRV);
                optionsRV1.setLayoutManager(new GridLayoutManager(helper.itemView.getContext(), 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                new OptionAdapter(1, mode == 0 ? item.option : filterDefaultOptions(item.option)).bindToRecyclerView(optionsRV1);
                break;
            case 2:
                EditText etIllnessDes = helper.getView(R.id.etIllnessDes);
                if (mode == 0) {
                    etIllnessDes.setEnabled(true);
                    etIllnessDes.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                } else {
                    etIllnessDes.setEnabled(false);
                    // Outside mode 0 the field is disabled and a stored answer of any length is
                    // shown.
                    etIllnessDes.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});
                }
                etIllnessDes.setHint(item.placeholder);
                // A recycled view still holds the watcher of the item it last showed; removing it
                // before setText keeps that older item's answer from being overwritten with this
                // item's text.
                Object oldWatcher = etIllnessDes.getTag(R.id.etIllnessDes);
                if (oldWatcher instanceof TextWatcher) {
                    etIllnessDes.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                List<QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean.OptionBean> option = item.option;
                if (option != null && option.size() > 0 && StringUtils.isNotEmpty(option.get(0).title)) {
                    etIllnessDes.setText(option.get(0).title);
                } else if (mode == 2) {
                    etIllnessDes.setText("暂无");
                } else {
                    etIllnessDes.setText("");
                }
                // Added only after setText, so filling in the stored answer does not itself mark
                // the option as answered.
                SimpleTextWatcher watcher = new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The answer lives in the first option: a null or empty list gets one
                        // created on the first edit, and isDefault 1 lets filterDefaultOptions
                        // keep it.
                        List<QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean.OptionBean> options = item.option;
                        if (options == null) {
                            options = new ArrayList<>();
                            item.option = options;
                        }
                        QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean.OptionBean optionBean;
                        if (options.size() > 0) {
                            optionBean = options.get(0);
                        } else {
                            optionBean = new QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean.OptionBean();
                            options.add(optionBean);
                        }
                        optionBean.title = editable.toString();
                        optionBean.isDefault = 1;
                    }
                };
                etIllnessDes.addTextChangedListener(watcher);
                etIllnessDes.setTag(R.id.etIllnessDes, watcher);
                break;
            case 3:
                View llContainer = helper.getView(R.id.llContainer);
                RecyclerView recyclerView = helper.getView(R.id.recyclerView);
                ArrayList<String> photoPaths = new ArrayList<>();
                // Only mode 2 reads stored photos, one path per option title, and expects a
                // non-null option list there.
                if (mode == 2) {
                    for (OptionBean optionBean : item.option) {
                        photoPaths.add(optionBean.title);
                    }
                }
                setupImageGrid(llContainer, recyclerView, item.maxLen, requestManager, photoPaths);
                break;
        }
    }

    /**
     * Returns the options whose isDefault is not 0 in reverse order, or the source list itself
     * when none are marked. Example: [A(0), B(1), C(1)] gives [C, B]; [A(0), B(0)] returns the
     * original list; null or empty gives a new empty list.
     */
    private List<QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean.OptionBean> filterDefaultOptions(List<QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean.OptionBean> source) {
        ArrayList<QuestionTemplateDetailBean.DataBean.QuestionTemplateListBean.OptionBean> result = new ArrayList<>();
        if (source == null || source.size() == 0) return result;

        for (int i = source.size() - 1; i >= 0; i--) {
            OptionBean optionBean = source.get(i);
            if (optionBean.isDefault == 0) continue;
            result.add(optionBean);
        }
        return result.size() == 0 ? source : result;
    }

    private void setupImageGrid(View llContainer, RecyclerView recyclerView, int maxCount, RequestManager requestManager, ArrayList<String> photoPaths) {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));

        ArrayList<String> items = new ArrayList<>();
        // Items is still empty here, so these checks reduce to adding one add_pic cell when
        // maxCount is above 0; with maxCount 0 or less the grid stays empty and is hidden.
        if (mode == 0) {
            if (items.size() < maxCount) {
                if (items.size() == 0 || !items.get(items.size() - 1).equals("add_pic")) {
                    items.add("add_pic");
                }
            }
        } else if (mode == 1) {
            // Mode 1 shows the add_pic cell, though the image adapter is neither add-enabled nor
            // deletable there.
            items.add("add_pic");
        } else if (mode == 2) {
            items.clear();
            items.addAll(photoPaths);
        }

        // Also reached with an empty photo list in mode 2 or any other mode value.
        if (items.size() == 0) {
            llContainer.setVisibility(View.GONE);
        } else {
            llContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Deleting and the last-cell cover are both tied to mode 0.
            QuestionOptionSelImageAdapter imageAdapter = new QuestionOptionSelImageAdapter(requestManager, items, mode == 0);
            imageAdapter.setAddEnabled(mode == 0);
            // The lambda captures the same list the image adapter displays; previewImages copies
            // it before editing.
            imageAdapter.setOnItemClickListener((adapter, view, position) -> previewImages(items, adapter, view, position));
            imageAdapter.setOnItemChildClickListener((adapter, view, position) -> view.getId());
            recyclerView.setAdapter(imageAdapter);
        }
    }

    private void previewImages(ArrayList<String> items, BaseQuickAdapter adapter, View view, int position) {
        // Removes the first "add_pic" from a copy of items, leaving the image adapter's list intact.
        items = new ArrayList<>(items);
        items.remove("add_pic");
        // A grid holding only add_pic has nothing to preview.
        if (items.size() == 0) return;

        Album.gallery(mContext)
                .widget(ResourceUtils.buildTitle(mContext, "查看大图"))
                .checkedList(items)
                .checkable(false)
                .currentPosition(position >= items.size() ? items.size() - 1 : position)
                .start();
    }

    public class OptionAdapter extends BaseQuickAdapter<OptionBean, BaseViewHolder> implements OnItemClickListener {
        /**
         * Last option chosen in single-choice style; it starts at -1 and is set only by taps, not
         * from options already marked in the data.
         */
        private int selectedPosition = -1;
        // 0 单选，1 多选
        private int selectionStyle;

        OptionAdapter(int selectionStyle, List<OptionBean> list) {
            super(R.layout.item_option, list);
            this.selectionStyle = selectionStyle;
            // Taps are handled only in mode 0, read from the enclosing adapter; in other modes the
            // options are display-only.
            if (mode == 0) {
                setOnItemClickListener(this);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, OptionBean item) {
            ImageView optionSelIV = helper.getView(R.id.optionSelIV);
            // Style picks radio or checkbox artwork, and the view's selected state follows
            // isDefault.
            optionSelIV.setImageResource(selectionStyle == 0 ? R.drawable.zhuanyuan_weixuanzhong : R.drawable.duoxuan_weixuanzhong);
            helper.setText(R.id.optionTV, item.title);
            optionSelIV.setSelected(item.isDefault != 0);
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Taking and then clearing focus on the tapped row pulls focus away from whichever
            // view held it before the tap.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setFocusable(true);
            view.setFocusableInTouchMode(false);
            view.clearFocus();
            OptionBean item = (OptionBean) getItem(position);
            // Example in single style: tap row 0, then row 2; the second tap sets row 2 to 1,
            // clears row 0 and records 2, and tapping row 2 again clears it and resets to -1. In
            // multi style rows toggle independently.
            if (item.isDefault == 0) {
                item.isDefault = 1;
                if (selectionStyle == 0) {
                    if (selectedPosition != -1) {
                        OptionBean lastItem = (OptionBean) getItem(selectedPosition);
                        if (lastItem != null) {
                            lastItem.isDefault = 0;
                        }
                    }
                    selectedPosition = position;
                }
            } else {
                item.isDefault = 0;
                if (selectionStyle == 0) {
                    if (selectedPosition != -1) {
                        OptionBean lastItem = (OptionBean) getItem(selectedPosition);
                        if (lastItem != null) {
                            lastItem.isDefault = 0;
                        }
                    }
                    selectedPosition = -1;
                }
            }
            // Redraws every row because a single-choice tap can change a row other than the tapped
            // one.
            notifyDataSetChanged();
        }
    }
}
