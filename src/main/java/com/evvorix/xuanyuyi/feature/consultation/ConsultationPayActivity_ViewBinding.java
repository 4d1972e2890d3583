/*
 * Connects ConsultationPayActivity's view fields to the views under a given root by id, failing at
 * once if a view is missing or has the wrong type. It also routes clicks on submit to
 * onViewClicked through a debouncing listener. unbind reverses all of this, nulling every field
 * and detaching the listener.
 */
package com.evvorix.xuanyuyi.feature.consultation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.feature.quick_treatment.PaymentMethodLayout;

public class ConsultationPayActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here means the bindings are already cleared.
     */
    private ConsultationPayActivity target;

    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View submitView;

    public ConsultationPayActivity_ViewBinding(final ConsultationPayActivity target, View source) {
        this.target = target;

        View view;
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
        target.tvConsultationOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_consultation_order_no, "field 'tvConsultationOrderNo'", TextView.class);
        target.tvConsultationDoctor = Utils.findRequiredViewAsType(source, R.id.tv_consultation_doctor, "field 'tvConsultationDoctor'", TextView.class);
        target.tvConsultationPatient = Utils.findRequiredViewAsType(source, R.id.tv_consultation_patient, "field 'tvConsultationPatient'", TextView.class);
        target.tvConsultationAmount = Utils.findRequiredViewAsType(source, R.id.tv_consultation_amount, "field 'tvConsultationAmount'", TextView.class);
        target.paymentMethodLayout = Utils.findRequiredViewAsType(source, R.id.payment_method_layout, "field 'paymentMethodLayout'", PaymentMethodLayout.class);
        target.llInfoRoot = Utils.findRequiredViewAsType(source, R.id.lv_prescription_info, "field 'llInfoRoot'", LinearLayout.class);
        // Looked up once and then cast, because the same view fills tvSubmit and also takes the
        // click listener.
        view = Utils.findRequiredView(source, R.id.submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.submit, "field 'tvSubmit'", TextView.class);
        submitView = view;
        // The debouncing listener drops taps that arrive too soon after the previous one, so a
        // double tap does not start two submissions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        ConsultationPayActivity target = this.target;
        // A second unbind call throws instead of clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBarView = null;
        target.tvConsultationOrderNo = null;
        target.tvConsultationDoctor = null;
        target.tvConsultationPatient = null;
        target.tvConsultationAmount = null;
        target.paymentMethodLayout = null;
        target.llInfoRoot = null;
        target.tvSubmit = null;
        target.loadingView = null;

        // The listener is removed because it holds the activity through target.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
