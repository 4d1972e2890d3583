/*
 * Shows a list of medicines as a two-column grid that stays hidden until a non-empty list arrives,
 * and tells a caller when a row is tapped. setNewData feeds the adapter and switches the grid's
 * visibility, and getMedicineInfos reads the adapter's list back. Each row shows a name, a
 * quantity and, when the medicine carries any of three reason texts, a sign badge that opens a
 * dialog with one of those texts.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineInfo;
import com.evvorix.xuanyuyi.util.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class MedicineListLayout extends FrameLayout {

    private RecyclerView recyclerView;
    private MedicineListAdapter medicineAdapter;
    private CustomClickListener customClickListener;

    public interface CustomClickListener {
        void onCustomClick();
    }

    //region 初始化

    public MedicineListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MedicineListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaching the inflated layout to this frame is what lets the findViewById below find the
        // grid inside it.
        LayoutInflater.from(context).inflate(R.layout.view_medicine_list, this, true);

        setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));

        recyclerView = findViewById(R.id.recycler_view_medicine);
        // Two columns, so items fill row by row: items 0 and 1 share the first row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        medicineAdapter = new MedicineListAdapter();
        recyclerView.setAdapter(medicineAdapter);
        medicineAdapter.setOnItemClickListener((adapter, view, position) -> {
            onAdapterItemClicked(view, position);
        });
        // Hidden at start; only setNewData with a non-empty list shows it.
        recyclerView.setVisibility(GONE);
    }

    //endregion

    //region 处理点击

    private void onAdapterItemClicked(View itemView, int positon) {
        // The row view and position are not passed on, so the listener only learns that some row
        // was tapped.
        if (customClickListener != null) {
            customClickListener.onCustomClick();
        }
    }

    public MedicineListAdapter getAdapter() {
        return medicineAdapter;
    }

    /**
     * Returns the list the adapter holds, cast to ArrayList.
     */
    public ArrayList<MedicineInfo> getMedicineInfos() {
        if (medicineAdapter != null) {
            return (ArrayList<MedicineInfo>) medicineAdapter.getData();
        }
        return null;
    }

    public void setNewData(List<MedicineInfo> medicineInfos) {
        // A null or empty list clears the adapter and hides the grid, so an empty grid is never
        // shown.
        if (medicineInfos == null || medicineInfos.size() == 0) {
            medicineAdapter.setNewData(null);
            recyclerView.setVisibility(GONE);
        } else {
            if (recyclerView.getVisibility() != VISIBLE) {
                recyclerView.setVisibility(VISIBLE);
            }
            if (medicineAdapter != null) {
                medicineAdapter.setNewData(medicineInfos);
            }
        }
    }

    public void setOnCustomClickListener(CustomClickListener customClickListener) {
        this.customClickListener = customClickListener;
    }

    //endregion

    //region 药品列表Adapter

    public class MedicineListAdapter extends BaseQuickAdapter<MedicineInfo, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

        /**
         * The adapter handles its own child clicks, which convert registers on each row's sign
         * area.
         */
        public MedicineListAdapter() {
            super(R.layout.layout_medicine_item_medicine);
            setOnItemChildClickListener(this);
        }

        /**
         * Quantity and unit are joined with no separator, so 3 and "g" give "3g". The badge shows
         * when the over-quantity entry, the item itself or the first against entry has a non-empty
         * reason, and its image comes from item.sign. Otherwise the badge is hidden and its image
         * cleared, so a recycled row does not keep an older badge.
         */
        @Override
        protected void convert(BaseViewHolder helper, MedicineInfo item) {
            TextView tvName = helper.getView(R.id.tv_name);
            TextView tvQuantity = helper.getView(R.id.tv_quantity);
            tvName.setText(item.medicineName);
            tvQuantity.setText(item.quantity + item.unit);

            ImageView ivSign = helper.getView(R.id.iv_sign);
            if ((item.overQuantityList != null && !TextUtils.isEmpty(item.overQuantityList.reason))
                    || !TextUtils.isEmpty(item.reason)) {
                helper.setGone(R.id.ll_sign, true);
                Glide.with(mContext).load(item.sign).into(ivSign);
            } else {
                if (item.againstList != null && item.againstList.size() > 0
                        && !TextUtils.isEmpty(item.againstList.get(0).reason)) {
                    helper.setGone(R.id.ll_sign, true);
                    Glide.with(mContext).load(item.sign).into(ivSign);
                } else {
                    helper.setGone(R.id.ll_sign, false);
                    ivSign.setImageDrawable(null);
                }
            }
            // Registered on every row, even when the badge is hidden, so badge taps reach
            // onItemChildClick.
            helper.addOnClickListener(R.id.ll_sign);
        }

        /**
         * The dialog text is chosen by overwriting in order, so the item's own reason wins over
         * the first against entry's, which wins over the over-quantity one. For example, an
         * over-quantity reason A and an own reason C show C. When all three are empty, no dialog
         * opens.
         */
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            MedicineInfo medicineInfo = (MedicineInfo) getItem(position);
            if (view.getId() == R.id.ll_sign) {
                String reason = "";
                if (medicineInfo.overQuantityList != null && !TextUtils.isEmpty(medicineInfo.overQuantityList.reason)) {
                    reason = medicineInfo.overQuantityList.reason;
                }
                if (medicineInfo.againstList != null && medicineInfo.againstList.size() > 0
                        && !TextUtils.isEmpty(medicineInfo.againstList.get(0).reason)) {
                    reason = medicineInfo.againstList.get(0).reason;
                }
                if (!TextUtils.isEmpty(medicineInfo.reason)) {
                    reason = medicineInfo.reason;
                }
                if (!TextUtils.isEmpty(reason)) {
                    showReasonDialog(reason);
                }
            }

        }

        /**
         * A single OK button with no action, so the dialog only informs.
         */
        private void showReasonDialog(String message) {
            new ConfirmDialog(mContext).setMessage(message)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

}
