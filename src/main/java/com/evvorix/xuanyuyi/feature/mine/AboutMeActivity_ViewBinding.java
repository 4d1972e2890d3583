/*
 * Binds AboutMeActivity's views by id into its fields and sends clicks on the version row to
 * onViewClicked; unbind reverses both steps. The version name's click listener is set in onCreate,
 * not here.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class AboutMeActivity_ViewBinding implements Unbinder {
    private AboutMeActivity target;

    private View clVersionView;

    public AboutMeActivity_ViewBinding(AboutMeActivity target, View source) {
        this.target = target;

        // Each lookup requires the id to exist under source with the given type; otherwise
        // ButterKnife throws, and the quoted field name appears in the message.
        target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
        target.tvNewVersion = Utils.findRequiredViewAsType(source, R.id.tv_new_version, "field 'tvNewVersion'", TextView.class);
        // The row view is kept in clVersionView so unbind can still remove its listener after the
        // target's field is nulled.
        View view2 = Utils.findRequiredView(source, R.id.cl_version, "field 'clVersion' and method 'onViewClicked'");
        target.clVersion = Utils.castView(view2, R.id.cl_version, "field 'clVersion'", ConstraintLayout.class);
        clVersionView = view2;
        // Clicks pass through ButterKnife's debouncing listener, which suppresses rapid repeats
        // before target.onViewClicked runs.
        clVersionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", TitleBarView.class);
        target.ivIconImage = Utils.findRequiredViewAsType(source, R.id.iv_icon_image, "field 'ivIconImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        AboutMeActivity target = this.target;
        // target also serves as the bound flag, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvVersionName = null;
        target.tvName = null;
        target.ivStatus = null;
        target.ivArrow = null;
        target.tvNewVersion = null;
        target.clVersion = null;
        target.titleBarView = null;
        target.ivIconImage = null;

        // Detaching the listener drops the anonymous class's reference to the activity held by the
        // view.
        clVersionView.setOnClickListener(null);
        clVersionView = null;
    }
}
