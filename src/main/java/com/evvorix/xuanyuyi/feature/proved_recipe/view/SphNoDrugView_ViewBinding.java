/*
 * Connects a SphNoDrugView to its four child views by ID and clears them again. The constructor
 * looks each view up under source and casts it to the field's type; a missing or wrongly typed
 * view fails right there, with the quoted field name in the message.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe.view;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;

public class SphNoDrugView_ViewBinding implements Unbinder {
    private SphNoDrugView target;

    public SphNoDrugView_ViewBinding(SphNoDrugView target, View source) {
        this.target = target;

        target.tvNoDrugTip = Utils.findRequiredViewAsType(source, R.id.tv_no_drug_tip, "field 'tvNoDrugTip'", TextView.class);
        target.rvNoDrugSph = Utils.findRequiredViewAsType(source, R.id.rv_no_drug_sph, "field 'rvNoDrugSph'", RecyclerView.class);
        target.tvReplaceDrugs = Utils.findRequiredViewAsType(source, R.id.tv_replace_drugs, "field 'tvReplaceDrugs'", TextView.class);
        target.groupReplaceDrug = Utils.findRequiredViewAsType(source, R.id.group_replace_drug, "field 'groupReplaceDrug'", Group.class);
    }

    @Override
    public void unbind() {
        SphNoDrugView target = this.target;
        // Unbinding works once: target is nulled before the fields are cleared, so a second call
        // finds null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNoDrugTip = null;
        target.rvNoDrugSph = null;
        target.tvReplaceDrugs = null;
        target.groupReplaceDrug = null;
    }
}
