/*
 * Looks up the two option lists of OptionFragment by id, failing with an error that names the
 * field when either is missing or of the wrong type. unbind sets both fields back to null.
 */
package com.evvorix.xuanyuyi.feature.consultation.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;

public class OptionFragment_ViewBinding implements Unbinder {
    private OptionFragment target;

    public OptionFragment_ViewBinding(OptionFragment target, View source) {
        this.target = target;

        target.rvQuestionOption = Utils.findRequiredViewAsType(source, R.id.rv_question_option, "field 'rvQuestionOption'", RecyclerView.class);
        target.rvQuestionOptionQuestion = Utils.findRequiredViewAsType(source, R.id.rv_question_option_question, "field 'rvQuestionOptionQuestion'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OptionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any second unbind throw at the check above.
        this.target = null;

        target.rvQuestionOption = null;
        target.rvQuestionOptionQuestion = null;
    }
}
