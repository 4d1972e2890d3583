/*
 * Connects SendAppointmentActivity's annotated fields and its click handler to the views of an
 * inflated layout. The constructor finds each view by id, casts it to the field's type and assigns
 * it. For the seven clickable views it also installs a DebouncingOnClickListener that forwards to
 * onViewClicked. Each clickable view is kept in a private field so unbind can detach its listener.
 * unbind clears both the activity's fields and these references, and it can succeed only once.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class SendAppointmentActivity_ViewBinding implements Unbinder {
    /**
     * The activity receiving the views. It is set to null by unbind, which is how a second unbind
     * is detected.
     */
    private SendAppointmentActivity target;

    /**
     * These seven fields exist only so unbind can remove the click listener from each view that
     * forwards taps.
     */
    private View view2131230959;
    private View view2131230975;
    private View view2131230974;
    private View view2131230961;
    private View view2131230960;
    private View view2131230989;
    private View view2131230830;

    /**
     * Every lookup is required. The quoted strings name the field, or the field and method, to
     * report when a view with that id is missing or has the wrong type.
     */
    public SendAppointmentActivity_ViewBinding(final SendAppointmentActivity target, View source) {
        this.target = target;

        View view;
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        // A clickable view is looked up once and then used twice: it is cast for the activity's
        // field and kept uncast for listener removal.
        view = Utils.findRequiredView(source, R.id.et_address, "field 'etAddress' and method 'onViewClicked'");
        target.etAddress = Utils.castView(view, R.id.et_address, "field 'etAddress'", TextView.class);
        view2131230959 = view;
        // The debouncing wrapper keeps a rapid second tap from reaching onViewClicked before the
        // first is handled. The tapped view is passed on so the handler can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The same pattern repeats for each of the four time fields, all routed to the one
        // handler.
        view = Utils.findRequiredView(source, R.id.et_join_start, "field 'etJoinStart' and method 'onViewClicked'");
        target.etJoinStart = Utils.castView(view, R.id.et_join_start, "field 'etJoinStart'", TextView.class);
        view2131230975 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_join_end, "field 'etJoinEnd' and method 'onViewClicked'");
        target.etJoinEnd = Utils.castView(view, R.id.et_join_end, "field 'etJoinEnd'", TextView.class);
        view2131230974 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_appointment_start, "field 'etAppointmentStart' and method 'onViewClicked'");
        target.etAppointmentStart = Utils.castView(view, R.id.et_appointment_start, "field 'etAppointmentStart'", TextView.class);
        view2131230961 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_appointment_end, "field 'etAppointmentEnd' and method 'onViewClicked'");
        target.etAppointmentEnd = Utils.castView(view, R.id.et_appointment_end, "field 'etAppointmentEnd'", TextView.class);
        view2131230960 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The limit fields are not clickable, so they only need a lookup and cast.
        target.etMaxNumber = Utils.findRequiredViewAsType(source, R.id.et_max_number, "field 'etMaxNumber'", EditText.class);
        target.etMinNumber = Utils.findRequiredViewAsType(source, R.id.et_min_number, "field 'etMinNumber'", EditText.class);
        // The tags field opens the tag chooser through the shared handler.
        view = Utils.findRequiredView(source, R.id.et_tags, "field 'etTags' and method 'onViewClicked'");
        target.etTags = Utils.castView(view, R.id.et_tags, "field 'etTags'", TextView.class);
        view2131230989 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The save button also goes through onViewClicked, whose switch runs the validation and
        // submit branch.
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
        view2131230830 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Reads target into a local and clears the field first, so a repeated call finds null and
     * throws.
     */
    @Override
    public void unbind() {
        SendAppointmentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to the views once the bindings are released.
        target.titleBarView = null;
        target.etTitle = null;
        target.etContent = null;
        target.etAddress = null;
        target.etJoinStart = null;
        target.etJoinEnd = null;
        target.etAppointmentStart = null;
        target.etAppointmentEnd = null;
        target.etMaxNumber = null;
        target.etMinNumber = null;
        target.etTags = null;
        target.btnSave = null;

        // Removing each listener stops a view that is still alive from calling into the activity.
        view2131230959.setOnClickListener(null);
        view2131230959 = null;
        view2131230975.setOnClickListener(null);
        view2131230975 = null;
        view2131230974.setOnClickListener(null);
        view2131230974 = null;
        view2131230961.setOnClickListener(null);
        view2131230961 = null;
        view2131230960.setOnClickListener(null);
        view2131230960 = null;
        view2131230989.setOnClickListener(null);
        view2131230989 = null;
        view2131230830.setOnClickListener(null);
        view2131230830 = null;
    }
}
