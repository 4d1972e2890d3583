/*
 * Connects the three view fields of ProvedRecipeActivity to views found by id in the given source,
 * and unbind sets them back to null. Every lookup is required, so a layout missing one of these
 * ids fails at bind time instead of leaving a null field to fail later.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.CustomViewPager;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.util.magicindicator.MagicIndicator;

public class ProvedRecipeActivity_ViewBinding implements Unbinder {
    private ProvedRecipeActivity activity;

    public ProvedRecipeActivity_ViewBinding(ProvedRecipeActivity activity, View source) {
        this.activity = activity;
        activity.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", TitleBarView.class);
        activity.magicIndicatorProvedRecipe = Utils.findRequiredViewAsType(source, R.id.magicIndicatorProvedRecipe, "field 'magicIndicatorProvedRecipe'", MagicIndicator.class);
        activity.vpProvedRecipe = Utils.findRequiredViewAsType(source, R.id.vpProvedRecipe, "field 'vpProvedRecipe'", CustomViewPager.class);
    }

    @Override
    public void unbind() {
        ProvedRecipeActivity target = activity;
        // The activity reference is cleared by the first unbind, so a second call throws instead
        // of running again silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;
        target.titleBarView = null;
        target.magicIndicatorProvedRecipe = null;
        target.vpProvedRecipe = null;
    }
}
