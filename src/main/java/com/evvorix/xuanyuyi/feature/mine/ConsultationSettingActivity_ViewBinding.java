/*
 * Connects the settings activity to its layout: it looks up each required view by id, checks its
 * type, and stores it in the activity's fields. It also routes clicks on the department row, the
 * disease row and the save button to onViewClicked through debouncing listeners. Those three views
 * are kept so that unbind can detach their listeners, and unbind clears every field it set.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.SwitchButton;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

/**
 * One instance binds one activity; target becomes null after unbind.
 */
public class ConsultationSettingActivity_ViewBinding implements Unbinder {
    private ConsultationSettingActivity target;

    /**
     * Only the clickable views are stored, because only they carry listeners that unbind must
     * remove.
     */
    private View viewDepartmentSelected;
    private View viewDiseaseSelected;
    private View viewSave;

    public ConsultationSettingActivity_ViewBinding(final ConsultationSettingActivity target, View source) {
        this.target = target;

        // The string names the field, so a missing view or a view of the wrong type produces a
        // specific error.
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
        target.sbConsultation = Utils.findRequiredViewAsType(source, R.id.sb_consultation, "field 'sbConsultation'", SwitchButton.class);
        target.etConsultationPrice = Utils.findRequiredViewAsType(source, R.id.et_consultation_price, "field 'etConsultationPrice'", EditText.class);
        target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
        View view;
        // The looked-up view is both cast into the field and given the click listener, so a single
        // lookup serves both uses.
        view = Utils.findRequiredView(source, R.id.ll_department_selected, "field 'llDepartmentSelected' and method 'onViewClicked'");
        target.llDepartmentSelected = Utils.castView(view, R.id.ll_department_selected, "field 'llDepartmentSelected'", LinearLayout.class);
        viewDepartmentSelected = view;
        // The debouncing listener filters out repeated quick taps, which keeps a double tap from
        // opening the picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvDisease = Utils.findRequiredViewAsType(source, R.id.tv_disease, "field 'tvDisease'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_disease_selected, "field 'llDiseaseSelected' and method 'onViewClicked'");
        target.llDiseaseSelected = Utils.castView(view, R.id.ll_disease_selected, "field 'llDiseaseSelected'", LinearLayout.class);
        viewDiseaseSelected = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        viewSave = view;
        // A debounced save tap keeps a double tap from sending the same save twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ConsultationSettingActivity target = this.target;
        // A second call fails immediately, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBarView = null;
        target.sbConsultation = null;
        target.etConsultationPrice = null;
        target.tvDepartment = null;
        target.llDepartmentSelected = null;
        target.tvDisease = null;
        target.llDiseaseSelected = null;
        target.tvSave = null;

        // The listeners are removed so that the views no longer call into the released activity.
        viewDepartmentSelected.setOnClickListener(null);
        viewDepartmentSelected = null;
        viewDiseaseSelected.setOnClickListener(null);
        viewDiseaseSelected = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
    }
}
