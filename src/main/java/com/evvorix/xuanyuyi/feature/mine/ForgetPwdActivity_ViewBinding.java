/*
 * Connects a ForgetPwdActivity to the views under source. The constructor finds each required
 * view, casts it and stores it in the activity's fields. It also gives the get-code text and the
 * save button debounced click listeners that both call the activity's one onViewClicked handler.
 * unbind undoes this by clearing the fields and detaching the listeners. It can succeed only once,
 * because the nulled target reference is what marks the bindings as live.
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

public class ForgetPwdActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are live; unbind sets it to null, so a second unbind finds null
     * and throws.
     */
    private ForgetPwdActivity target;

    /**
     * Kept so unbind can detach the listeners directly, without going back through the activity's
     * fields.
     */
    private View getCodeView;
    private View saveView;

    public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
        this.target = target;

        View view;
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        // findRequiredView throws if the id is absent; the description names both the field and
        // the handler so that error says which binding failed.
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
        target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        getCodeView = view;
        // The debouncing listener drops quick repeat taps, so one burst of taps does not send
        // several code requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through, so the one shared handler can tell the
                // get-code tap from the save tap.
                target.onViewClicked(v);
            }
        });
        target.tvNewPwd = Utils.findRequiredViewAsType(source, R.id.tv_new_pwd, "field 'tvNewPwd'", TextView.class);
        target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
        target.tvNewPwd2 = Utils.findRequiredViewAsType(source, R.id.tv_new_pwd2, "field 'tvNewPwd2'", TextView.class);
        target.etNewPwd2 = Utils.findRequiredViewAsType(source, R.id.et_new_pwd2, "field 'etNewPwd2'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPwdActivity target1 = target;
        if (target1 == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later unbind call hits the guard above instead of clearing the
        // fields a second time.
        target = null;

        target1.titleBarView = null;
        target1.tvPhone = null;
        target1.etPhone = null;
        target1.tvCode = null;
        target1.etCode = null;
        target1.tvGetCode = null;
        target1.tvNewPwd = null;
        target1.etNewPwd = null;
        target1.tvNewPwd2 = null;
        target1.etNewPwd2 = null;
        target1.btnSave = null;

        // Detaching the listeners drops the anonymous classes that hold the activity, so the views
        // no longer keep it reachable.
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
