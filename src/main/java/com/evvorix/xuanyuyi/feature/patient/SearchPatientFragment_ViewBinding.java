/*
 * Binds the patient list and continue text of SearchPatientFragment by id, routes clicks on the
 * continue text to onViewClicked, and undoes both in unbind, which may run only once.
 */
package com.evvorix.xuanyuyi.feature.patient;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;

public class SearchPatientFragment_ViewBinding implements Unbinder {

    private SearchPatientFragment target;

    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View view;

    public SearchPatientFragment_ViewBinding(final SearchPatientFragment target, View source) {
        this.target = target;

        target.rvSearchPatients = Utils.findRequiredViewAsType(source, R.id.rv_search_patients, "field 'rvSearchPatients'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.tv_add_continue, "field 'tvAddContinue' and method 'onViewClicked'");
        target.tvAddContinue = Utils.castView(view, R.id.tv_add_continue, "field 'tvAddContinue'", TextView.class);
        this.view = view;
        // ButterKnife's debouncing listener ignores further clicks until a re-enable posted to the
        // main thread has run, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SearchPatientFragment target = this.target;
        // A second call throws, because the first call nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSearchPatients = null;
        target.tvAddContinue = null;

        view.setOnClickListener(null);
        view = null;
    }
}
