/*
 * Binds the views of RecipeAddEvaluateActivity by id and routes clicks on the submit view to
 * onViewClicked. The submit view is also kept in its own field so unbind can remove its listener;
 * the other views only need their activity fields set to null. unbind may run once, and a second
 * call throws.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class RecipeAddEvaluateActivity_ViewBinding implements Unbinder {
    private RecipeAddEvaluateActivity activity;

    private View submitView;

    public RecipeAddEvaluateActivity_ViewBinding(final RecipeAddEvaluateActivity activity, View source) {
        this.activity = activity;
        activity.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", TitleBarView.class);
        activity.ratingEvaluateScore = Utils.findRequiredViewAsType(source, R.id.ratingEvaluateScore, "field 'ratingEvaluateScore'", RatingBar.class);
        activity.tvEvTitle = Utils.findRequiredViewAsType(source, R.id.tvEvTitle, "field 'tvEvTitle'", TextView.class);
        activity.tvEvCount = Utils.findRequiredViewAsType(source, R.id.tvEvCount, "field 'tvEvCount'", TextView.class);
        activity.etEvaluate = Utils.findRequiredViewAsType(source, R.id.etEvaluate, "field 'etEvaluate'", EditText.class);
        activity.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        // The submit view is looked up once, then used both for the typed field and for attaching
        // the click listener.
        submitView = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'onViewClicked'");
        activity.tvSubmit = Utils.castView(submitView, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, which can cut down on duplicate submissions.
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        RecipeAddEvaluateActivity target = activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;
        target.titleBarView = null;
        target.ratingEvaluateScore = null;
        target.tvEvTitle = null;
        target.tvEvCount = null;
        target.etEvaluate = null;
        target.rv = null;
        target.tvSubmit = null;

        // Removing the listener breaks the view's link back to the activity through the anonymous
        // listener.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
