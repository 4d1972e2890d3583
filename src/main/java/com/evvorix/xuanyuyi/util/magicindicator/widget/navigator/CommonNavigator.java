/*
 * Three calls drive the navigator. setAdapter calls notifyDataSetChanged, which rebuilds every
 * child view from the adapter. Each layout pass then measures where the titles ended up and hands
 * those bounds to the indicator. onPageSelected moves the selection between titles and tells the
 * indicator. adjustMode and both paddings are read only during a rebuild, so set them before
 * setAdapter, or call notifyDataSetChanged again after changing them.
 */
package com.evvorix.xuanyuyi.util.magicindicator.widget.navigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.base.CommonNavigatorAdapter;
import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.base.PagerIndicator;
import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.base.PagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of tab titles from the adapter, with the adapter's indicator drawn under them.
 * In adjust mode the titles share the width equally; otherwise each is as wide as its content.
 * Title clicks are the caller's: the selection changes only through onPageSelected.
 */
public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    /**
     * The paddings go on the title row, not on the navigator, so the indicator still spans the
     * full width while the title bounds shift right by leftPadding.
     */
    private int leftPadding;
    private int rightPadding;
    private LinearLayout titleContainer;
    private PagerIndicator indicator;
    /**
     * Starts at 0 and survives rebuilds. It is the one selection shared by the titles and the
     * indicator.
     */
    private int selectedIndex;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the titles and the indicator from the adapter. The selected tab is kept while it
     * still exists; otherwise the first tab is selected.
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        titleContainer = null;
        indicator = null;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // Example: tab 3 was selected and the adapter now reports 2 tabs, so selection falls back
        // to 0. With a count of 0 no titles are added.
        if (selectedIndex >= count) {
            selectedIndex = 0;
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            // The indicator is added before the title row, so the FrameLayout draws it underneath
            // the titles.
            addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        titleContainer.setPadding(leftPadding, 0, rightPadding, 0);
        for (int i = 0; i < count; i++) {
            PagerTitleView title = adapter.getTitleView(getContext(), i);
            // Weight 1 with width 0 splits the row's free width equally, e.g. 300 px with no
            // padding gives each of 3 tabs 100 px.
            LinearLayout.LayoutParams params = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // The cast throws ClassCastException if the adapter's title view is not a View.
            titleContainer.addView((View) title, params);
            if (i == selectedIndex) {
                title.onSelected();
            } else {
                title.onDeselected();
            }
        }
        addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null || indicator == null) {
            return;
        }
        List<Rect> bounds = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            // Title positions are relative to the row, so the row's own offset is added to get
            // navigator coordinates, e.g. a row at left 0 and a title at left 40 gives 40.
            bounds.add(new Rect(titleContainer.getLeft() + title.getLeft(), titleContainer.getTop() + title.getTop(),
                    titleContainer.getLeft() + title.getRight(), titleContainer.getTop() + title.getBottom()));
        }
        // Runs after every layout, so the indicator follows size changes and rebuilds.
        indicator.onPositionDataProvide(bounds, selectedIndex);
    }

    public void onPageSelected(int index) {
        // An out-of-range index, or a call before any adapter is set, is ignored and leaves the
        // selection unchanged.
        if (titleContainer == null || index < 0 || index >= titleContainer.getChildCount()) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            // Every child of the row was added from the adapter as a PagerTitleView, so this cast
            // holds.
            PagerTitleView title = (PagerTitleView) titleContainer.getChildAt(i);
            if (i == index) {
                title.onSelected();
            } else {
                title.onDeselected();
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(index);
        }
    }
}
