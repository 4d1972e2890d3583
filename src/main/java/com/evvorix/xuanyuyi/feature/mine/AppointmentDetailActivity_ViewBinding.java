/*
 * Looks up each of AppointmentDetailActivity's sixteen views by id, assigns each to its field, and
 * clears those fields on unbind. No click listeners are attached, so unbinding only has to null
 * the fields and drop the target.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class AppointmentDetailActivity_ViewBinding implements Unbinder {
    private AppointmentDetailActivity target;

    /**
     * source is the root view to search. Every id must exist in it with the declared type, or
     * findRequiredViewAsType throws and binding stops partway, leaving later fields unset.
     */
    public AppointmentDetailActivity_ViewBinding(AppointmentDetailActivity target, View source) {
        this.target = target;

        // The quoted field name is used only in the exception message when a lookup fails.
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", TitleBarView.class);
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvMinNumber = Utils.findRequiredViewAsType(source, R.id.tv_min_number, "field 'tvMinNumber'", TextView.class);
        target.tvJoinTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_join_time_start, "field 'tvJoinTimeStart'", TextView.class);
        target.tvJoinTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_join_time_end, "field 'tvJoinTimeEnd'", TextView.class);
        target.tvAppointmentTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_appointment_time_start, "field 'tvAppointmentTimeStart'", TextView.class);
        target.tvAppointmentTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_appointment_time_end, "field 'tvAppointmentTimeEnd'", TextView.class);
        target.tvAppointmentDes = Utils.findRequiredViewAsType(source, R.id.tv_appointment_des, "field 'tvAppointmentDes'", TextView.class);
        target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
        target.tvDocName = Utils.findRequiredViewAsType(source, R.id.tv_doc_name, "field 'tvDocName'", TextView.class);
        target.tvDocDes = Utils.findRequiredViewAsType(source, R.id.tv_doc_des, "field 'tvDocDes'", TextView.class);
    }

    @Override
    public void unbind() {
        AppointmentDetailActivity target = this.target;
        // target also serves as the bound flag, so a second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding object no longer holds the activity once unbind
        // returns.
        this.target = null;

        target.titleBarView = null;
        target.ivPic = null;
        target.tvPrice = null;
        target.tvNumber = null;
        target.llPrice = null;
        target.tvTitle = null;
        target.tvAddress = null;
        target.tvMinNumber = null;
        target.tvJoinTimeStart = null;
        target.tvJoinTimeEnd = null;
        target.tvAppointmentTimeStart = null;
        target.tvAppointmentTimeEnd = null;
        target.tvAppointmentDes = null;
        target.llInfo = null;
        target.tvDocName = null;
        target.tvDocDes = null;
    }
}
