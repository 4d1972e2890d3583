/*
 * Connects PayByMemberActivity's title bar and back-to-records text to the layout, and routes taps
 * on that text to onViewClicked, which takes no view argument. unbind clears both fields and
 * detaches the listener, and it throws if called a second time.
 */
package com.evvorix.xuanyuyi.feature.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class PayByMemberActivity_ViewBinding implements Unbinder {
    private PayByMemberActivity target;

    /**
     * Held so that unbind can remove the click listener after the target's field has been cleared.
     */
    private View backRecordView;

    public PayByMemberActivity_ViewBinding(final PayByMemberActivity target, View source) {
        this.target = target;

        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_back_consulation_record, "field 'tvBackConsulationRecord' and method 'onViewClicked'");
        target.tvBackConsulationRecord = Utils.castView(view, R.id.tv_back_consulation_record, "field 'tvBackConsulationRecord'", TextView.class);
        backRecordView = view;
        // Debounced so a fast double tap does not open the record screens twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PayByMemberActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBarView = null;
        target.tvBackConsulationRecord = null;

        backRecordView.setOnClickListener(null);
        backRecordView = null;
    }
}
