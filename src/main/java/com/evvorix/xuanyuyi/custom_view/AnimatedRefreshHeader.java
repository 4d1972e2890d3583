package com.evvorix.xuanyuyi.custom_view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvorix.xuanyuyi.R;
import com.scwang.smartrefresh.layout.a.f_2;
import com.scwang.smartrefresh.layout.a.h_2;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.b.b_2;
import com.scwang.smartrefresh.layout.b.c_2;

/**
 * 下拉刷新头部：箭头随下拉缩放，释放刷新时播放加载动画
 */

public class AnimatedRefreshHeader extends LinearLayout implements f_2 {
    private ImageView arrowView;
    private AnimationDrawable animation;

    public AnimatedRefreshHeader(Context context) {
        this(context, null, 0);
    }

    public AnimatedRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = View.inflate(context, 2131427588, this);
        arrowView = root.findViewById(R.id.arrowView);
        // Width and height are zero before layout, so the pivot is set in a posted runnable.
        post(() -> {
            centerPivot();
        });
    }

    private void centerPivot() {
        arrowView.setPivotX(arrowView.getWidth() / 2f);
        // A bottom-centre pivot makes the arrow grow from its base.
        arrowView.setPivotY(arrowView.getHeight());
    }

    @Override
    public c_2 getSpinnerStyle() {
        return c_2.a;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void n(i l, int height, int maxDragHeight) {

    }

    @Override
    public void j(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Scale follows pull progress only below 1; for example, 0.5 draws the arrow at half size.
        // Past a full pull it keeps the last value set.
        if (percent < 1) {
            arrowView.setScaleX(percent);
            arrowView.setScaleY(percent);
        }
    }

    @Override
    public void g(h_2 kernel, int height, int extendHeight) {

    }

    @Override
    public void b(i l, int height, int extendHeight) {

    }

    @Override
    public boolean m() {
        return false;
    }

    @Override
    public void a(i l, b_2 oldState, b_2 newState) {
        switch (newState) {
            case PullDownToRefresh:
                arrowView.setImageResource(2131165429);
                break;
            case PullDownCanceled:
                // A cancelled pull stops any running animation through l.
                l(l, false);
                break;
            case ReleaseToRefresh:
                arrowView.setImageResource(2131165437);
                // The ReleaseToRefresh image must be an AnimationDrawable or this cast throws. The
                // reference is kept so l can stop it later.
                animation = (AnimationDrawable) arrowView.getDrawable();
                animation.start();
                break;
        }
    }

    @Override
    public int l(i l, boolean success) {
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }
        return 0;
    }

    @Override
    public void i(float d, int height, int maxDragHeight) {

    }
}
