/*
 * Binds the views of RecipeAgreementActivity by id and sends clicks on tvNextNoTip and tvAgree to
 * the single onViewClicked(View) handler. It passes the clicked view so the handler can branch on
 * its id. Both clickable views are kept in fields so unbind can remove their listeners; unbind
 * then sets every bound field to null and throws if called a second time.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class RecipeAgreementActivity_ViewBinding implements Unbinder {
    private RecipeAgreementActivity activity;

    private View nextNoTipView;
    private View agreeView;

    public RecipeAgreementActivity_ViewBinding(final RecipeAgreementActivity activity, View source) {
        this.activity = activity;
        activity.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", TitleBarView.class);
        activity.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
        nextNoTipView = Utils.findRequiredView(source, R.id.tvNextNoTip, "field 'tvNextNoTip' and method 'onViewClicked'");
        activity.tvNextNoTip = Utils.castView(nextNoTipView, R.id.tvNextNoTip, "field 'tvNextNoTip'", TextView.class);
        // Debounced like the agree listener, so a click that arrives before the previous one has
        // been handled is dropped instead of flipping the selection again.
        nextNoTipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        agreeView = Utils.findRequiredView(source, R.id.tvAgree, "field 'tvAgree' and method 'onViewClicked'");
        activity.tvAgree = Utils.castView(agreeView, R.id.tvAgree, "field 'tvAgree'", TextView.class);
        agreeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        // loadingView is bound after the clickable views; it has no listener, so unbind only sets
        // it to null.
        activity.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        RecipeAgreementActivity target = activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;
        target.titleBarView = null;
        target.tvAgreement = null;
        target.tvNextNoTip = null;
        target.tvAgree = null;
        target.loadingView = null;

        // Listeners are removed so the views no longer hold the activity through the anonymous
        // callbacks.
        nextNoTipView.setOnClickListener(null);
        nextNoTipView = null;
        agreeView.setOnClickListener(null);
        agreeView = null;
    }
}
