/*
 * Paints light gray 2-pixel lines under and to the right of every visible RecyclerView child,
 * forming a grid of separators. onDraw draws the bottom strips first and then the right strips,
 * each measured from the child's edges plus its margins. getItemOffsets adds no spacing, and
 * ItemDecoration.onDraw paints beneath the items, so the lines show only where margins or gaps
 * leave room around them.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 容器的item间的分割线的ItemDecoration
 */
public class GapItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Line thickness in pixels, and also how far each bottom strip overhangs the child's right
     * edge.
     */
    private int spacing = 2;
    private Paint paint;

    public GapItemDecoration() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(238, 238, 238));
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawBottomDividers(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // The extra spacing lets the bottom strip fill the corner that the right strip misses:
            // for a child ending at x 100 with no margin, the bottom strip spans to 102, while the
            // right strip covers 100 to 102 only down to the child's bottom.
            int right = child.getRight() + params.rightMargin + spacing;
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + spacing;
            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
        canvas.restore();
    }

    private void drawRightDividers(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + spacing;
            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        drawBottomDividers(canvas, parent);
        drawRightDividers(canvas, parent);
    }
}
