/*
 * Implements a SmartRefreshLayout header. onMoving shrinks or grows an arrow image with the drag
 * fraction, and onStateChanged swaps its image. On ReleaseToRefresh it starts a frame animation.
 * The started AnimationDrawable is kept in a field so onFinish can stop it; a cancelled pull also
 * goes through onFinish. The header translates with the content. Colour, horizontal drag and the
 * other lifecycle callbacks are accepted and ignored.
 */
package com.evvorix.xuanyuyi.custom_view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvorix.xuanyuyi.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 下拉刷新头部：箭头随下拉缩放，释放刷新时播放加载动画
 */

public class AnimatedRefreshHeader extends LinearLayout implements RefreshHeader {
    private ImageView arrowView;
    /**
     * Null until the first ReleaseToRefresh; afterwards it holds the last animation started.
     */
    private AnimationDrawable animation;

    public AnimatedRefreshHeader(Context context) {
        this(context, null, 0);
    }

    public AnimatedRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // View.inflate with this as root attaches the layout to the header and returns the header,
        // so the arrow lookup searches its own children.
        View root = View.inflate(context, 2131427588, this);
        arrowView = root.findViewById(R.id.arrowView);
        // Posted because width and height are still zero before layout; a pivot set now would sit
        // at 0,0.
        post(() -> {
            centerPivot();
        });
    }

    private void centerPivot() {
        // Pivot at bottom centre, so scaling grows the arrow upward from its base; a 40x60 image
        // gets pivot (20, 60).
        arrowView.setPivotX(arrowView.getWidth() / 2f);
        arrowView.setPivotY(arrowView.getHeight());
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onReleased(RefreshLayout l, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Scale tracks percent only below 1, so half a pull gives 0.5. Past full height the last
        // value under 1 is kept rather than set to 1.
        if (percent < 1) {
            arrowView.setScaleX(percent);
            arrowView.setScaleY(percent);
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout l, int height, int extendHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout l, RefreshState oldState, RefreshState newState) {
        // States not listed leave the image and any running animation as they are.
        switch (newState) {
            case PullDownToRefresh:
                arrowView.setImageResource(2131165429);
                break;
            case PullDownCanceled:
                // A cancelled pull stops any running animation through onFinish.
                onFinish(l, false);
                break;
            case ReleaseToRefresh:
                arrowView.setImageResource(2131165437);
                // The ReleaseToRefresh image must be an AnimationDrawable or this cast throws. The
                // reference is kept so onFinish can stop it later.
                animation = (AnimationDrawable) arrowView.getDrawable();
                animation.start();
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout l, boolean success) {
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }
        // Returns 0 whether or not an animation was stopped.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float d, int height, int maxDragHeight) {

    }
}
