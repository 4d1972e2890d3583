/*
 * A dialog fragment listing consultation orders. The list arrives in the arguments under a fixed
 * key, is read in onCreate, and is handed to a row adapter in onViewCreated. A close button and
 * row taps both end in dismiss().
 */
package com.evvorix.xuanyuyi.feature.consultation.fragment;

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
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulateOrderState;

import java.util.ArrayList;

/**
 * Dialog listing orders. Picking one reports it to the listener and then calls dismiss().
 */
public class ConsulateOrderSelectFragment extends BaseDialogFragment {

    /**
     * Read from the arguments in onCreate; the dialog dismisses itself when the list is null or
     * empty.
     */
    private ArrayList<ConsulateOrderState.DataBean> orders;
    private OnOrderSelectListener listener;

    private void onCloseClick(View view) {
        //关闭
        dismiss();
    }

    /**
     * Rows whose item is not an order are ignored, so the dialog stays open for them.
     */
    private void onOrderItemClick(BaseQuickAdapter adapter, View view, int position) {
        //切换订单
        Object item = adapter.getItem(position);
        if (item instanceof ConsulateOrderState.DataBean) {
            ConsulateOrderState.DataBean item1 = (ConsulateOrderState.DataBean) item;
            if (listener != null) {
                listener.onOrderSelected(item1);
            }
            dismiss();
        }
    }

    public interface OnOrderSelectListener {
        void onOrderSelected(ConsulateOrderState.DataBean order);
    }

    /**
     * The key must match the one onCreate reads, and the orders must be Parcelable to go into the
     * Bundle.
     */
    public static ConsulateOrderSelectFragment newInstance(ArrayList<ConsulateOrderState.DataBean> orders) {
        Bundle args = new Bundle();
        ConsulateOrderSelectFragment fragment = new ConsulateOrderSelectFragment();
        args.putParcelableArrayList("ConsulateOrderState", orders);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            orders = arguments.getParcelableArrayList("ConsulateOrderState");
            // An empty list leaves nothing to choose, so the dialog closes at once.
            if (orders == null || orders.size() == 0) {
                dismiss();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recycler = view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        View btnClose = view.findViewById(R.id.close);
        btnClose.setOnClickListener(v -> onCloseClick(v));
        OrderAdapter adapter = new OrderAdapter();
        recycler.setAdapter(adapter);
        adapter.setNewData(orders);
        // The listener is registered after the data is set; each row tap goes through
        // onOrderItemClick.
        adapter.setOnItemClickListener((adapter1, view1, position) -> onOrderItemClick(adapter1,view1,position));

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_consulate_order_select, container, false);
    }

    public void setOnOrderSelectListener(OnOrderSelectListener listener) {
        this.listener = listener;
    }

    private class OrderAdapter extends BaseQuickAdapter<ConsulateOrderState.DataBean, BaseViewHolder> {

        public OrderAdapter() {
            super(R.layout.item_diagnosis_select);
        }

        @Override
        protected void convert(BaseViewHolder helper, ConsulateOrderState.DataBean item) {
            // Appending "" makes a null name display as the text "null" rather than failing.
            helper.setText(R.id.tv_diagnosis, item.name + "");
        }
    }
}
