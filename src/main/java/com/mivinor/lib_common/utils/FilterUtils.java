package com.mivinor.lib_common.utils;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Unit conversion and rounded division.
 */
public class FilterUtils {

    private FilterUtils() {
    }

    /**
     * dp to whole pixels, rounded: 393dp at density 2.75 gives 1081px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * dividend / divisor rounded half-up to scale decimals: divInt(1920, 1080, 2) is 1.78 and
     * divInt(2340, 1080, 2) is 2.17.
     */
    public static double divInt(int dividend, int divisor, int scale) {
        return new BigDecimal(dividend)
                .divide(new BigDecimal(divisor), scale, RoundingMode.HALF_UP)
                .doubleValue();
    }
}
