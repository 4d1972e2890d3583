/*
 * Hosts a two-tab order screen, a pending tab and a handled tab, above a non-swipeable pager
 * holding a WaitOrderFragment and a ProcessedOrderFragment. Clicks on either tab reach selectTab
 * through onViewClicked. selectTab marks the tab text as selected, passes visibility flags to
 * whichever fragments exist, slides the underline and switches the page. The pager adapter keeps
 * the two fragment fields in sync and registers the activity as each fragment's count listener, so
 * the fragments report back through updateWaitCount and updateProcessedCount. onCreate must bind
 * the views before initViews runs, because initViews reads the bound fields.
 */
package com.evvorix.xuanyuyi.feature.order;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.CustomViewPager;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class MyOrderActivity extends BaseActivity implements OrderCountListener {

    @BindView(R.id.titleBarView)
    TitleBarView titleBarView;   // 标题栏
    @BindView(R.id.tvUntreatedOrder)
    TextView tvUntreatedOrder;   // 待处理订单
    @BindView(R.id.tvUntreatedOrderCount)
    TextView tvUntreatedOrderCount;
    @BindView(R.id.rlUntreatedOrderRoot)
    RelativeLayout rlUntreatedOrderRoot;
    @BindView(R.id.tvHandleOrder)
    TextView tvHandleOrder;      // 已处理订单
    @BindView(R.id.vPointLine)
    View vPointLine;

    @BindView(R.id.vpMyOrder)
    CustomViewPager vpMyOrder;

    /**
     * Set by getItem on first creation, or by instantiateItem when the fragment manager returns an
     * existing fragment; null until the pager first asks for position 0.
     */
    private WaitOrderFragment untreatedPresenter;
    /**
     * Same lifecycle as untreatedPresenter, for position 1.
     */
    private ProcessedOrderFragment handledPresenter;

    /**
     * Created on the first tab switch and reused for every later one; only its from and to values
     * change per switch.
     */
    private ObjectAnimator pointLineAnimator;

    /**
     * Tab 0 is the pending tab and any other value is the handled tab. The early returns skip the
     * whole switch when the target tab is already selected, so repeat clicks neither restart the
     * animation nor resend visibility flags.
     */
    private void selectTab(int tab) {
        if (tab == 0) {
            if (tvUntreatedOrder.isSelected()) {
                return;
            }
            tvUntreatedOrder.setSelected(true);
            tvHandleOrder.setSelected(false);
        } else {
            if (tvHandleOrder.isSelected()) {
                return;
            }
            tvUntreatedOrder.setSelected(false);
            tvHandleOrder.setSelected(true);
        }
        // Each field is set only after the adapter has created or restored its fragment. A fragment
        // not yet instantiated gets no visibility flag here.
        if (untreatedPresenter != null) {
            untreatedPresenter.setUserVisible(tab == 0);
        }

        if (handledPresenter != null) {
            handledPresenter.setUserVisible(tab != 0);
        }

        animatePointLine(tab);
        // Passing false switches the page without a scroll animation; the underline animation
        // provides the visual transition.
        vpMyOrder.setCurrentItem(tab, false);
    }

    private void initViews() {

        titleBarView.setOnLeftBtnClickListener(this::finish);   // 返回键
        tvUntreatedOrder.setSelected(true);    // 默认选择待处理订单

        // 设置左边未处理订单的宽度
        ViewGroup.LayoutParams layoutParams = rlUntreatedOrderRoot.getLayoutParams();
        // Both halves use the screen width / 2f truncated to int, e.g. 1081 gives 540.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() / 2f);
        rlUntreatedOrderRoot.setLayoutParams(layoutParams);

        // 设置右边已处理订单的宽度
        ViewGroup.LayoutParams layoutParams2 = tvHandleOrder.getLayoutParams();
        layoutParams2.width = (int) (ScreenUtils.getScreenWidth() / 2f);
        tvHandleOrder.setLayoutParams(layoutParams2);


        // 设置下划线的位置
        vPointLine = findView(R.id.vPointLine);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) vPointLine.getLayoutParams();
        // A quarter of the screen width less half of 40dp, e.g. 1080 and 120 give 270 - 60 = 210.
        // Translation in animatePointLine is added on top of this margin.
        layoutParams1.leftMargin = (int) (ScreenUtils.getScreenWidth() / 4f - SizeUtils.dp2px(40f) / 2);

        // viewpager的滑动
        vpMyOrder = findView(R.id.vpMyOrder);  // viewpager(禁止滑动)
        // Swiping is turned off, so the page follows the tab clicks handled by selectTab.
        vpMyOrder.setCanScroll(false);
        // The adapter serves exactly two pages: position 0 is the pending list and position 1 the
        // handled list.
        OrderPagerAdapter pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        vpMyOrder.setAdapter(pagerAdapter);
    }

    /**
     * 下划线的动画，表示是选中了待处理订单还是已处理订单
     *
     * @param index 0待处理 1已处理
     */
    private void animatePointLine(int index) {
        // 获得半屏的宽度
        int halfScreenWidth = (int) (ScreenUtils.getScreenWidth() / 2f);
        // The line moves between 0 and half the screen width. For example, 1080 px gives 540,
        // which moves the line from under the left half to the matching spot under the right half,
        // measured from the leftMargin set in initViews.
        if (pointLineAnimator == null) {
            pointLineAnimator = ObjectAnimator.ofFloat(vPointLine, "TranslationX", 0f);
            pointLineAnimator.setDuration(180L);
        }
        if (index == 0) {
            // Returning to tab 0 animates from the right-hand position back to 0.
            pointLineAnimator.setFloatValues(halfScreenWidth, 0f);
        } else {
            pointLineAnimator.setFloatValues(0f, halfScreenWidth);
        }

        pointLineAnimator.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);
        // initViews reads the fields filled by bind, so it must come after it.
        initViews();
    }

    @OnClick({R.id.rlUntreatedOrderRoot,
            R.id.tvHandleOrder})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlUntreatedOrderRoot:
                selectTab(0);
                break;
            case R.id.tvHandleOrder:
                selectTab(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateWaitCount(int count) {
        // A count of 0 or less hides the badge. A positive count is shown in full, with no 99+
        // cap.
        tvUntreatedOrderCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tvUntreatedOrderCount.setText(String.valueOf(count));
    }

    @Override
    public void updateProcessedCount(int count) {
        if (count > 0) {
            // For example, 5 gives 已处理订单(5) and 150 gives 已处理订单(99+).
            tvHandleOrder.setText(String.format("已处理订单(%s)", count > 99 ? "99+" : String.valueOf(count)));
        } else {
            tvHandleOrder.setText("已处理订单");
        }
    }

    private class OrderPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when the fragment manager has no fragment for the
         * position. An existing field is reused, so the activity keeps one instance per page.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (untreatedPresenter == null) {
                    untreatedPresenter = WaitOrderFragment.newInstance();
                    untreatedPresenter.setCountListener(MyOrderActivity.this);
                }
                untreatedPresenter.setUserVisible(true);
                return untreatedPresenter;
            } else {
                if (handledPresenter == null) {
                    handledPresenter = ProcessedOrderFragment.newInstance();
                    handledPresenter.setCountListener(MyOrderActivity.this);
                }
                return handledPresenter;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                untreatedPresenter = (WaitOrderFragment) fragment;
                untreatedPresenter.setCountListener(MyOrderActivity.this);
                untreatedPresenter.setUserVisible(true);
            } else {
                handledPresenter = (ProcessedOrderFragment) fragment;
                handledPresenter.setCountListener(MyOrderActivity.this);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
