/*
 * Shows prescription lists for one order as a row of tabs above a pager of fragments, with four
 * tabs or, for order type 601, three. onCreate reads the order type, order id, patient id and
 * medicine type code from the intent. initViews then trims the titles if needed and builds the
 * pager before initMagicIndicator builds the tabs, so both read the same titles array. Tab clicks
 * drive the pager. A call-state subscription, active between onCreate and onDestroy, shows the
 * calling tip again.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.common.event.CallStateEvent;
import com.evvorix.xuanyuyi.custom_view.CallingTipView;
import com.evvorix.xuanyuyi.custom_view.CustomViewPager;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.evvorix.xuanyuyi.util.magicindicator.IndicatorHelper;
import com.evvorix.xuanyuyi.util.magicindicator.MagicIndicator;
import com.evvorix.xuanyuyi.util.magicindicator.widget.DensityUtils;
import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.CommonNavigator;
import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.base.CommonNavigatorAdapter;
import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.base.PagerIndicator;
import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.base.PagerTitleView;
import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.indicators.LinePagerIndicator;
import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.titles.ColorTransitionTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InvokePrescriptionActivity extends BaseActivity {
    /**
     * The fragment fields cache each page, so TabPagerAdapter.getItem returns the same instance
     * for a position on repeated calls within this activity.
     */
    private ClassicalPrescriptionFragment classicalFragment;
    private CallingTipView callingTipView;
    private PrescriptionListFragment commonFragment;
    private FragmentManager fragmentManager;
    private HistoryPrescriptionFragment sharedFragment;
    private PersonalRecipeFragment personalFragment;
    private CustomViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private IndicatorHelper magicIndicatorHelper;
    /**
     * Tab labels in page order; both the pager adapter and the navigator adapter size themselves
     * from this array's length, and initViews may replace it with a shorter one.
     */
    private String[] titles = {"我的常用方", "经方", "历史处方", "共享验方"};
    private int orderType;
    private String oid;
    private String patientId;
    private String medicineTypeCode ;

    /**
     * The extra keys written here are the ones onCreate reads back; a missing or empty Oid makes
     * onCreate throw.
     */
    public static void start(Context context, int orderType, String oid, String patientId,String medicineTypeCode) {
        Intent starter = new Intent(context, InvokePrescriptionActivity.class);
        starter.putExtra("OrderType", orderType);
        starter.putExtra("Oid", oid);
        starter.putExtra("PatientId", patientId);
        starter.putExtra("MedicineTypeCode", medicineTypeCode);
        context.startActivity(starter);
    }

    private void initMagicIndicator() {
        MagicIndicator indicator = findView(R.id.tab);
        magicIndicatorHelper = new IndicatorHelper(indicator);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public PagerIndicator getIndicator( Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setMode(2);
                indicator.setLineHeight(DensityUtils.dpToPx(context, 1.0));
                indicator.setLineWidth(DensityUtils.dpToPx(context, 44.0));
                indicator.setRoundRadius(DensityUtils.dpToPx(context, 1.0));
                indicator.setYOffset(20.0f);
                indicator.setColors(Color.parseColor("#A47240"));
                return indicator;
            }

            @Override
            public PagerTitleView getTitleView( Context context,  final int index) {
                ColorTransitionTitleView titleView = new ColorTransitionTitleView(context);
                titleView.setPadding(0, 0, 0, 0);
                titleView.setText(titles[index]);
                titleView.setTextSize(13.0f);
                titleView.setNormalColor(Color.parseColor("#666666"));
                titleView.setSelectedColor(Color.parseColor("#A47240"));
                // A tab click updates the indicator helper first and then jumps the pager straight
                // to the same index with no scroll animation.
                titleView.setOnClickListener(view -> {
                    magicIndicatorHelper.handlePageSelected(index);
                    viewPager.setCurrentItem(index, false);
                });
                return titleView;
            }
        });
        indicator.setNavigator(commonNavigator);
    }

    private void initViews() {
        TitleBarView titleBarView = findView(R.id.title_bar_view);
        titleBarView.setOnLeftBtnClickListener(this::finish);
        callingTipView = findView(R.id.calling_tip_view);
        callingTipView.show(this);
        // Titles are replaced here, before the pager adapter and the tab navigator are created, so
        // the page count and the tab count stay equal. With three titles getItem is never asked
        // for position 3, so the PersonalRecipeFragment page is not built.
        if (orderType == 601) {
            titles = new String[]{"我的常用方", "经方", "历史处方"};
        }
        viewPager = findView(R.id.vp);
        viewPager.setCanScroll(false);
        // A limit of 3 keeps every other page alive around the current one, so with at most four
        // pages none is destroyed when switching tabs.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter=new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        initMagicIndicator();
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * Positions 0 to 2 map to fixed fragments, and any other position falls to the
         * PersonalRecipeFragment built from oid and medicineTypeCode. For example, position 2
         * yields the HistoryPrescriptionFragment kept in sharedFragment, built with patientId and
         * oid.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (commonFragment == null) {
                    commonFragment = PrescriptionListFragment.newInstance(oid);
                }
                return commonFragment;
            } else if (position == 1) {
                if (classicalFragment == null) {
                    classicalFragment = ClassicalPrescriptionFragment.newInstance(oid);
                }
                return classicalFragment;
            } else if (position == 2) {
                if (sharedFragment == null) {
                    sharedFragment = HistoryPrescriptionFragment.newInstance(patientId, oid);
                }
                return sharedFragment;
            } else {
                if (personalFragment == null) {
                    personalFragment = PersonalRecipeFragment.newInstance(oid,medicineTypeCode);
                }
                return personalFragment;
            }
        }
    }

    /**
     * Delivered on the main thread; only state 1 shows the calling tip again, and other states and
     * null events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent event) {
        if (event == null) {
            return;
        }
        if (event.state == 1) {
            callingTipView.show(this);
        }

    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderType = getIntent().getIntExtra("OrderType", 0);
        oid = getIntent().getStringExtra("Oid");
        patientId = getIntent().getStringExtra("PatientId");
        medicineTypeCode = getIntent().getStringExtra("MedicineTypeCode");

        // An empty order id stops creation with an exception before any layout or subscription is
        // set up.
        if (StringUtils.isEmpty(oid)) {
            throw new NullPointerException("Oid == null");
        }
        setContentView(R.layout.activity_invoke_prescription);
        fragmentManager=getSupportFragmentManager();
        initViews();
        // Registration comes after initViews so that callingTipView exists when a call-state event
        // arrives; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
