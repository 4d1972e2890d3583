/*
 * Shows a bank picker dialog listing the banks passed to newInstance, and reports the tapped bank
 * to an optional listener before closing. The list travels as a parcelable array under the DictGet
 * key. onCreate reads it and onViewCreated binds it, limiting the list view to 300dp tall when it
 * holds more than 8 banks. An empty or missing list shows a toast and dismisses the dialog in
 * onCreate.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.BaseDialogFragment;
import com.evvorix.xuanyuyi.data.bean.mine.ReceiptBankBean;

import java.util.ArrayList;

public class ReceiptBankDialog extends BaseDialogFragment {
    private ArrayList<ReceiptBankBean.DataBean> bankList;
    private OnBankSelectedListener listener;
    private RecyclerView recyclerView;
    private ViewGroup.LayoutParams recyclerLayoutParams;
    /**
     * Height cap in pixels for the list, converted from 300dp in onCreate before the view exists.
     */
    private int maxHeight;

    /**
     * The listener is optional and is notified before dismiss() runs.
     */
    private void onBankItemClick(BankAdapter adapter, BaseQuickAdapter quickAdapter, View view, int position) {
        ReceiptBankBean.DataBean bean = adapter.getItem(position);
        if (listener != null) {
            listener.onSelected(bean);
        }
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Packs the bank list under DictGet, the key onCreate reads back.
     */
    public static ReceiptBankDialog newInstance(ArrayList<ReceiptBankBean.DataBean> dataBeans) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("DictGet", dataBeans);
        ReceiptBankDialog fragment = new ReceiptBankDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Caches the list's layout params on first use and sets the height only when it differs from
     * maxHeight, avoiding a needless layout pass; recyclerView must already be assigned, so this
     * runs only from onViewCreated.
     */
    private void adjustRecyclerHeight() {
        if (recyclerLayoutParams == null) {
            recyclerLayoutParams = recyclerView.getLayoutParams();
        }
        if (recyclerLayoutParams.height == maxHeight) {
            return;
        }
        recyclerLayoutParams.height = maxHeight;
        recyclerView.setLayoutParams(recyclerLayoutParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Reads back the list that newInstance stored; both null and an empty list lead to the
        // toast and dismiss below.
        bankList = bundle.getParcelableArrayList("DictGet");
        if (bankList == null || bankList.size() == 0) {
            ToastUtils.showShort("列表为空");
            dismiss();
        }
        maxHeight = SizeUtils.dp2px(300f);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("请选择开户行");
        recyclerView = view.findViewById(R.id.recyclerViewBank);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BankAdapter adapter = new BankAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(bankList);
        // Only long lists get the fixed height: 9 banks are shown in a 300dp scrolling area, while
        // 8 or fewer keep the layout's own height.
        if (adapter.getData().size() > 8) {
            adjustRecyclerHeight();
        }
        adapter.setOnItemClickListener((quickAdapter, v, position) -> onBankItemClick(adapter, quickAdapter, v, position));
        View imageCancel = view.findViewById(R.id.image_cancel);
        imageCancel.setOnClickListener(v -> onCancelClick(v));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_bank, container);
    }

    /**
     * May be set any time before a tap; with no listener, a tap only dismisses.
     */
    public void setOnBankSelectedListener(OnBankSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 点击选中之后的回调
     */
    public interface OnBankSelectedListener {
        /**
         * 点击选中
         *
         * @param bean 被选中的开户行
         */
        void onSelected(ReceiptBankBean.DataBean bean);
    }

    private class BankAdapter extends BaseQuickAdapter<ReceiptBankBean.DataBean, BaseViewHolder> {

        public BankAdapter() {
            super(R.layout.item_select_docts_goods);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReceiptBankBean.DataBean item) {
            // String concatenation makes a null name display as the text null.
            helper.setText(R.id.text_name, "" + item.name);
        }
    }
}
