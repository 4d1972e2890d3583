/*
 * Draws a list as a vertical wheel of five text rows and lets the user drag, fling and settle it.
 * One float, scroll, holds the position in items and is shared by drawing, touch handling and the
 * settle animation. Dragging moves scroll directly through scrollTo; on release settle animates it
 * to a whole row chosen from the fling velocity. dataIndex turns any row number into a data index,
 * wrapping for a cyclic wheel and returning -1 outside a non-cyclic one. The selection is
 * whichever item is at the rounded scroll position.
 */
package com.evvorix.xuanyuyi.custom_view.wheelview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical scrolling picker showing five rows; the middle row is the selection. Dragging scrolls
 * the rows, and on release the wheel settles on the nearest row. A cyclic wheel wraps from the
 * last item to the first.
 */
public class WheelView<T> extends View {
    /**
     * Sets both the measured height and how many rows onDraw draws around the middle row (two
     * above, two below).
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<T> data = new ArrayList<>();
    /** Scroll position in items: 2.0 puts item 2 in the middle row, 2.5 is halfway to item 3. */
    private float scroll;
    private boolean cyclic;
    private boolean showDivider;
    private int dividerColor = 0xFFDDDDDD;
    private int textColor = 0xFF999999;
    private int selectedItemTextColor = 0xFF333333;
    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator settleAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    private float itemHeight() {
        // Each row is twice the text size tall, so the default 16sp text gives 32sp rows.
        return paint.getTextSize() * 2;
    }

    private int size() {
        return data.size();
    }

    /** Index into data for a row number, or -1 when a non-cyclic wheel has no item there. */
    private int dataIndex(int row) {
        int n = size();
        if (n == 0) return -1;
        // The double modulo keeps negative rows in range: with 5 items, row -1 gives ((-1 % 5) +
        // 5) % 5 = 4 and row 7 gives 2.
        if (cyclic) return ((row % n) + n) % n;
        return row >= 0 && row < n ? row : -1;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        // Starting over at the first item keeps an old position from pointing past the end of the
        // new list; the layout is redone because the width depends on the longest text.
        scroll = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setTextSize(float textSize, boolean isSp) {
        paint.setTextSize(isSp
                ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics())
                : textSize);
        requestLayout();
        invalidate();
    }

    /** A position outside the data is ignored and the selection stays where it was. */
    public void setSelectedItemPosition(int position) {
        if (position < 0 || position >= size()) return;
        // Cancelling first keeps a running settle animation from overwriting the new position on
        // its next frame.
        if (settleAnimator != null) settleAnimator.cancel();
        scroll = position;
        invalidate();
    }

    public T getSelectedItemData() {
        // Rounding picks the nearest row: scroll 2.4 selects item 2, 2.6 selects item 3; with no
        // data dataIndex gives -1 and null is returned.
        int index = dataIndex(Math.round(scroll));
        return index < 0 ? null : data.get(index);
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        this.selectedItemTextColor = color;
        invalidate();
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (T item : data) {
            textWidth = Math.max(textWidth, paint.measureText(String.valueOf(item)));
        }
        // The longest item text plus one text size of room on each side, since text is drawn
        // centred.
        int width = (int) (textWidth + paint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps these sizes unless the parent's spec forces an exact size or a smaller
        // maximum.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Half the sum of ascent and descent moves the baseline so each text is centred vertically
        // on its row's y.
        float baselineOffset = -(metrics.ascent + metrics.descent) / 2;
        int middleRow = Math.round(scroll);
        // One row beyond the visible ones on each side is drawn so that rows sliding in at the
        // edges show during a scroll; at scroll 2.5 rows -1 to 6 are visited.
        int first = (int) Math.floor(scroll) - VISIBLE_ITEMS / 2 - 1;
        int last = (int) Math.ceil(scroll) + VISIBLE_ITEMS / 2 + 1;
        for (int row = first; row <= last; row++) {
            int index = dataIndex(row);
            if (index < 0) continue;
            // Rows are placed relative to the fractional scroll: at scroll 2.5, row 3 sits half a
            // row below the centre.
            float y = centerY + (row - scroll) * itemHeight;
            paint.setColor(row == middleRow ? selectedItemTextColor : textColor);
            canvas.drawText(String.valueOf(data.get(index)), centerX, y + baselineOffset, paint);
        }
        if (showDivider) {
            paint.setColor(dividerColor);
            // The lines are one density-independent pixel thick, never thinner than one pixel, and
            // sit just outside the middle row.
            float stroke = Math.max(1, getResources().getDisplayMetrics().density);
            float top = centerY - itemHeight / 2;
            float bottom = centerY + itemHeight / 2;
            canvas.drawRect(0, top - stroke, getWidth(), top, paint);
            canvas.drawRect(0, bottom, getWidth(), bottom + stroke, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data the touch is not claimed, so no drag or settle runs on an empty list.
        if (size() == 0) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (settleAnimator != null) settleAnimator.cancel();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging down moves earlier items into the middle.
                scrollTo(scroll - (event.getY() - lastY) / itemHeight());
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second; it must be read before the tracker is recycled
                // and cleared for the next gesture.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A fling carries on for about a third of a second's worth of its speed.
                settle(Math.round(scroll - velocity * 0.3f / itemHeight()));
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void scrollTo(float value) {
        if (!cyclic) {
            // A non-cyclic wheel cannot be dragged past its first or last item.
            value = Math.max(0, Math.min(size() - 1, value));
        }
        scroll = value;
        invalidate();
    }

    private void settle(int targetRow) {
        if (!cyclic) {
            targetRow = Math.max(0, Math.min(size() - 1, targetRow));
        }
        // Animates from the current fractional position to the target row over 300 ms, slowing
        // towards the end.
        settleAnimator = ValueAnimator.ofFloat(scroll, targetRow);
        settleAnimator.setDuration(300);
        settleAnimator.setInterpolator(new DecelerateInterpolator());
        settleAnimator.addUpdateListener(animation -> {
            scroll = (float) animation.getAnimatedValue();
            invalidate();
        });
        final int row = targetRow;
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // A new touch or setSelectedItemPosition takes over from where the wheel is.
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) return;
                // A cyclic wheel is brought back to a row inside the data.
                scroll = dataIndex(row);
                invalidate();
            }
        });
        settleAnimator.start();
    }
}
