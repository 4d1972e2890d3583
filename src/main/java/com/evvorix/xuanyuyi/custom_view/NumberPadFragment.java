/*
 * A number keypad that slides in from the bottom and edits an EditText supplied through
 * setInputField. It reports that field's text through InputListener. Each key is a leaf view
 * tagged with a string. "confirm" reports the text, and "delete" removes the character before the
 * cursor or the selection. Any other tag is inserted at the cursor, up to five characters. Keys
 * are wired by walking the keyboard layout in onViewCreated, and setInputField must be called
 * before any key is tapped.
 */
package com.evvorix.xuanyuyi.custom_view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.util.StringUtils;

public class NumberPadFragment extends DialogFragment implements View.OnClickListener {

    public interface InputListener {
        void onInput(String input);
    }

    private InputListener listener;
    private EditText inputField;
    /**
     * Held from onAttach until onDestroy.
     */
    private Context context;

    public static NumberPadFragment newInstance() {
        Bundle bundle = new Bundle();
        NumberPadFragment fragment = new NumberPadFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // 递归为带tag的按键设置点击监听
    private void bindClickListeners(ViewGroup viewGroup) {
        // Depth-first walk. Nested groups are searched, and only leaf views with a non-null tag
        // get the listener, so untagged leaves stay inert and a tagged ViewGroup is never bound
        // itself.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                bindClickListeners((ViewGroup) child);
            } else if (child.getTag() != null) {
                child.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only the enter flag picks the animation; transit and nextAnim are ignored.
        if (enter) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.pad_slide_in_bottom);
        } else {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.pad_slide_out_bottom);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131427497, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout keyboardLayout = view.findViewById(R.id.keyboard);
        bindClickListeners(keyboardLayout);
    }

    @Override
    public void onClick(View v) {
        // Every bound key's tag is cast to String, so a tag of another type throws here.
        String key = (String) v.getTag();
        if (key.equals("confirm")) {
            if (listener != null) {
                String input = inputField.getText().toString();
                // Empty input is reported as "0".
                listener.onInput(StringUtils.isEmpty(input)
                        ? "0" : input);
            }
        } else if (key.equals("delete")) {
            CharSequence text = inputField.getText();
            // With zero or one character, the field resets to "0" instead of becoming empty.
            if (text.length() <= 1) {
                inputField.setText("0");
                inputField.setSelection(text.length());
            } else {
                int end = inputField.getSelectionEnd();
                int start = inputField.getSelectionStart();

                CharSequence sequence;
                // A collapsed cursor removes the character before it, and at position 0 nothing
                // changes. "123" with the cursor at 2 becomes "1" + "3" = "13", with the cursor at
                // 1.
                if (start == end) {
                    if (start == 0) {
                        return;
                    }
                    sequence = text.subSequence(0, start - 1);
                } else {
                    // A selection is removed whole: "12345" with 1..3 selected becomes "1" + "45"
                    // = "145", with the cursor at 1.
                    sequence = text.subSequence(0, start);
                }
                String before = sequence.toString();
                String after = text.subSequence(end, text.length()).toString();
                inputField.setText(before + after);
                inputField.setSelection(start == end ? start - 1 : start);
            }
        } else {
            String text = inputField.getText().toString();
            // Five-character limit: a sixth key is ignored. Confirm and delete are handled above,
            // so they still work at the limit.
            if (text.length() == 5) {
                return;
            }
            int position = inputField.getSelectionEnd();

            // A lone "0" is replaced, so "0" then "7" gives "7", and the cursor goes to 1, the
            // length of the old "0".
            if ("0".equals(text)) {
                inputField.setText(key);
                inputField.setSelection(text.length());
            } else {
                // Otherwise the key goes in at the cursor end. "12" with the cursor at 1 and key
                // "5" gives "152", with the cursor at 2.
                String before = text.substring(0, position);
                String after = text.substring(position);
                inputField.setText(before + key + after);
                inputField.setSelection(position + 1);
            }
        }
    }

    public EditText getInputField() {
        return inputField;
    }

    /**
     * Sends the same report as the confirm key but from outside the keypad. It returns false
     * without reporting when the listener or the field is missing.
     */
    public boolean submitInput() {
        if (listener != null && inputField != null) {
            String input = inputField.getText().toString();
            listener.onInput(StringUtils.isEmpty(input)
                    ? "0" : input);
            return true;
        } else {
            return false;
        }
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    public void setInputField(EditText inputField) {
        // A null field is ignored and the previous one kept. Non-empty text gets the cursor moved
        // to its end, so later keys append.
        if (inputField == null) return;
        this.inputField = inputField;
        String text = inputField.getText().toString();
        if (StringUtils.isNotEmpty(text)) {
            inputField.setSelection(text.length());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
