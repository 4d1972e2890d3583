package com.evvorix.xuanyuyi.custom_view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text that shows at most three lines, ending in "…", until it is tapped; a tap expands it to full
 * length and the next tap collapses it again.
 */
public class ExpandableTextView extends TextView {
    private static final int COLLAPSED_LINES = 3;

    private boolean expanded;
    /** List position of the bound item; -1 when the text was not set for a list row. */
    private int position = -1;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        applyState();
        setOnClickListener(v -> {
            expanded = !expanded;
            applyState();
        });
    }

    private void applyState() {
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }

    /**
     * Sets the text of a list row. A row view that is reused for another position starts
     * collapsed; rebinding the same position keeps its expanded state.
     */
    public void setText(CharSequence text, int position) {
        if (this.position != position) {
            this.position = position;
            expanded = false;
            applyState();
        }
        setText(text);
    }
}
