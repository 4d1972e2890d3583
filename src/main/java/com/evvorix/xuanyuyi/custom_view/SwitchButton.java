/*
 * Draws a switch from the checked flag alone. onDraw paints the track and thumb from it, and
 * setChecked is the one place that changes it, redraws and notifies. A click reaches toggle
 * through performClick, so taps and calls from code take the same path.
 */
package com.evvorix.xuanyuyi.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * On/off switch: a rounded track with a round thumb that sits right when checked. A click
 * toggles it; every change, whether from a click or from setChecked, is reported to the listener.
 */
public class SwitchButton extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private static final int CHECKED_COLOR = 0xFFA27A52;
    private static final int UNCHECKED_COLOR = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, so a tap reaches performClick and toggles the switch.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // wrap_content gives 51 x 31 dp.
        setMeasuredDimension(resolveSize((int) (51 * density + 0.5f), widthMeasureSpec),
                resolveSize((int) (31 * density + 0.5f), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Half the inner height makes both track ends full half-circles. At 31 dp and density 3
        // the height is 93 px, giving a radius of 46.5 px and a thumb radius of 44.5 px.
        float radius = height / 2;
        paint.setColor(checked ? CHECKED_COLOR : UNCHECKED_COLOR);
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The thumb is inset by 2 px on each side of the track.
        float thumbRadius = radius - 2;
        // The thumb's centre sits one radius in from the end it rests on, so the thumb fills that
        // rounded end.
        float cx = checked ? left + width - radius : left + radius;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }

    @Override
    public boolean performClick() {
        // The state changes before super.performClick, so an attached OnClickListener already sees
        // the new value.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value returns early, so the listener hears only real changes and
        // never twice in a row for one value.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
