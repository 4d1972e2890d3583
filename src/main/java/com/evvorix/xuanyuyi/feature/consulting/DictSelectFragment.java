/*
 * Shows a dialog listing dictionary entries passed in the arguments, and reports the one the user
 * picks on confirm. newInstance stores the list in the Bundle, onCreate reads it back, and
 * onViewCreated feeds it to an adapter and wires cancel and confirm. The tapped item is kept in
 * selectedItem, which the adapter reads on each bind to mark the chosen row, so a tap only changes
 * that field and refreshes the list. The listener must be set through setSelectListener before
 * confirm for the choice to be delivered.
 */
package com.evvorix.xuanyuyi.feature.consulting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.BaseDialogFragment;
import com.evvorix.xuanyuyi.data.bean.consulation.DictGetBean;

import java.util.ArrayList;

public class DictSelectFragment extends BaseDialogFragment {
    private ArrayList<DictGetBean.DataBean> dictList;
    /**
     * Last tapped entry, null until a row is tapped; rows are matched to it by id, not by
     * reference, when they are drawn.
     */
    private DictGetBean.DataBean selectedItem;
    private DictSelectListener selectListener;

    public interface DictSelectListener {
        void onSelected(DictGetBean.DataBean selectedItem);
    }

    /**
     * Stores the tapped entry and rebinds every row, so through convert the old row loses its mark
     * and the new one gains it.
     */
    private void onItemClick(DictAdapter dictAdapter, BaseQuickAdapter adapter, View view, int position) {
        selectedItem = (DictGetBean.DataBean) adapter.getItem(position);
        dictAdapter.notifyDataSetChanged();
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * If no row was tapped, selectedItem is still null and that null is what the listener
     * receives.
     */
    private void onConfirmClicked(View view) {
        if (selectListener != null) {
            selectListener.onSelected(selectedItem);
        }
        dismiss();
    }

    public static DictSelectFragment newInstance(ArrayList<DictGetBean.DataBean> dictList) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("DictGet", dictList);
        DictSelectFragment fragment = new DictSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setSelectListener(DictSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one newInstance writes.
        dictList = getArguments().getParcelableArrayList("DictGet");

        // A missing or empty list shows a toast and calls dismiss(), the same call cancel uses. Code
        // after onCreate still runs with that list.
        if (dictList == null || dictList.size() == 0) {
            ToastUtils.showShort("\u5b66\u5386\u5217\u8868\u4e3a\u7a7a");
            dismiss();
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        RecyclerView recyclerView = v.findViewById(R.id.rv_dict);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DictAdapter dictAdapter = new DictAdapter();
        recyclerView.setAdapter(dictAdapter);
        dictAdapter.setNewData(dictList);
        // The lambda captures dictAdapter so the click handler can refresh this same adapter.
        dictAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(dictAdapter, adapter, view, position));
        v.findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClicked);
        v.findViewById(R.id.tv_confirm).setOnClickListener(this::onConfirmClicked);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_dict_select, container);
    }

    private class DictAdapter extends BaseQuickAdapter<DictGetBean.DataBean, BaseViewHolder> {

        public DictAdapter() {
            super(R.layout.item_dict_select);
        }

        @Override
        protected void convert(BaseViewHolder helper, DictGetBean.DataBean item) {
            ImageView imageView = helper.getView(R.id.iv_select);
            helper.setText(R.id.tv_value, item.name + "");
            // Example: with selectedItem.id 3, only the row whose id is 3 shows its icon selected;
            // ids are compared with ==.
            imageView.setSelected(selectedItem != null && selectedItem.id == item.id);
        }
    }
}
