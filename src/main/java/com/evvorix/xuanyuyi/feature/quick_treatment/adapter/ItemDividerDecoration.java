/*
 * Paints a 2-px light-grey bar under each visible item. The bar spans the item's width, including
 * its left and right margins, plus the bar height on the right. No space is reserved for it,
 * because getItemOffsets keeps the zero defaults, and the bar is drawn in onDraw beneath the item
 * views.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDividerDecoration extends RecyclerView.ItemDecoration {
    private int dividerHeight;//分割线高度
    private Paint dividerPaint;//分割线画笔

    public ItemDividerDecoration() {
        this.dividerHeight = 2;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(Color.rgb(238, 238, 238));//分割线颜色
        dividerPaint.setStyle(Paint.Style.FILL);//设置填充
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVertical(c, parent);
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        // save and restore bracket the loop, so the canvas state is unchanged for later drawing.
        canvas.save();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            // Example: a child spanning 0 to 300 with no margins gets a bar from 0 to 302,
            // starting at its bottom edge.
            int right = child.getRight() + params.rightMargin + dividerHeight;
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerHeight;
            if (dividerPaint != null)
                canvas.drawRect(left, top, right, bottom, dividerPaint);
        }
        canvas.restore();
    }

}
