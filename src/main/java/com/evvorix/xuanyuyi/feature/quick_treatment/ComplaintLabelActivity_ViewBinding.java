/*
 * Connects the ComplaintLabelActivity layout to its fields. The constructor looks up each view by
 * id through the ButterKnife Utils helpers, which throw if a view is missing or has the wrong
 * type. It also attaches a debouncing click listener on the save view that calls onViewClicked.
 * unbind clears every field and detaches that listener, and a second unbind throws.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class ComplaintLabelActivity_ViewBinding implements Unbinder {
    private ComplaintLabelActivity target;

    private View saveView;

    public ComplaintLabelActivity_ViewBinding(final ComplaintLabelActivity target, View source) {
        this.target = target;

        View view;
        // The quoted description strings only serve to name the field, or field and method, in the
        // error raised when the lookup fails.
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarQuickTreatmentComplaintLabel, "field 'titleBarView'", TitleBarView.class);
        target.tvCommonlyLabelMsg = Utils.findRequiredViewAsType(source, R.id.tvQuickMedicalTitle, "field 'tvCommonlyLabelMsg'", TextView.class);
        target.rvPatientComplaintLabel = Utils.findRequiredViewAsType(source, R.id.rvPatientComplaintLabel, "field 'rvPatientComplaintLabel'", RecyclerView.class);
        target.rvLabelDetail = Utils.findRequiredViewAsType(source, R.id.rvLabelDetail, "field 'rvLabelDetail'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tvQuickDoseSave, "field 'tvSave' and method 'onViewClicked'");
        target.tvSave = Utils.castView(view, R.id.tvQuickDoseSave, "field 'tvSave'", TextView.class);
        // The save view is kept so that unbind can remove its listener after the activity's fields
        // have been nulled.
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
        target.callingTipView = Utils.findRequiredViewAsType(source, R.id.cvCallingTip, "field 'callingTipView'", CallingTipView.class);
    }

    @Override
    public void unbind() {
        ComplaintLabelActivity target = this.target;
        // target doubles as the "bound" flag. Nulling it on the first call makes any later unbind
        // fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBarView = null;
        target.tvCommonlyLabelMsg = null;
        target.rvPatientComplaintLabel = null;
        target.rvLabelDetail = null;
        target.tvSave = null;
        target.callingTipView = null;

        saveView.setOnClickListener(null);
        saveView = null;
    }
}
