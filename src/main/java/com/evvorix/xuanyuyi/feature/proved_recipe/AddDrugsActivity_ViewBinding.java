/*
 * Binds the views of AddDrugsActivity for ButterKnife. The constructor looks up each layout id in
 * the source view and stores it, cast to the field's type, in the matching activity field.
 * unbind() sets those fields back to null and drops the target, so the binder can be used only
 * once. A second unbind throws.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class AddDrugsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private AddDrugsActivity target;

    /**
     * findRequiredViewAsType fails when an id is missing from the layout or has another view type;
     * the quoted field description is used in that error.
     */
    public AddDrugsActivity_ViewBinding(AddDrugsActivity target, View source) {
        this.target = target;

        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
        target.tvPersonalHint = Utils.findRequiredViewAsType(source, R.id.tv_personal_hint, "field 'tvPersonalHint'", TextView.class);
        target.rvMedicineEdit = Utils.findRequiredViewAsType(source, R.id.rv_medicine_edit, "field 'rvMedicineEdit'", RecyclerView.class);
        target.tvClearMedicines = Utils.findRequiredViewAsType(source, R.id.tv_clear_medicines, "field 'tvClearMedicines'", TextView.class);
        target.llMedicineMenu = Utils.findRequiredViewAsType(source, R.id.ll_medicine_menu, "field 'llMedicineMenu'", LinearLayout.class);
        target.rvMedicineSearch = Utils.findRequiredViewAsType(source, R.id.rv_medicine_search, "field 'rvMedicineSearch'", RecyclerView.class);
        target.etInputMedicineName = Utils.findRequiredViewAsType(source, R.id.et_input_medicine_name, "field 'etInputMedicineName'", EditText.class);
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        target.flCustomer = Utils.findRequiredViewAsType(source, R.id.fl_customer, "field 'flCustomer'", FrameLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
        target.tvSaveMedicines = Utils.findRequiredViewAsType(source, R.id.tv_save_medicines, "field 'tvSaveMedicines'", TextView.class);
    }

    @Override
    public void unbind() {
        AddDrugsActivity target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields means that after unbind the activity's view fields read null.
        target.titleBarView = null;
        target.tvPersonalHint = null;
        target.rvMedicineEdit = null;
        target.tvClearMedicines = null;
        target.llMedicineMenu = null;
        target.rvMedicineSearch = null;
        target.etInputMedicineName = null;
        target.llSearch = null;
        target.flCustomer = null;
        target.loadingView = null;
        target.tvSaveMedicines = null;
    }
}
