/*
 * Tab title text whose colour follows its tab's selection. The selection flag remembers which
 * colour applies, so a colour set later takes effect at once if it is the one currently shown.
 */
package com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.base.PagerTitleView;

/**
 * Tab title text drawn in the selected colour while its tab is selected and in the normal colour
 * otherwise.
 */
public class ColorTransitionTitleView extends TextView implements PagerTitleView {
    private int normalColor;
    /**
     * Both colours start at 0, which is fully transparent, so the text stays invisible until they
     * are set.
     */
    private int selectedColor;
    private boolean selected;

    public ColorTransitionTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        // While selected, the text keeps the selected colour; the new normal colour shows only
        // after onDeselected.
        setTextColor(selected ? selectedColor : normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        setTextColor(selected ? selectedColor : normalColor);
    }

    @Override
    public void onSelected() {
        selected = true;
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected() {
        selected = false;
        setTextColor(normalColor);
    }
}
