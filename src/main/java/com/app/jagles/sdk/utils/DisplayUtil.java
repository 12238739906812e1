/*
 * Converts dp and sp to pixels with the display density, rounding to nearest: 10 dp at density
 * 2.75 gives 27.5 + 0.5, cast to 28.
 */
package com.app.jagles.sdk.utils;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
