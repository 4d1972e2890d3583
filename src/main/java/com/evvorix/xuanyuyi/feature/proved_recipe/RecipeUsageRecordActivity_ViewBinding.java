/*
 * Binds the usage record activity's four views from its layout into its fields and clears them on
 * unbind. Each view is required: a missing id or a wrong view type stops binding with the quoted
 * field name. unbind may run once; a second call throws because the first one set target to null.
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

public class RecipeUsageRecordActivity_ViewBinding implements Unbinder
{
    private RecipeUsageRecordActivity target;

    public RecipeUsageRecordActivity_ViewBinding(RecipeUsageRecordActivity target, View source)
    {
        this.target = target;

        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", TitleBarView.class);
        target.rvRecord = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'rvRecord'", RecyclerView.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
    }

    @Override
    public void unbind()
    {
        RecipeUsageRecordActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target is what makes a repeated unbind throw.
        this.target = null;

        target.titleBarView = null;
        target.rvRecord = null;
        target.srl = null;
        target.loadingView = null;
    }
}
