package com.evvorix.xuanyuyi.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView that centres its left drawable and its text together as one block, instead of pinning
 * the drawable to the left edge.
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context) {
        this(context, null);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The block is laid out from the left and then shifted to the centre in onDraw.
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float contentWidth = getPaint().measureText(getText().toString());
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            contentWidth += getCompoundDrawablePadding() + left.getIntrinsicWidth();
        }
        // For example, 300 px of room with a 20 px icon, 4 px drawable padding and 100 px of text
        // shifts the block right by (300 - 124) / 2 = 88 px.
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        canvas.save();
        canvas.translate(Math.max(0, (available - contentWidth) / 2), 0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
