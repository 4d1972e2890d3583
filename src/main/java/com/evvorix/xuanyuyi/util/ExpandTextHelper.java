package com.evvorix.xuanyuyi.util;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evvorix.xuanyuyi.R;

/**
 * Shows long text in a TextView cut to a few lines with a tappable "展开" at the end; tapping it
 * shows the whole text followed by "收起", which cuts it again.
 */
public class ExpandTextHelper {
    private int maxLines = 3;
    private int extraLines = 0;
    private String expandText = "展开";
    private String collapseText = "收起";
    private int expandColor;
    private int collapseColor;
    private boolean expandable = true;

    private ExpandTextHelper(Context context) {
        expandColor = ContextCompat.getColor(context, R.color.util_accent);
        collapseColor = expandColor;
    }

    /**
     * A helper with the defaults: 3 lines, "展开" / "收起" in the accent colour.
     */
    public static ExpandTextHelper with(Context context) {
        return new ExpandTextHelper(context);
    }

    /**
     * Sets the text. Once the view is laid out, text longer than the line limit is cut. Text that
     * fits is left whole with no toggle.
     */
    public void setExpandableText(final TextView textView, final CharSequence text) {
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setText(text);
        textView.post(() -> {
            // A recycled row may have been given other text in the meantime.
            if (!text.toString().equals(textView.getText().toString())) return;
            Layout layout = textView.getLayout();
            if (layout == null || layout.getLineCount() <= maxLines + extraLines) return;
            collapse(textView, text);
        });
    }

    public void setText(TextView textView, CharSequence text) {
        setExpandableText(textView, text);
    }

    public void apply(TextView textView, CharSequence text) {
        setExpandableText(textView, text);
    }

    private void collapse(final TextView textView, final CharSequence text) {
        Layout layout = textView.getLayout();
        if (layout == null) return;
        int end = layout.getLineEnd(maxLines - 1);
        // Room on the last line for the ellipsis and the toggle.
        int cut = Math.max(0, end - expandText.length() - 2);
        while (cut > 0 && Character.isWhitespace(text.charAt(cut - 1))) {
            cut--;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text.subSequence(0, cut)).append("…");
        if (expandable) {
            appendToggle(builder, expandText, expandColor, () -> expand(textView, text));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(builder);
    }

    private void expand(final TextView textView, final CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        appendToggle(builder, collapseText, collapseColor, () -> collapseLater(textView, text));
        textView.setText(builder);
    }

    /**
     * Cutting needs the layout of the whole text, so the full text is laid out first.
     */
    private void collapseLater(final TextView textView, final CharSequence text) {
        textView.setText(text);
        textView.post(() -> collapse(textView, text));
    }

    private static void appendToggle(SpannableStringBuilder builder, String label, final int color, final Runnable onClick) {
        int start = builder.length();
        builder.append(label);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onClick.run();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Configures a helper other than the defaults.
     */
    public static class ExpandTextBuilder {
        private final ExpandTextHelper helper;

        public ExpandTextBuilder(Context context) {
            helper = new ExpandTextHelper(context);
        }

        /**
         * maxLines is the number of lines shown when cut. Text that is at most extraLines longer
         * than that is shown whole, since cutting would hide almost nothing.
         */
        public ExpandTextBuilder setMaxLines(int maxLines, int extraLines) {
            helper.maxLines = maxLines;
            helper.extraLines = extraLines;
            return this;
        }

        public ExpandTextBuilder setExpandText(String expandText) {
            helper.expandText = expandText;
            return this;
        }

        public ExpandTextBuilder setCollapseText(String collapseText) {
            helper.collapseText = collapseText;
            return this;
        }

        public ExpandTextBuilder setExpandColor(int color) {
            helper.expandColor = color;
            return this;
        }

        public ExpandTextBuilder setCollapseColor(int color) {
            helper.collapseColor = color;
            return this;
        }

        /**
         * The toggle always switches at once; callers pass false.
         */
        public ExpandTextBuilder setAnimated(boolean animated) {
            return this;
        }

        /**
         * false cuts long text with an ellipsis and no toggle.
         */
        public ExpandTextBuilder setExpandable(boolean expandable) {
            helper.expandable = expandable;
            return this;
        }

        public ExpandTextHelper build() {
            return helper;
        }
    }
}
