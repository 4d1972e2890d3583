package com.evvorix.xuanyuyi.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Multi-line EditText placed inside a ScrollView: while its own text can scroll, it keeps the
 * ScrollView from taking the drag, so the text scrolls instead of the page.
 */
public class InScrollViewEditText extends EditText {

    public InScrollViewEditText(Context context) {
        super(context);
    }

    public InScrollViewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            boolean released = event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL;
            getParent().requestDisallowInterceptTouchEvent(!released);
        }
        return super.onTouchEvent(event);
    }
}
