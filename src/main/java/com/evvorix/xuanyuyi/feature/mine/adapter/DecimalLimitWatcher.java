/*
 * Corrects decimal input in an EditText while the user types. A lone dot becomes 0., a leading
 * zero not followed by a dot is cut back to just 0, and digits after the dot are capped at
 * maxDecimals. Corrections call setText from inside onTextChanged, which runs the watchers again
 * on the corrected text. Callers chain setMaxDecimals after construction; without it there is no
 * decimal limit.
 */
package com.evvorix.xuanyuyi.feature.mine.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.blankj.utilcode.util.LogUtils;
import com.evvorix.xuanyuyi.util.NumberUtils;


public class DecimalLimitWatcher implements TextWatcher {
    private int maxDecimals = Integer.MAX_VALUE;

    public DecimalLimitWatcher(EditText editText) {
        this.editText = editText;
    }

    public DecimalLimitWatcher setMaxDecimals(int number) {
        maxDecimals = number;
        return this;
    }

    private EditText editText;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString();
        if (str.trim().equals(".")) {
            str = "0" + s;
            editText.setText(str);
            editText.setSelection(2);
        }
        // For example, 05 or 012 is reset to 0, while 0.5 passes because its second character is
        // the dot.
        if (str.startsWith("0") && str.trim().length() > 1) {
            if (!str.subSequence(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
                return;
            }
        }
        LogUtils.a("修改输入的字符");
        if (str.contains(".") && !str.endsWith(".")) {
            String[] split = str.split("\\.");
            if (split.length > 1) {
                String s1 = split[1];
                if (s1.length() == maxDecimals) {
                    // an all-zero value at full precision gets its last decimal replaced by 1
                    if (NumberUtils.toDouble(str) == 0) {
                        // With two decimals, 0.00 becomes 0.01.
                        s1 = split[1].substring(0, (maxDecimals - 1)).concat("1");
                        String sNew =  split[0].concat(".").concat(s1) ;
                        editText.setText(sNew);
                        editText.setSelection(sNew.length());
                    }
                }
                // With maxDecimals 2, 1.234 is cut to 1.23 and the cursor is moved to the end.
                if (split[1].length() > maxDecimals) {
                    String s2 = split[1].substring(0, maxDecimals);
                    String sNew = split[0].concat(".").concat(s2) ;
                    editText.setText(sNew);
                    editText.setSelection(sNew.length());
                }
            }
        }
    }


    /**
     * Left empty so subclasses can override it, as the charge list adapter does.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }
}
