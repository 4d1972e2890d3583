/*
 * Wires the fields of a TreatmentRecordOrderInfoView to the child views found under a source view,
 * and later clears them. The constructor resolves each id to its typed child and assigns it
 * straight onto the target's package-visible fields, which is why those fields have no private
 * modifier. unbind may run only once: it drops the target reference first, then nulls every field,
 * and a second call throws.
 */
package com.evvorix.xuanyuyi.feature.consultation.view;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;

public class TreatmentRecordOrderInfoView_ViewBinding implements Unbinder {
    private TreatmentRecordOrderInfoView target;

    public TreatmentRecordOrderInfoView_ViewBinding(TreatmentRecordOrderInfoView target, View source) {
        this.target = target;

        // Each lookup is required: ButterKnife's Utils throws when the id is absent or the view
        // has another type, and the quoted field name appears in that error message.
        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
        target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tvOrderType'", TextView.class);
        target.tvOrderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'tvOrderState'", TextView.class);
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
        target.tvOrderPayTime = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_time, "field 'tvOrderPayTime'", TextView.class);
        target.tvOrderPayWay = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_way, "field 'tvOrderPayWay'", TextView.class);
        target.tvOrderPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_amount, "field 'tvOrderPayAmount'", TextView.class);
        target.cdOrderInfoItem = Utils.findRequiredViewAsType(source, R.id.cd_order_info_item, "field 'cdOrderInfoItem'", CardView.class);
        target.tvConsulationDoctor = Utils.findRequiredViewAsType(source, R.id.tv_consulation_doctor, "field 'tvConsulationDoctor'", TextView.class);
        target.tvPatientInfo = Utils.findRequiredViewAsType(source, R.id.tv_patient_info, "field 'tvPatientInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying to a local before clearing this.target lets the field be nulled first while the
        // view fields are still reached through the local.
        TreatmentRecordOrderInfoView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvOrderNo = null;
        target.tvOrderType = null;
        target.tvOrderState = null;
        target.tvOrderTime = null;
        target.tvOrderPayTime = null;
        target.tvOrderPayWay = null;
        target.tvOrderPayAmount = null;
        target.cdOrderInfoItem = null;
        target.tvConsulationDoctor = null;
        target.tvPatientInfo = null;
    }
}
