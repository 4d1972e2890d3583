/*
 * Butter Knife binding for RewardDetailsActivity that fills only rg and titleBarView from the
 * source view, failing if either is missing. unbind sets both fields and the target to null, and a
 * second unbind throws IllegalStateException.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class RewardDetailsActivity_ViewBinding implements Unbinder {
    private RewardDetailsActivity target;

    public RewardDetailsActivity_ViewBinding(RewardDetailsActivity target, View source) {
        this.target = target;
        target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    }

    @Override
    public void unbind() {
        RewardDetailsActivity target = this.target;
        // A null target means unbind already ran, which leads to the throw below.
        if (target != null) {
            this.target = null;
            target.rg = null;
            target.titleBarView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
