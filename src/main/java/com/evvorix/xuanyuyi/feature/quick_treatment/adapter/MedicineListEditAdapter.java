/*
 * Adapter for an editable medicine list. Its quantity field shows a cursor but does not open the
 * soft keyboard on focus. Touches on that field go to an optional OnMedicineTouchListener along
 * with the medicine's medicineDictId, and taps on the two edit icons and the quantity field are
 * registered as child clicks. Rows with a sign or reason show an edit-cause icon and load the sign
 * with Glide; color 1 marks the row as selected.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment.adapter;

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
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineInfo;
import com.evvorix.xuanyuyi.util.StringUtils;

import java.lang.reflect.Method;

public class MedicineListEditAdapter extends BaseQuickAdapter<MedicineInfo, BaseViewHolder> {
    private OnMedicineTouchListener touchListener;

    public MedicineListEditAdapter() {
        super(R.layout.item_edit_medicine);
    }

    /**
     * 处理Item Touch 事件
     *
     * @param medicineInfo item bean
     * @param view         item View
     * @param event        MotionEvent
     * @return 监听器的处理结果，未设置监听器时为false
     */
    private boolean onItemTouch(MedicineInfo medicineInfo, View view, MotionEvent event) {
        if (touchListener != null) {
            // The listener's return value decides whether the touch is consumed; with no listener,
            // the field handles the touch normally.
            return touchListener.onMedicineTouch(view, event, medicineInfo.medicineDictId);
        }
        return false;
    }

    @Override
    protected void convert(BaseViewHolder helper, MedicineInfo item) {
        LinearLayout medicineLayout = helper.getView(R.id.medicineLayout);
        TextView txtName = helper.getView(R.id.txtName);
        EditText edtQuantity = helper.getView(R.id.edtQuantity);
        edtQuantity.setCursorVisible(true);
        TextView txtUnit = helper.getView(R.id.txtUnit);
        ImageView imgSign = helper.getView(R.id.imgSign);
        // Called on every bind, so recycled rows keep the keyboard suppressed.
        hideSoftInput(edtQuantity);
        txtName.setText(item.medicineName);
        edtQuantity.setText(item.quantity + "");
        txtUnit.setText(item.unit);
        if (StringUtils.areAllEmpty(item.sign, item.reason)) {
            helper.setGone(R.id.imgEditCause, false);
            // Clearing the image keeps a recycled row from showing a previous row's sign.
            imgSign.setImageDrawable(null);
        } else {
            helper.setGone(R.id.imgEditCause, true);
            Glide.with(mContext)
                    .load(item.sign)
                    .into(imgSign);
        }
        medicineLayout.setSelected(item.color == 1);
        helper.addOnClickListener(R.id.imgEdit, R.id.imgEditCause, R.id.edtQuantity);
        // A new listener is set on every bind and captures this row's item, so a recycled view
        // reports the current medicine id.
        edtQuantity.setOnTouchListener((v, event) -> onItemTouch(item, v, event));
    }

    public void hideSoftInput(EditText editText) {
        try {
            Class<EditText> cls = EditText.class;
            Method method;
            // setShowSoftInputOnFocus(false) stops focus from opening the soft keyboard; if the
            // lookup or call fails, the exception is ignored and the default behaviour remains.
            method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, false);
        } catch (Exception e) {
        }
    }

    /**
     * 编辑数量点击事件
     */
    public interface OnMedicineTouchListener {
        /**
         * 药品编辑数量点击事件
         *
         * @param view          item view
         * @param event         MotionEvent
         * @param medicineDicId 药品Id
         * @return true：拦截事件 false：事件继续传递
         */
        boolean onMedicineTouch(View view, MotionEvent event, String medicineDicId);
    }

    /**
     * 监听药品编辑数量点击事件
     *
     * @param touchListener 药品编辑数量点击事件
     */
    public void setTouchListener(OnMedicineTouchListener touchListener) {
        this.touchListener = touchListener;
    }
}
