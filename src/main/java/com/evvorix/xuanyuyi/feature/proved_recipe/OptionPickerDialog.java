/*
 * Shows a fixed list of six choices in a vertical RecyclerView and reports the user's pick through
 * OptionPickerListener. onCreate fills items, onViewCreated binds them to an OptionAdapter and
 * wires the row and cancel clicks, and onItemClick treats the last row apart from the rest.
 * setListener must be called before a click for any callback to fire; with a null listener, clicks
 * still run but notify nobody.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 选项选择Dialog
 */
public class OptionPickerDialog extends BaseDialogFragment {

    /**
     * Null until setListener is called; every callback checks it first.
     */
    private OptionPickerListener listener;

    /**
     * Filled in onCreate and handed to the adapter in onViewCreated, so onCreate must run first.
     */
    private ArrayList<String> items = new ArrayList<>();
    /**
     * The last entry is treated as the "other" choice because of its position, not its text.
     */
    private String[] defaultOptions = {"1", "2", "3", "4", "5", "其他"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing first keeps the options from being duplicated if onCreate runs again on this
        // instance.
        items.clear();
        items.addAll(Arrays.asList(defaultOptions));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvOptions = view.findViewById(R.id.rv_options);
        rvOptions.setLayoutManager(new LinearLayoutManager(getContext()));
        OptionAdapter optionAdapter = new OptionAdapter();
        rvOptions.setAdapter(optionAdapter);

        optionAdapter.setNewData(items);

        optionAdapter.setOnItemClickListener((adapter, v, position) -> {
            onItemClick(optionAdapter, adapter, v, position);
        });

        //取消按钮点击事件
        view.findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.dialog_option_picker, parent);
    }

    /**
     * Attaches an empty arguments bundle; nothing in this class reads from it.
     */
    public static OptionPickerDialog newInstance() {

        Bundle bundle = new Bundle();

        OptionPickerDialog dialog = new OptionPickerDialog();
        dialog.setArguments(bundle);
        return dialog;
    }


    private class OptionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public OptionAdapter() {
            super(R.layout.item_options);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_option_title, item + "");
        }
    }

    private void onItemClick(OptionAdapter optionAdapter, BaseQuickAdapter adapter, View view, int position) {
        // The lambda's adapter is the one set on the RecyclerView, so this reads the same list
        // that optionAdapter holds.
        final String item = (String) adapter.getItem(position);
        // Position is compared to the last index: with the six defaults, position 5 calls
        // onOtherSelected and positions 0 to 4 pass their text to onOptionSelected.
        if (position == optionAdapter.getData().size() - 1) {
            // On this path dismiss() is not called.
            if (listener != null) {
                listener.onOtherSelected();
            }
        } else {
            if (listener != null) {
                listener.onOptionSelected(item);
            }
            // Only ordinary options reach dismiss() here.
            dismiss();
        }
    }

    /**
     * Cancelling calls dismiss() without notifying the listener.
     */
    private void onCancelClick(View v) {
        dismiss();
    }

    public void setListener(OptionPickerListener listener) {
        this.listener = listener;
    }

    public interface OptionPickerListener {
        void onOptionSelected(String option);

        void onOtherSelected();
    }
}
