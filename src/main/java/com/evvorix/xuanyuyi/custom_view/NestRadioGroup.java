package com.evvorix.xuanyuyi.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * RadioGroup-like LinearLayout whose RadioButtons may sit inside child layouts (for example a
 * tab with a badge). Checking one button unchecks the others, and the listener gets the checked
 * id. The buttons are those in the layout when it is inflated.
 */
public class NestRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    /** Set while this group changes the buttons itself, so their callbacks are ignored. */
    private boolean updating;
    private OnCheckedChangeListener listener;

    private final CompoundButton.OnCheckedChangeListener childListener = (button, isChecked) -> {
        if (!updating && isChecked) {
            check(button.getId());
        }
    };

    public NestRadioGroup(Context context) {
        super(context);
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindRadioButtons(this);
    }

    private void bindRadioButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                button.setOnCheckedChangeListener(childListener);
                // A button checked in the layout becomes the group's choice; a later one wins.
                if (button.isChecked()) {
                    setCheckedState(checkedId, false);
                    checkedId = button.getId();
                }
            } else if (child instanceof ViewGroup) {
                bindRadioButtons((ViewGroup) child);
            }
        }
    }

    private void setCheckedState(int id, boolean checked) {
        View view = findViewById(id);
        if (view instanceof RadioButton) {
            updating = true;
            ((RadioButton) view).setChecked(checked);
            updating = false;
        }
    }

    /**
     * Checks the button with this id and unchecks the previous one. The listener is told only when
     * the choice changes.
     */
    public void check(int id) {
        if (id == checkedId) {
            return;
        }
        if (checkedId != View.NO_ID) {
            setCheckedState(checkedId, false);
        }
        setCheckedState(id, true);
        checkedId = id;
        if (listener != null) {
            listener.onCheckedChanged(this, id);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
