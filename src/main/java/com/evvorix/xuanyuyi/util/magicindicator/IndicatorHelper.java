package com.evvorix.xuanyuyi.util.magicindicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the selected page (from a ViewPager change or a tab click) to every attached
 * MagicIndicator.
 */
public class IndicatorHelper {
    private final List<MagicIndicator> indicators = new ArrayList<>();

    public IndicatorHelper(MagicIndicator indicator) {
        attachMagicIndicator(indicator);
    }

    /** Attaching an indicator that is already attached changes nothing. */
    public void attachMagicIndicator(MagicIndicator indicator) {
        if (indicator != null && !indicators.contains(indicator)) {
            indicators.add(indicator);
        }
    }

    public void handlePageSelected(int index) {
        for (MagicIndicator indicator : indicators) {
            indicator.onPageSelected(index);
        }
    }
}
