/*
 * Shows a two-tab title bar with an indicator, half the screen wide, that slides under the
 * selected tab. Tab clicks and outside calls both go through selectTab. It notifies the registered
 * listener first, then updates both tabs' selected state and animates the indicator's horizontal
 * offset between 0 and the indicator width.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.evvorix.xuanyuyi.R;

public class QuickTreatmentTitleBarView extends RelativeLayout implements View.OnClickListener {

  private TextView leftTab;
  private TextView rightTab;
  private View indicatorView;
  private int indicatorWidth;
  private ObjectAnimator indicatorAnimator;
  private TabSelectedListener tabSelectedListener;

  public QuickTreatmentTitleBarView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public QuickTreatmentTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflating with attachToRoot true adds the layout's children to this view, which must happen
    // before initViews looks them up.
    LayoutInflater.from(context).inflate(R.layout.layout_quick_treatment_title, this, true);
    initViews();
  }

  private void initViews() {
    leftTab = findViewById(R.id.tv_quick_treatment_left_tab);
    rightTab = findViewById(R.id.tv_quick_treatment_right_tab);
    leftTab.setOnClickListener(this);
    rightTab.setOnClickListener(this);
    indicatorView = findViewById(R.id.view_quick_treatment_indicator);
    ViewGroup.LayoutParams pa = indicatorView.getLayoutParams();
    // The indicator covers half of the screen width, one tab each
    indicatorWidth = ScreenUtils.getScreenWidth() / 2;
    pa.width = indicatorWidth;
    indicatorView.setLayoutParams(pa);
    leftTab.setSelected(true);
  }

  /**
   * The listener is notified before the early return, so it also hears when the already-selected
   * left tab is selected again. For example, on a 1080-pixel-wide screen, choosing right animates
   * translationX from 0 to 540, and choosing left animates from 540 to 0.
   */
  public void selectTab(boolean isLeft) {
    if (tabSelectedListener != null) {
      tabSelectedListener.onTabSelected(isLeft);
    }
    if (leftTab.isSelected() && isLeft) {
      return;
    }
    leftTab.setSelected(isLeft);
    rightTab.setSelected(!isLeft);
    // One animator is created on first use and then reused, while setFloatValues below resets its
    // start and end values on each call.
    if (indicatorAnimator == null) {
      indicatorAnimator = ObjectAnimator.ofFloat(indicatorView, "TranslationX", 0);
      indicatorAnimator.setDuration(150);
    }
    indicatorAnimator.setFloatValues(isLeft ? indicatorWidth : 0, isLeft ? 0 : indicatorWidth);
    indicatorAnimator.start();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_quick_treatment_left_tab:
        // A tab calls selectTab only if it is not already selected, so tapping the current tab
        // neither notifies nor animates.
        if (!leftTab.isSelected()) {
          selectTab(true);
        }
        break;
      case R.id.tv_quick_treatment_right_tab:
        if (!rightTab.isSelected()) {
          selectTab(false);
        }
        break;
    }
  }

  public void setOnTabSelectedListener(TabSelectedListener listener) {
    this.tabSelectedListener = listener;
  }

  public interface TabSelectedListener {
    void onTabSelected(boolean isLeft);
  }
}
