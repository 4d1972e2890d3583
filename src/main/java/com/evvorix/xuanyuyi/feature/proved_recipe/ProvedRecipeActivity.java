/*
 * Shows a tab bar and a pager of recipe lists, and the tabs shown depend on the doctor type stored
 * in SPUtils under "DoctorType". initViews reads that type and, when it equals "frontenddoctor",
 * cuts the titles array down to two entries. Only then does it build the pager adapter and the
 * indicator, because both adapters take their count from titles.length, so the array must have its
 * final length before either is attached. The fragments report their list sizes through the
 * TabSelectionListener callbacks. These callbacks rewrite entries of titles in place and ask the
 * navigator to redraw. Pages change through tab clicks, which move the indicator and the pager
 * together.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.CustomViewPager;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.util.magicindicator.IndicatorHelper;
import com.evvorix.xuanyuyi.util.magicindicator.MagicIndicator;
import com.evvorix.xuanyuyi.util.magicindicator.widget.DensityUtils;
import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.CommonNavigator;
import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.base.CommonNavigatorAdapter;
import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.base.PagerIndicator;
import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.base.PagerTitleView;
import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.indicators.LinePagerIndicator;
import com.evvorix.xuanyuyi.util.magicindicator.widget.navigator.titles.ColorTransitionTitleView;

public class ProvedRecipeActivity extends BaseActivity implements TabSelectionListener {

    @BindView(R.id.titleBarView)
    TitleBarView titleBarView;
    @BindView(R.id.magicIndicatorProvedRecipe)
    MagicIndicator magicIndicatorProvedRecipe;
    @BindView(R.id.vpProvedRecipe)
    CustomViewPager vpProvedRecipe;
    private ProvedRecipePagerAdapter pagerAdapter;
    /**
     * Each fragment is created on the first getItem for its tab and then kept here, so later
     * getItem calls for that tab return the same instance.
     */
    private PersonalRecipeFragment personalFragment;
    private CommonlyUsedRecipeFragment commonlyUsedFragment;
    private UsageRecordRecipeFragment usageRecordFragment;
    private CommonNavigator commonNavigator;
    /**
     * True when the stored doctor type is "frontenddoctor". It picks both the two-entry titles
     * layout and the position-to-fragment mapping in getItem, so these two must always agree.
     */
    private boolean frontendDoctor;
    /**
     * Both the navigator adapter and the pager adapter use this array for the tab count and the
     * labels. The count callbacks overwrite entries by index, so each position here must match the
     * fragment that getItem returns for it.
     */
    private String[] titles = new String[]{"验方", "常用方", "使用记录"};

    public static void start(Context context) {
        Intent intent = new Intent(context, ProvedRecipeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427429);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        titleBarView.setOnLeftBtnClickListener(() -> {
            finish();
        });
        // The comparison is called on the literal, so a missing or null value just leaves
        // frontendDoctor false and the three-tab layout in place.
        String doctorType = SPUtils.getInstance().getString("DoctorType");
        frontendDoctor = "frontenddoctor".equals(doctorType);
        //前台医生不显示验方tab
        if (frontendDoctor) {
            titles = new String[]{"常用方", "使用记录"};
        }
        // A limit of 3 reaches every other page when there are at most three tabs, so no page is
        // torn down while switching tabs.
        vpProvedRecipe.setOffscreenPageLimit(3);
        vpProvedRecipe.setCanScroll(false);
        // Created after titles has its final length, because getCount reads that length.
        pagerAdapter = new ProvedRecipePagerAdapter(getSupportFragmentManager());
        vpProvedRecipe.setAdapter(pagerAdapter);
        initIndicator();
    }

    private void initIndicator() {
        MagicIndicator magicIndicator = findView(R.id.magicIndicatorProvedRecipe);
        IndicatorHelper indicatorHelper = new IndicatorHelper(magicIndicator);
        commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setMode(2);
                indicator.setLineHeight(DensityUtils.dpToPx(context, 1.0));
                indicator.setLineWidth(DensityUtils.dpToPx(context, 44.0));
                indicator.setRoundRadius(DensityUtils.dpToPx(context, 1.0));
                indicator.setYOffset(20f);
                //指示器颜色
                indicator.setColors(Color.parseColor("#A47240"));
                return indicator;
            }

            @Override
            public PagerTitleView getTitleView(Context context, int i) {
                ColorTransitionTitleView ctpt = new ColorTransitionTitleView(context);
                ctpt.setPadding(0, 0, 0, 0);
                // The label text is copied from titles when this view is built; the count
                // callbacks change the array and then call notifyDataSetChanged so the labels are
                // built again.
                ctpt.setText(titles[i]);
                //文本字号
                ctpt.setTextSize(13);
                ctpt.setNormalColor(Color.parseColor("#666666"));
                ctpt.setSelectedColor(Color.parseColor("#A47240"));
                // A click updates the indicator first and then jumps the pager to the same index
                // with smoothScroll false, so the indicator and the page stay on the same
                // position.
                ctpt.setOnClickListener(view -> {
                    indicatorHelper.handlePageSelected(i);
                    vpProvedRecipe.setCurrentItem(i, false);
                });
                return ctpt;
            }
        };
        commonNavigator.setAdapter(adapter);
        indicatorHelper.attachMagicIndicator(magicIndicator);
        magicIndicator.setNavigator(commonNavigator);
    }


    private class ProvedRecipePagerAdapter extends FragmentPagerAdapter {

        public ProvedRecipePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * Maps a position to a fragment according to frontendDoctor. With two tabs, 0 is the
         * commonly used list and any other position is the usage record. With three tabs, 0 is
         * personal, 1 is commonly used and any other position is the usage record. For example,
         * position 1 returns commonlyUsedFragment for a non-frontend doctor but
         * usageRecordFragment for a frontend doctor.
         */
        @Override
        public Fragment getItem(int position) {
            if (frontendDoctor) {
                if (position == 0) {
                    if (commonlyUsedFragment == null) {
                        commonlyUsedFragment = CommonlyUsedRecipeFragment.newInstance();
                    }
                    return commonlyUsedFragment;
                } else {
                    if (usageRecordFragment == null) {
                        usageRecordFragment = UsageRecordRecipeFragment.newInstance();
                    }
                    return usageRecordFragment;
                }
            } else {
                if (position == 0) {
                    if (personalFragment == null) {
                        personalFragment = PersonalRecipeFragment.newInstance();
                    }
                    return personalFragment;
                } else if (position == 1) {
                    if (commonlyUsedFragment == null) {
                        commonlyUsedFragment = CommonlyUsedRecipeFragment.newInstance();
                    }
                    return commonlyUsedFragment;
                } else {
                    if (usageRecordFragment == null) {
                        usageRecordFragment = UsageRecordRecipeFragment.newInstance();
                    }
                    return usageRecordFragment;
                }
            }
        }
    }

    /**
     * Frontend doctors have no personal tab, and writing titles[0] for them would overwrite the
     * commonly used label, so the call changes nothing for them.
     */
    @Override
    public void onPersonalRecipeCount(int count) {
        //验方tab，根据验方的个数显示tab内容
        if (!frontendDoctor) {
            titles[0] = String.format("验方(%s)", count);
            commonNavigator.notifyDataSetChanged();
        }
    }

    /**
     * The commonly used tab is at index 0 or 1 depending on frontendDoctor. For example, count 5
     * for a non-frontend doctor sets titles[1] to 常用方(5).
     */
    @Override
    public void onCommonRecipeCount(int count) {
        //常用方tab，根据常用方的个数显示tab内容
        if (frontendDoctor) {
            titles[0] = String.format("常用方(%s)", count);
        } else {
            titles[1] = String.format("常用方(%s)", count);
        }
        commonNavigator.notifyDataSetChanged();
    }

    /**
     * Usage record is always the last tab: index 1 with two tabs and index 2 with three, so the
     * label is written there.
     */
    @Override
    public void onUsageRecordCount(int count) {
        //使用记录tab，根据使用记录的个数显示tab内容
        if (frontendDoctor) {
            titles[1] = String.format("使用记录(%s)", count);
        } else {
            titles[2] = String.format("使用记录(%s)", count);
        }
        commonNavigator.notifyDataSetChanged();
    }
}
