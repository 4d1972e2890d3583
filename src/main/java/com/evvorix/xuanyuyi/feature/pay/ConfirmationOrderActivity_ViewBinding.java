/*
 * Connects ConfirmationOrderActivity's annotated fields to views in the inflated layout. It also
 * routes clicks on the pay-method row and the pay button to onViewClicked. The constructor looks
 * up each required view through Utils, which rejects a view that is missing or of the wrong type.
 * unbind reverses this by clearing the target's fields and detaching both listeners. The two
 * clickable views are kept in this class so their listeners can still be removed after the
 * target's fields are nulled.
 */
package com.evvorix.xuanyuyi.feature.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class ConfirmationOrderActivity_ViewBinding implements Unbinder {
    private ConfirmationOrderActivity target;

    /**
     * Held apart from the target's fields, which unbind clears before it detaches these listeners.
     */
    private View llWxView;
    private View tvPayView;

    public ConfirmationOrderActivity_ViewBinding(final ConfirmationOrderActivity target, View source) {
        this.target = target;

        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.ivWx = Utils.findRequiredViewAsType(source, R.id.iv_wx, "field 'ivWx'", ImageView.class);
        View view;
        // Looked up as a plain View first, so the same reference can be cast into the field and
        // also receive the listener.
        view = Utils.findRequiredView(source, R.id.ll_wx, "field 'llWx' and method 'onViewClicked'");
        target.llWx = Utils.castView(view, R.id.ll_wx, "field 'llWx'", LinearLayout.class);
        llWxView = view;
        // The debouncing listener drops rapid repeat taps, so a quick double tap on pay does not
        // send two pay-info requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
        target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
        tvPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ConfirmationOrderActivity target = this.target;
        // A second unbind throws instead of running against a cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBarView = null;
        target.tvOrderNo = null;
        target.tvTitle = null;
        target.tvPrice = null;
        target.ivWx = null;
        target.llWx = null;
        target.tvTotalPrice = null;
        target.tvPay = null;

        llWxView.setOnClickListener(null);
        llWxView = null;
        tvPayView.setOnClickListener(null);
        tvPayView = null;
    }
}
