/*
 * Hosts two order tabs, waiting and processed, over a CustomViewPager with swiping disabled. A tap
 * on a tab header goes through selectTab, which updates the selected states, slides the indicator
 * and switches the page. The inner adapter creates or restores each child, stores it in this
 * fragment's fields and registers this fragment as the child's count listener. The children then
 * call updateWaitCount and updateProcessedCount, which rewrite the badge and the tab label.
 * setUserVisibleHint forwards visibility to whichever children already exist.
 */
package com.evvorix.xuanyuyi.feature.order;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.custom_view.CustomViewPager;

public class OrderTabsFragment extends BaseFragment implements View.OnClickListener, OrderCountListener {

    private View indicator;
    private TextView waitTab, processedTab;
    private TextView waitBadge;//待评估订单数量
    private View waitTabContainer;
    private CustomViewPager viewPager;
    /**
     * Created lazily on the first tab switch and reused for every later switch.
     */
    private ObjectAnimator indicatorAnimator;

    /**
     * Assigned only by the inner adapter, so these stay null until the pager first builds each
     * page; every caller null-checks them.
     */
    private WaitOrderFragment waitFragment;
    private ProcessedOrderFragment processedFragment;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public OrderTabsFragment() {
    }

    public static OrderTabsFragment newInstance() {
        return new OrderTabsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_orders, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only children the adapter has already created receive the hint; a hint that arrives
        // earlier is not stored for them.
        if (waitFragment != null) {
            waitFragment.setUserVisible(isVisibleToUser);
        }

        if (processedFragment != null) {
            processedFragment.setUserVisible(isVisibleToUser);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        waitTab = (TextView) findView(R.id.waitOrderTab);
        waitBadge = findView(R.id.unEvaluateCount);
        processedTab = (TextView) findView(R.id.processTab);
        waitTabContainer = findView(R.id.waitTabContainer);
        waitTabContainer.setOnClickListener(this);
        processedTab.setOnClickListener(this);
        // The wait tab starts selected to match the pager's default item 0, so a first tap on it
        // returns early in selectTab.
        waitTab.setSelected(true);

        //改变waitTabContainer和processedTab的宽度
        ViewGroup.LayoutParams waitTabLayoutParams = waitTabContainer.getLayoutParams();
        // Each tab gets half of the screen width. The indicator margin and the animation distance assume this
        // split.
        waitTabLayoutParams.width = (int) (ScreenUtils.getScreenWidth() / 2.0F);
        waitTabContainer.setLayoutParams(waitTabLayoutParams);


        // Same half-screen width for the processed tab, so both tabs together span the screen.
        ViewGroup.LayoutParams DoingTabLayoutParams = processedTab.getLayoutParams();
        DoingTabLayoutParams.width = (int) (ScreenUtils.getScreenWidth() / 2.0F);
        processedTab.setLayoutParams(DoingTabLayoutParams);


        indicator = findView(R.id.indicator);
        // The cast requires the indicator's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams indicatorLayoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        // Centres a width of 40dp under the first half. For example, a screen width of 1080 and 40dp = 120
        // give 270 − 60 = 210.
        indicatorLayoutParams.leftMargin = (int) (ScreenUtils.getScreenWidth() / 4.0F - SizeUtils.dp2px(40.0F) / 2);


        viewPager = findView(R.id.viewPager);
        // With swiping off, the page changes only through selectTab, which keeps the tab states,
        // indicator and page in step.
        viewPager.setCanScroll(false);
        // The child fragment manager nests both pages inside this fragment.
        OrderPagerAdapter adapter = new OrderPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Clicks from any other view id are ignored.
        switch (id) {
            case R.id.waitTabContainer:
                selectTab(0);
                break;
            case R.id.processTab:
                selectTab(1);
                break;
        }
    }


    @Override
    public void updateProcessedCount(int count) {
        // Worked cases: 150 gives the label with "99+", 7 gives it with "7", and 0 or a negative
        // count restores the bare label.
        if (count > 0) {
            String text;
            if (count > 99) {
                text = String.format("已处理订单(%s)", "99+");
            } else {
                text = String.format("已处理订单(%s)", String.valueOf(count));
            }
            processedTab.setText(text);
        } else {
            processedTab.setText("已处理订单");

        }
    }

    @Override
    public void updateWaitCount(int count) {
        // Unlike the processed label, the badge is not capped: 150 shows "150". A count of 0 or
        // less hides it.
        if (count > 0) {
            waitBadge.setVisibility(View.VISIBLE);
            waitBadge.setText(String.valueOf(count));
        } else {
            waitBadge.setVisibility(View.GONE);
            waitBadge.setText(String.valueOf(count));
        }
    }

    private void selectTab(int pos) {
        if (pos == 0) {//点击的是待评估tab
            // Returning when the tab is already active keeps a repeat tap from replaying the
            // slide, which would make the indicator jump back to its start.
            if (waitTab.isSelected())
                return;
            waitTab.setSelected(true);
            processedTab.setSelected(false);
        } else {//点击的是已处理tab
            if (processedTab.isSelected())
                return;
            waitTab.setSelected(false);
            processedTab.setSelected(true);
        }
        animateIndicator(pos);
        // Passing false switches the page immediately, without a smooth scroll, while the
        // indicator animates.
        viewPager.setCurrentItem(pos, false);
    }

    /**
     * 滑动指示下标
     * {@param pos} 进入页位置
     */
    private void animateIndicator(int pos) {
        // Half the screen width is the distance between the two tab centres; for example, 1080
        // gives 540.
        int wl = (int) (ScreenUtils.getScreenWidth() / 2.0F);
        if (indicatorAnimator == null) {
            // "TranslationX" targets the view's setTranslationX. The 0 given here is replaced by
            // setFloatValues on every run.
            indicatorAnimator = ObjectAnimator.ofFloat(indicator, "TranslationX", 0.0F);
            indicatorAnimator.setDuration(180);
        }
        // Explicit start and end values mean each run starts from the other tab's position: pos 1
        // animates 0 → 540 and pos 0 animates 540 → 0.
        if (pos == 0)
            indicatorAnimator.setFloatValues(wl, 0);
        else
            indicatorAnimator.setFloatValues(0, wl);
        indicatorAnimator.start();
    }

    /**
     * Creates each child once and caches it in the host's fields, so setUserVisibleHint reaches the same instances
     * and each child gets this fragment as its count listener.
     */
    class OrderPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Exactly two pages; getItem and instantiateItem treat every position other than 0 as
            // the processed page.
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either a fragment newly built by getItem or one the FragmentManager
            // restored. Re-caching and re-registering the listener here covers restored instances
            // that getItem never created.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                // The cast relies on position 0 always holding a WaitOrderFragment.
                waitFragment = (WaitOrderFragment) fragment;
                waitFragment.setCountListener(OrderTabsFragment.this);
            } else {
                processedFragment = (ProcessedOrderFragment) fragment;
                processedFragment.setCountListener(OrderTabsFragment.this);
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // Reuses the cached child, so getItem builds each page at most once while the
                // field is set.
                if (waitFragment == null) {
                    waitFragment = WaitOrderFragment.newInstance();
                    waitFragment.setCountListener(OrderTabsFragment.this);
                }
                return waitFragment;
            } else {
                if (processedFragment == null) {
                    processedFragment = ProcessedOrderFragment.newInstance();
                    processedFragment.setCountListener(OrderTabsFragment.this);
                }
                return processedFragment;
            }
        }
    }
}
