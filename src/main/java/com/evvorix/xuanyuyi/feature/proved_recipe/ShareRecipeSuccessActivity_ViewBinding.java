/*
 * Binds the share-success activity's views and sends clicks on its three buttons to onViewClicked.
 * The constructor finds each view by id and casts it into the activity's field. For each clickable
 * view it also attaches a debouncing listener and keeps the view in a field of its own. unbind
 * clears the activity's fields, removes those listeners through the kept views, and may run only
 * once.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class ShareRecipeSuccessActivity_ViewBinding implements Unbinder
{
    /**
     * unbind sets this to null, so null means the binding is already cleared.
     */
    private ShareRecipeSuccessActivity target;

    /**
     * These views are kept only so unbind can detach their click listeners after the activity's
     * fields are nulled.
     */
    private View backHomeView;
    private View backRecipeView;
    private View continueAddView;

    public ShareRecipeSuccessActivity_ViewBinding(final ShareRecipeSuccessActivity target, View source)
    {
        this.target = target;

        // One local is reused for each clickable view: find it, cast it into the field, remember
        // it, then attach a listener.
        View view;
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", TitleBarView.class);
        // The description names both the field and the method, so a missing id reports which
        // binding failed.
        view = Utils.findRequiredView(source, R.id.tv_back_home, "field 'tvBackHome' and method 'onViewClicked'");
        target.tvBackHome = Utils.castView(view, R.id.tv_back_home, "field 'tvBackHome'", TextView.class);
        backHomeView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread works through its
        // queue again, so a quick double tap does not launch two screens.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_back_recipe, "field 'tvBackRecipe' and method 'onViewClicked'");
        target.tvBackRecipe = Utils.castView(view, R.id.tv_back_recipe, "field 'tvBackRecipe'", TextView.class);
        backRecipeView = view;
        // This follows the same pattern as above. All three buttons share the one onViewClicked,
        // which tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_continue_add, "field 'tvContinueAdd' and method 'onViewClicked'");
        target.tvContinueAdd = Utils.castView(view, R.id.tv_continue_add, "field 'tvContinueAdd'", TextView.class);
        continueAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onViewClicked(clickedView);
            }
        });
        // tvTips has no listener, so it is bound by type and no view is kept for it.
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    }

    @Override
    public void unbind()
    {
        ShareRecipeSuccessActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBarView = null;
        target.tvBackHome = null;
        target.tvBackRecipe = null;
        target.tvContinueAdd = null;
        target.tvTips = null;

        // Removing the listeners drops the anonymous classes, each of which holds the activity as
        // target.
        backHomeView.setOnClickListener(null);
        backHomeView = null;
        backRecipeView.setOnClickListener(null);
        backRecipeView = null;
        continueAddView.setOnClickListener(null);
        continueAddView = null;
    }
}
