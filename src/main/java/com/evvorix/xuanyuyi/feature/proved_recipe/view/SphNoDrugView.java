/*
 * Holds a tip text, a RecyclerView and a replacement-drug row whose whole Group is hidden when no
 * replacement text is given. The four child views are filled in by SphNoDrugView_ViewBinding, so
 * the setters work only after binding.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe.view;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.util.StringUtils;

public class SphNoDrugView extends FrameLayout {
    @BindView(R.id.tv_no_drug_tip)
    TextView tvNoDrugTip;
    @BindView(R.id.rv_no_drug_sph)
    RecyclerView rvNoDrugSph;
    @BindView(R.id.tv_replace_drugs)
    TextView tvReplaceDrugs;
    @BindView(R.id.group_replace_drug)
    Group groupReplaceDrug;

    /**
     * An empty or null tip returns early and leaves the text view untouched, so whatever text it
     * held before stays visible.
     */
    public void setNoDrugTip(String noDrugTip) {
        if (StringUtils.isEmpty(noDrugTip)) {
            return;
        }
        tvNoDrugTip.setText(noDrugTip);
    }

    public void setReplaceDrug(String replaceDrug) {
        if (StringUtils.isEmpty(replaceDrug)) {
            groupReplaceDrug.setVisibility(GONE);
            tvReplaceDrugs.setText("");
        } else {
            groupReplaceDrug.setVisibility(VISIBLE);
            tvReplaceDrugs.setText(replaceDrug);
        }
    }

    protected SphNoDrugView() {
        super(null);
    }
}
