/*
 * Gives every item of a RecyclerView fixed margins derived from one spacing value: five times it
 * above and below, ten times it left and right.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Objects;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Checked for null on every offset pass; if it is null, getItemOffsets throws
     * NullPointerException with a message.
     */
    private BaseQuickAdapter adapter;
    private int spacing;

    /**
     * the offset of item
     *
     * @param spacing the spacing of item.
     * @param adapter the adapter, must not be null
     */
    public SpacingItemDecoration(int spacing, BaseQuickAdapter adapter) {
        this.spacing = spacing;
        this.adapter = adapter;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Objects.requireNonNull(adapter, "Adapter is Null Object");
        // For example, spacing 2 gives 10 px at top and bottom and 20 px at left and right.
        outRect.top = 5 * spacing;
        outRect.left = 10 * spacing;
        outRect.right = 10 * spacing;
        outRect.bottom = 5 * spacing;
    }

}
