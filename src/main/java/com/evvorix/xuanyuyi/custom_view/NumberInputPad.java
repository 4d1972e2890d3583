package com.evvorix.xuanyuyi.custom_view;

import android.os.Bundle;
import android.widget.EditText;

/**
 * The number pad of NumberPadFragment under the names MedicineListEditActivity uses: it edits an
 * external EditText and reports the value on confirm.
 */
public class NumberInputPad extends NumberPadFragment {

    public static NumberInputPad newInstance() {
        Bundle bundle = new Bundle();
        NumberInputPad fragment = new NumberInputPad();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setEditText(EditText editText) {
        setInputField(editText);
    }

    public EditText getEditText() {
        return getInputField();
    }

    public void setOnConfirmListener(InputListener listener) {
        setListener(listener);
    }

    /**
     * Back while the pad is open confirms the current value, as the 确定 key does. Returns false,
     * leaving back to the screen, when no listener or field is set.
     */
    public boolean handleBackPressed() {
        return submitInput();
    }
}
