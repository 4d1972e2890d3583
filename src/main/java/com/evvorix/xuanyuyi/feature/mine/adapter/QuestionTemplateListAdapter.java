/*
 * Binds question templates to rows with a title and a type label whose text color and background
 * depend on item.type. The values child and female each get their own color and background, and
 * every other value gets the R.drawable.btn_bgblue background.
 */
package com.evvorix.xuanyuyi.feature.mine.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.mine.QuestionTemplateListBean;

import java.util.List;


public class QuestionTemplateListAdapter extends BaseQuickAdapter<QuestionTemplateListBean.DataBean.RecordlistBean, BaseViewHolder> {
    public QuestionTemplateListAdapter(List<QuestionTemplateListBean.DataBean.RecordlistBean> data) {
        super(R.layout.item_questiontemplate_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final QuestionTemplateListBean.DataBean.RecordlistBean item) {
        helper.setText(R.id.tv_title, item.title);
        final TextView textView =helper.getView(R.id.tv_type);
        Drawable drawable = null;
        // Switching on a String throws NullPointerException when item.type is null, so every
        // record needs a type.
        switch (item.type){
            case "child":
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.color_14CC75));
                drawable  =textView.getContext().getResources().getDrawable(2131165292);
                break;
            case "female":
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.color_C116F));
                drawable = textView.getContext().getResources().getDrawable(2131165386);
                break;
            default :
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.color_259AF8));
                drawable = textView.getContext().getResources().getDrawable(R.drawable.btn_bgblue);
                break;
        }
        // The background is set in every branch so a recycled row never keeps the previous
        // record's background.
        textView.setBackground(drawable);

    }
}
