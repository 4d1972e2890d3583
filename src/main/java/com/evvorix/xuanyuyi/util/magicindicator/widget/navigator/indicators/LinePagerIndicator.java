package com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.indicators;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.base.PagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rounded line under the selected tab that slides to a newly selected tab. Mode 2 makes the
 * line lineWidth wide, centred under the title; any other mode makes it as wide as the title.
 */
public class LinePagerIndicator extends View implements PagerIndicator {
    private static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float yOffset;
    private List<Integer> colors = new ArrayList<>();
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private List<Rect> titleBounds = new ArrayList<>();
    private int selectedIndex;
    private float lineLeft;
    private float lineRight;
    private ValueAnimator animator;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    /** Distance of the line's bottom edge above the bottom of the navigator. */
    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    /** Tab i uses colour i, wrapping round when there are fewer colours than tabs. */
    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    /** Paces the line's left edge when it slides. */
    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    /** Paces the line's right edge when it slides. */
    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    private float targetLeft(Rect title) {
        return mode == MODE_EXACTLY ? title.exactCenterX() - lineWidth / 2 : title.left;
    }

    private float targetRight(Rect title) {
        return mode == MODE_EXACTLY ? title.exactCenterX() + lineWidth / 2 : title.right;
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds, int selectedIndex) {
        this.titleBounds = titleBounds;
        this.selectedIndex = selectedIndex;
        // A slide in progress goes on to its target; otherwise the line is placed at once.
        if ((animator == null || !animator.isRunning()) && selectedIndex < titleBounds.size()) {
            lineLeft = targetLeft(titleBounds.get(selectedIndex));
            lineRight = targetRight(titleBounds.get(selectedIndex));
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        if (position >= titleBounds.size()) {
            // Not laid out yet: the next layout places the line.
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        final float fromLeft = lineLeft;
        final float fromRight = lineRight;
        final float toLeft = targetLeft(titleBounds.get(position));
        final float toRight = targetRight(titleBounds.get(position));
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            lineLeft = fromLeft + (toLeft - fromLeft) * startInterpolator.getInterpolation(fraction);
            lineRight = fromRight + (toRight - fromRight) * endInterpolator.getInterpolation(fraction);
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleBounds.isEmpty()) {
            return;
        }
        if (!colors.isEmpty()) {
            paint.setColor(colors.get(selectedIndex % colors.size()));
        }
        float bottom = getHeight() - yOffset;
        lineRect.set(lineLeft, bottom - lineHeight, lineRight, bottom);
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
