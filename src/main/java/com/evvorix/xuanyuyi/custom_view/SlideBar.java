/*
 * Draws 27 index labels in equal slices of the view's height and maps a touch's y position to a
 * slice. touchedIndex is the shared state. onTouchEvent sets it and invalidates, onDraw colours
 * that label, and up or cancel reports and then resets it to -1. The listener is optional; with
 * none set, touches still highlight letters.
 */
package com.evvorix.xuanyuyi.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A–Z index bar (with "#" last). Touching or dragging over it reports the letter under
 * the finger with touched true; lifting the finger reports the last letter with touched false.
 */
public class SlideBar extends View {

    public interface OnTouchLetterChangeListenner {
        void onTouchLetterChange(boolean touched, String letter);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterChangeListenner listener;
    /**
     * -1 means no finger is down. Because it differs from every valid index, the first DOWN is
     * always reported.
     */
    private int touchedIndex = -1;

    public SlideBar(Context context) {
        this(context, null);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content is 20 dp wide; the height is what the layout gives.
        int width = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each letter gets an equal slice, so a 540 px tall bar gives 540 / 27 = 20 px per letter.
        float itemHeight = (float) getHeight() / LETTERS.length;
        float x = getWidth() / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centres the text in its slice. Ascent is negative, so the baseline lands half the text's
        // height below the slice's middle.
        float baselineOffset = (itemHeight - metrics.ascent - metrics.descent) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? 0xFFA27A52 : 0xFF666666);
            canvas.drawText(LETTERS[i], x, itemHeight * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses the same slicing as onDraw. A y of 250 in a 540 px bar gives 250 / 540 * 27 = 12.5,
        // truncated to 12, the letter M. The clamp keeps drags above or below the view on A or #.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A move within the same letter is not reported again.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.onTouchLetterChange(true, LETTERS[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // touchedIndex is -1 here only when no DOWN or MOVE came first; in that case
                // nothing is reported.
                if (listener != null && touchedIndex >= 0) {
                    listener.onTouchLetterChange(false, LETTERS[touchedIndex]);
                }
                touchedIndex = -1;
                invalidate();
                return true;
        }
        // Other actions, such as an extra pointer going down, fall back to View's default
        // handling.
        return super.onTouchEvent(event);
    }

    public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listener) {
        this.listener = listener;
    }
}
