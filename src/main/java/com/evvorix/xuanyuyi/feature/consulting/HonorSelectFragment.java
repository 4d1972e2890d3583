/*
 * Lists honors passed in the arguments and reports the chosen one through HonorSelectListener.
 * newInstance stores the list, onCreate reads it back, and onViewCreated gives it to HonorAdapter
 * and wires taps and cancel. A tap either reports and closes at once or, for the special item,
 * goes through the reused free-text dialog. That dialog's callback comes back here in
 * onOtherHonorInput, which builds a replacement bean and closes.
 */
package com.evvorix.xuanyuyi.feature.consulting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.BaseDialogFragment;
import com.evvorix.xuanyuyi.data.bean.consulation.DictGetBean;

import java.util.ArrayList;

/**
 * Honor list dialog with no confirm button. Tapping a normal item delivers it and calls dismiss() at
 * once. The item whose name equals the escaped string opens HonorOtherInputDialogFragment for free
 * text instead.
 */
public class HonorSelectFragment extends BaseDialogFragment {
    private ArrayList<DictGetBean.DataBean> dictList;
    private HonorSelectListener selectListener;
    /**
     * Created on first use and then kept, so later taps on the special item show the same dialog
     * instance.
     */
    private HonorOtherInputDialogFragment otherInputFragment;

    public interface HonorSelectListener {
        void onSelected(DictGetBean.DataBean selectedItem);
    }

    private void showOtherInput(DictGetBean.DataBean item) {
        if (otherInputFragment == null) {
            otherInputFragment = HonorOtherInputDialogFragment.newInstance();
        }
        // The listener is replaced on every show so the callback carries the item tapped this
        // time.
        otherInputFragment.setInputListener(input -> onOtherHonorInput(item, input));
        // Shown through the fragment manager this fragment is attached to, as a separate dialog on
        // top of this one.
        otherInputFragment.showDialog(getFragmentManager());
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DictGetBean.DataBean selectedItem = (DictGetBean.DataBean) adapter.getItem(position);
        // The name must be non-null for this check; the escaped string marks the free-text item.
        if (selectedItem.name.equals("\u5176\u4ed6")) {
            showOtherInput(selectedItem);
        } else {
            if (selectListener != null) {
                selectListener.onSelected(selectedItem);
            }
            dismiss();
        }
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onOtherHonorInput(DictGetBean.DataBean oldItem, String input) {
        // With no listener the typed text is dropped, but dismiss() still runs.
        if (selectListener != null) {
            // Example: tapping the special item with code C and id 7 and typing T delivers a new
            // bean named T with code C and id 7; its other fields keep their defaults.
            DictGetBean.DataBean selectedItem = new DictGetBean.DataBean();
            selectedItem.name = input;
            selectedItem.code = oldItem.code;
            selectedItem.id = oldItem.id;

            selectListener.onSelected(selectedItem);
        }
        dismiss();
    }

    public static HonorSelectFragment newInstance(ArrayList<DictGetBean.DataBean> dictList) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("DictGet", dictList);
        HonorSelectFragment fragment = new HonorSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same argument key that newInstance writes.
        dictList = getArguments().getParcelableArrayList("DictGet");

        // A missing or empty list shows a toast and calls dismiss(), as cancel does.
        if (dictList == null || dictList.size() == 0) {
            ToastUtils.showShort("\u8363\u8a89\u5217\u8868\u4e3a\u7a7a");
            dismiss();
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        TextView tvDialogTitle = v.findViewById(R.id.tv_dialog_title);
        // The title is set in code, so it replaces whatever text the layout gives this view.
        tvDialogTitle.setText("\u8bf7\u9009\u62e9\u8363\u8a89");
        RecyclerView recyclerView = v.findViewById(R.id.rv_honor);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        HonorAdapter honorAdapter = new HonorAdapter();
        recyclerView.setAdapter(honorAdapter);
        honorAdapter.setNewData(dictList);
        honorAdapter.setOnItemClickListener(this::onItemClick);
        v.findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClicked);

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_honor_select, container);
    }

    public void setSelectListener(HonorSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private class HonorAdapter extends BaseQuickAdapter<DictGetBean.DataBean, BaseViewHolder> {

        public HonorAdapter() {
            super(R.layout.item_honor);
        }

        @Override
        protected void convert(BaseViewHolder helper, DictGetBean.DataBean item) {
            // Appending an empty string turns a null name into the text null instead of passing
            // null to setText.
            helper.setText(R.id.tv_honor, item.name + "");
        }
    }
}
