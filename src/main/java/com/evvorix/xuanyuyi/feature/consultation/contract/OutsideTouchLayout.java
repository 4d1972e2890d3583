/*
 * A FrameLayout that reports taps landing outside a set of registered views. It watches each touch
 * gesture as it passes through interception, without taking it away from children.
 * onInterceptTouchEvent saves the press point on down. On up it fires the listener only when the
 * finger moved less than the touch slop on both axes and the release point falls outside every
 * view given to addOutsideView.
 */
package com.evvorix.xuanyuyi.feature.consultation.contract;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;

//监听外部点击的FrameLayout
public class OutsideTouchLayout extends FrameLayout {

    //监听器
    public interface OnOutsideTouchListener {
        void onOutsideTouch();
    }

    //记录按下时的X坐标
    float downX;
    //记录按下时的Y坐标
    float downY;
    public OnOutsideTouchListener listener;
    /**
     * Views whose area does not count as outside; created on the first addOutsideView call.
     */
    private ArrayList<View> outsideViews;


    /**
     * 判断触摸点是否落在任一View内
     */
    private boolean isTouchInViews(ArrayList<View> views, MotionEvent ev) {
        // With no registered views, nothing is excluded, so every tap counts as outside.
        if (views == null || views.size() == 0) {
            return false;
        }
        for (View view : views) {
            if (isTouchInView(view, ev)) {
                return true;
            }
        }
        return false;
    }

    //检查触摸点是否在该View范围内
    private boolean isTouchInView(View v, MotionEvent ev) {
        // Compares screen coordinates on both sides, because the event's raw position is in screen
        // space while the view's own bounds are relative to its parent.
        int siuationArr[] = new int[2];
        v.getLocationOnScreen(siuationArr);
        int left = siuationArr[0];
        int top = siuationArr[1];
        // Edges are inclusive: for a view at left 100 and width 50, raw x values from 100 to 150
        // count as inside.
        return !(ev.getRawX() < left || ev.getRawX() > left + v.getWidth() ||
                ev.getRawY() < top || ev.getRawY() > top + v.getHeight());
    }

    public void addOutsideView(View view){
        if (outsideViews == null) {
            outsideViews = new ArrayList<>();
        }
        // Duplicates are ignored, so adding a view twice has no effect.
        if (!outsideViews.contains(view)) {
            outsideViews.add(view);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //保存按下时的坐标
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                //计算按下时的坐标与抬起时的坐标偏移
                float offsetX = Math.abs(ev.getX() - downX);
                float offsetY = Math.abs(ev.getY() - downY);
                //获取当前设备最小的 touchSlop
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // For example, with a slop of 8 pixels, a release 3 pixels right and 2 pixels down
                // from the press is a tap, while a release 10 pixels away is treated as a drag and
                // ignored.
                if (offsetX < touchSlop && offsetY < touchSlop) {
                    if (listener != null && !isTouchInViews(outsideViews,ev)) {
                        listener.onOutsideTouch();
                    }
                }
                break;
        }
        // Always defers to the default, so children still receive the whole gesture.
        return super.onInterceptTouchEvent(ev);
    }

    public void setListener(OnOutsideTouchListener listener) {
        this.listener = listener;
    }

    protected OutsideTouchLayout() {
        super(null);
    }

    public OutsideTouchLayout(Context context) {
        super(context);
    }

    public OutsideTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
