/*
 * Builds the header in code. Four child views are added to a RelativeLayout and wired to two
 * private click handlers, and the layout's title and rightText attributes are applied last. The
 * right word and the right image both call the same right listener, and each stays hidden until
 * setRightText or setRightDrawable shows it. With no left listener set, a back tap walks the
 * context wrappers to the hosting Activity and finishes it. A right tap with no listener does
 * nothing.
 */
package com.evvorix.xuanyuyi.custom_view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.evvorix.xuanyuyi.R;

/**
 * Screen header: a back button on the left, the title in the middle and an optional right button
 * showing a text or a drawable. The back button finishes the hosting activity until a listener is
 * set.
 */
public class TitleBarView extends RelativeLayout {

    public interface OnLeftBtnClickListener {
        void onLeftBtnClick();
    }

    public interface OnRightBtnClickListener {
        void onRightBtnClick();
    }

    private final ImageView leftBtn;
    private final TextView titleView;
    private final TextView rightTextBtn;
    private final ImageView rightBtn;
    /**
     * Null by default. Setting the left listener replaces the finish behaviour rather than adding
     * to it.
     */
    private OnLeftBtnClickListener leftListener;
    private OnRightBtnClickListener rightListener;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int barHeight = dp2px(44);
        int sidePadding = dp2px(12);
        setMinimumHeight(barHeight);
        // A background set in the layout wins; otherwise the bar is white.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        leftBtn = new ImageView(context);
        // The back arrow is AppCompat's own drawable, tinted the same dark grey as the title text.
        leftBtn.setImageDrawable(AppCompatResources.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material));
        leftBtn.setColorFilter(0xFF333333);
        leftBtn.setScaleType(ImageView.ScaleType.CENTER);
        leftBtn.setPadding(sidePadding, 0, sidePadding, 0);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftBtn, leftParams);
        leftBtn.setOnClickListener(v -> onLeftClick());

        titleView = new TextView(context);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        // Side margins leave room for the buttons, so a long title never runs under them.
        titleView.setPadding(dp2px(56), 0, dp2px(56), 0);
        // The title spans the full width beneath the side buttons. With centred gravity and equal
        // 56 dp padding it stays centred on the bar, not between the buttons.
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
        titleParams.addRule(CENTER_VERTICAL);
        addView(titleView, titleParams);

        rightBtn = new ImageView(context);
        // The image needs its id before the word's LEFT_OF rule is built; RelativeLayout allows
        // the image to be added after the word that refers to it.
        rightBtn.setId(generateViewId());
        rightTextBtn = new TextView(context);
        rightTextBtn.setTextColor(0xFF333333);
        rightTextBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightTextBtn.setGravity(Gravity.CENTER);
        rightTextBtn.setPadding(sidePadding, 0, sidePadding, 0);
        rightTextBtn.setVisibility(GONE);
        LayoutParams rightTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        // The word sits left of the right image, or at the right edge while the image is gone.
        rightTextParams.addRule(LEFT_OF, rightBtn.getId());
        rightTextParams.alignWithParent = true;
        rightTextParams.addRule(CENTER_VERTICAL);
        addView(rightTextBtn, rightTextParams);
        rightTextBtn.setOnClickListener(v -> onRightClick());

        rightBtn.setScaleType(ImageView.ScaleType.CENTER);
        rightBtn.setPadding(sidePadding, 0, sidePadding, 0);
        rightBtn.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightBtn, rightParams);
        rightBtn.setOnClickListener(v -> onRightClick());

        // The layout gives the title and the right button's word (app:title, app:rightText).
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        // getText returns null when app:title is absent, and TextView shows null as empty text.
        setTitle(a.getText(R.styleable.TitleBarView_title));
        // The word is shown only when rightText is given, because setRightText also makes it
        // visible.
        if (a.hasValue(R.styleable.TitleBarView_rightText)) {
            setRightText(a.getText(R.styleable.TitleBarView_rightText));
        }
        // Returns the TypedArray for reuse, so it must not be read after this call.
        a.recycle();
    }

    private int dp2px(int dp) {
        // Converts dp to px with the screen density, rounding half up: 44 dp at density 2.75 gives
        // 121 + 0.5, truncated to 121 px.
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    private void onLeftClick() {
        if (leftListener != null) {
            leftListener.onLeftBtnClick();
            return;
        }
        // 默认关闭所在的页面
        Context context = getContext();
        // A view's context can be a wrapper, such as a themed one. The loop unwraps until it
        // reaches an Activity or a context that is not a ContextWrapper.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // If no Activity is found, for example when the bar was built with the application
        // context, the tap does nothing.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    private void onRightClick() {
        if (rightListener != null) {
            rightListener.onRightBtnClick();
        }
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setRightText(CharSequence text) {
        rightTextBtn.setText(text);
        // Neither right setter hides its view again later; empty text leaves an empty word that is
        // still visible.
        rightTextBtn.setVisibility(VISIBLE);
    }

    public void setRightDrawable(Drawable drawable) {
        rightBtn.setImageDrawable(drawable);
        rightBtn.setVisibility(VISIBLE);
    }

    /**
     * Returns the right image itself, so callers can change it or its visibility without going
     * through setRightDrawable.
     */
    public ImageView getTitleBarRightBtn() {
        return rightBtn;
    }

    public void setOnLeftBtnClickListener(OnLeftBtnClickListener listener) {
        this.leftListener = listener;
    }

    public void setOnRightBtnClickListener(OnRightBtnClickListener listener) {
        this.rightListener = listener;
    }
}
