/*
 * Fills MyOrderActivity's view fields from the given root view and sends clicks on both tab views
 * to onViewClicked. Each lookup throws if its id is missing or has the wrong type; the quoted
 * field text is used in that error message. unbind reverses the work: it nulls the activity's
 * fields and removes both click listeners.
 */
package com.evvorix.xuanyuyi.feature.order;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.CustomViewPager;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class MyOrderActivity_ViewBinding implements Unbinder {
    private MyOrderActivity target;

    /**
     * These two views are kept here so unbind can still remove their listeners after the
     * activity's own fields have been nulled.
     */
    private View viewUntreatedOrderRoot;
    private View viewHandleOrder;

    public MyOrderActivity_ViewBinding(final MyOrderActivity target, View source) {
        this.target = target;

        View view;
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", TitleBarView.class);
        target.tvUntreatedOrder = Utils.findRequiredViewAsType(source, R.id.tvUntreatedOrder, "field 'tvUntreatedOrder'", TextView.class);
        target.tvUntreatedOrderCount = Utils.findRequiredViewAsType(source, R.id.tvUntreatedOrderCount, "field 'tvUntreatedOrderCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlUntreatedOrderRoot, "field 'rlUntreatedOrderRoot' and method 'onViewClicked'");
        target.rlUntreatedOrderRoot = Utils.castView(view, R.id.rlUntreatedOrderRoot, "field 'rlUntreatedOrderRoot'", RelativeLayout.class);
        viewUntreatedOrderRoot = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks before passing the click to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvHandleOrder, "field 'tvHandleOrder' and method 'onViewClicked'");
        target.tvHandleOrder = Utils.castView(view, R.id.tvHandleOrder, "field 'tvHandleOrder'", TextView.class);
        viewHandleOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // vPointLine is bound as a plain View, so no cast is made for it.
        target.vPointLine = Utils.findRequiredView(source, R.id.vPointLine, "field 'vPointLine'");
        target.vpMyOrder = Utils.findRequiredViewAsType(source, R.id.vpMyOrder, "field 'vpMyOrder'", CustomViewPager.class);
    }

    @Override
    public void unbind() {
        MyOrderActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of running twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBarView = null;
        target.tvUntreatedOrder = null;
        target.tvUntreatedOrderCount = null;
        target.rlUntreatedOrderRoot = null;
        target.tvHandleOrder = null;
        target.vPointLine = null;
        target.vpMyOrder = null;

        // Removing the listeners drops their references to the activity held through the anonymous
        // classes.
        viewUntreatedOrderRoot.setOnClickListener(null);
        viewUntreatedOrderRoot = null;
        viewHandleOrder.setOnClickListener(null);
        viewHandleOrder = null;
    }
}
