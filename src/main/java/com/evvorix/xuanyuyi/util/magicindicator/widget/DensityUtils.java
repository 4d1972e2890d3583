package com.evvorix.xuanyuyi.util.magicindicator.widget;

import android.content.Context;

public class DensityUtils {

    /** Rounds to the nearest pixel: 1 dp at density 2.75 gives 3. */
    public static int dpToPx(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
