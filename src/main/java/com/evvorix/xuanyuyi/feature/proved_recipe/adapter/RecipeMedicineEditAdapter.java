/*
 * Binds each MedicineLegalBean to an editable row showing the name, quantity, unit and either an
 * error tip or a signature image. The quantity field takes touches without showing a cursor or the
 * soft keyboard, and its touches go to OnMedicineTouchListener together with the item's
 * medicineDictId. Delete, error-tip and quantity taps are also registered as child clicks for the
 * adapter's child-click listener.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.MedicineLegalBean;
import com.evvorix.xuanyuyi.util.StringUtils;

import java.lang.reflect.Method;

public class RecipeMedicineEditAdapter extends BaseQuickAdapter<MedicineLegalBean, BaseViewHolder> {

    private OnMedicineTouchListener listener;

    public RecipeMedicineEditAdapter() {
        super(R.layout.item_pro_recipe_pre_edit);
    }

    @Override
    protected void convert(BaseViewHolder helper, MedicineLegalBean item) {
        LinearLayout linMedicineName = helper.getView(R.id.lin_medicine);
        TextView tvMedicineName = helper.getView(R.id.tv_medicine_name);
        EditText etMedicineNum = helper.getView(R.id.et_medicine_num);
        etMedicineNum.setCursorVisible(false);
        TextView tvMedicineForm = helper.getView(R.id.tv_medicine_unit);
        ImageView imgSignature = helper.getView(R.id.img_signature);

        disableSoftInput(etMedicineNum);

        tvMedicineName.setText(item.medicineName);
        etMedicineNum.setText(item.quantity + "");
        tvMedicineForm.setText(item.unit);
        if (StringUtils.isEmpty(item.sign, item.reason)) {
            helper.setGone(R.id.tv_error_tip, true);
            // Clearing the image keeps a recycled row from showing the previous item's signature.
            imgSignature.setImageDrawable(null);
        } else {
            helper.setGone(R.id.tv_error_tip, false);
            Glide.with(mContext).load(item.sign).into(imgSignature);
        }
        helper.addOnClickListener(R.id.img_delete, R.id.tv_error_tip, R.id.et_medicine_num);
        // Set on every bind so the lambda captures the item now in this row, not the one the row
        // held before recycling.
        etMedicineNum.setOnTouchListener((v, event) -> onMedicineTouch(item, v, event));
    }

    private boolean onMedicineTouch(MedicineLegalBean item, View v, MotionEvent event) {
        // With no listener this returns false, leaving the touch to the EditText's default
        // handling.
        return listener != null && listener.onTouch(v, event, item.medicineDictId);
    }

    public void disableSoftInput(EditText mEditText) {

        // Looks up setShowSoftInputOnFocus by reflection and calls it with false; any exception is
        // swallowed, so on failure the field keeps its default keyboard behavior.
        try {
            Class<EditText> cls = EditText.class;
            Method method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(mEditText, false);
        } catch (Exception e) {

        }
    }


    public interface OnMedicineTouchListener {
        boolean onTouch(View v, MotionEvent event, String medicineDictId);
    }
}
