/*
 * Fills PersonalRecipeFragment's view fields from an inflated layout and sends clicks on the two
 * header images to its onViewClicked. The constructor looks up each view by id and fails when a
 * required view is missing or has another type; it also keeps the two clicked views so unbind can
 * remove their listeners. unbind nulls every field and the listeners and may succeed only once per
 * instance.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PersonalRecipeFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; a null target means the bindings are already released.
     */
    private PersonalRecipeFragment target;
    /**
     * Kept only so unbind can remove the click listener set on it.
     */
    private View ivMoreTreatmentView;
    private View ivCloseView;

    public PersonalRecipeFragment_ViewBinding(PersonalRecipeFragment personalRecipeFragment,
                                              View view) {
        this.target = personalRecipeFragment;
        // findRequiredViewAsType throws IllegalStateException, naming the field from this
        // description string, when the id is missing from the view or the view has another type.
        personalRecipeFragment.rvShareRecipeTreatment = Utils.findRequiredViewAsType(view, R.id.rv_share_recipe_treatment, "field 'rvShareRecipeTreatment'", RecyclerView.class);
        personalRecipeFragment.etShareRecipe = Utils.findRequiredViewAsType(view, R.id.et_share_recipe, "field 'etShareRecipe'", EditText.class);
        personalRecipeFragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        View view2 = Utils.findRequiredView(view, R.id.iv_more_treatment, "field 'ivMoreTreatment' and method 'onViewClicked'");
        personalRecipeFragment.ivMoreTreatment = Utils.castView(view2, R.id.iv_more_treatment, "field 'ivMoreTreatment'", ImageView.class);
        this.ivMoreTreatmentView = view2;
        // DebouncingOnClickListener drops a click that follows another click before the main
        // thread's next pass, so a quick double tap reaches onViewClicked once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                personalRecipeFragment.onViewClicked(view);
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        personalRecipeFragment.ivClose = Utils.castView(view3, R.id.iv_close, "field 'ivClose'", ImageView.class);
        this.ivCloseView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                personalRecipeFragment.onViewClicked(view);
            }
        });
        personalRecipeFragment.rvTreatmentAll = Utils.findRequiredViewAsType(view, R.id.rv_treatment_all, "field 'rvTreatmentAll'", RecyclerView.class);
        personalRecipeFragment.rlTreatmentAll = Utils.findRequiredViewAsType(view, R.id.rl_treatment_all, "field 'rlTreatmentAll'", RelativeLayout.class);
        personalRecipeFragment.loadingView = Utils.findRequiredViewAsType(view, R.id.loading_view, "field 'loadingView'", LoadingView.class);
        personalRecipeFragment.llTreatmentSelected = Utils.findRequiredViewAsType(view, R.id.ll_treatment_selected, "field 'llTreatmentSelected'", LinearLayout.class);
        personalRecipeFragment.smartRefreshLayout = Utils.findRequiredViewAsType(view, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    public void unbind() {
        PersonalRecipeFragment personalRecipeFragment = this.target;
        // A second call finds target null and throws, so each binding must be unbound exactly
        // once; the fragment does this in onDestroyView.
        if (personalRecipeFragment != null) {
            this.target = null;
            personalRecipeFragment.rvShareRecipeTreatment = null;
            personalRecipeFragment.etShareRecipe = null;
            personalRecipeFragment.mRecyclerView = null;
            personalRecipeFragment.ivMoreTreatment = null;
            personalRecipeFragment.ivClose = null;
            personalRecipeFragment.rvTreatmentAll = null;
            personalRecipeFragment.rlTreatmentAll = null;
            personalRecipeFragment.loadingView = null;
            personalRecipeFragment.llTreatmentSelected = null;
            personalRecipeFragment.smartRefreshLayout = null;
            // Removing the listeners stops the views from keeping the fragment reachable through
            // the anonymous click classes.
            this.ivMoreTreatmentView.setOnClickListener((View.OnClickListener) null);
            this.ivMoreTreatmentView = null;
            this.ivCloseView.setOnClickListener((View.OnClickListener) null);
            this.ivCloseView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
