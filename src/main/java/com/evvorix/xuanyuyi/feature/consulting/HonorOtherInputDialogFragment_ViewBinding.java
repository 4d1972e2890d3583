/*
 * Connects HonorOtherInputDialogFragment to its inflated view: the constructor fills etOtherHonor
 * and routes both button clicks to onViewClicked, and unbind undoes each step once. The
 * findRequired lookups throw if an id is missing from the layout, and the listeners are debounced
 * so taps in quick succession are dropped.
 */
package com.evvorix.xuanyuyi.feature.consulting;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;

public class HonorOtherInputDialogFragment_ViewBinding implements Unbinder {
    public HonorOtherInputDialogFragment_ViewBinding(final HonorOtherInputDialogFragment target, View source) {
        this.target = target;

        target.etOtherHonor = Utils.findRequiredViewAsType(source, R.id.et_other_honor, "field 'etOtherHonor'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HonorOtherInputDialogFragment target = this.target;
        // A second unbind on the same object throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etOtherHonor = null;

        // The two views are kept only so their click listeners can be removed here, which stops
        // them calling the fragment after unbinding.
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }

    private HonorOtherInputDialogFragment target;

    private View cancelView;
    private View confirmView;
}
