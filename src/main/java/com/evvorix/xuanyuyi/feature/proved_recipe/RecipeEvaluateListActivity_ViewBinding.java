/*
 * Connects the evaluation list activity to its layout. The constructor finds each required view by
 * id and stores it in the activity's matching field, and unbind sets those fields back to null. A
 * binding can be unbound once; a second call throws because target is already null.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecipeEvaluateListActivity_ViewBinding implements Unbinder
{
    private RecipeEvaluateListActivity target;

    public RecipeEvaluateListActivity_ViewBinding(RecipeEvaluateListActivity target, View source)
    {
        this.target = target;

        // The lookup fails with the quoted field name if the id is not in the layout or the view
        // has a different type.
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", TitleBarView.class);
        target.rvRecipeEvaluate = Utils.findRequiredViewAsType(source, R.id.rv_recipe_evaluate, "field 'rvRecipeEvaluate'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
    }

    @Override
    public void unbind()
    {
        RecipeEvaluateListActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what makes any later unbind reach the exception above.
        this.target = null;

        target.titleBarView = null;
        target.rvRecipeEvaluate = null;
        target.smartRefreshLayout = null;
        target.loadingView = null;
    }
}
