/*
 * Converts dp to pixels; adding 0.5 rounds when the caller truncates, e.g. 10dp at density 1.5
 * gives 15.5.
 */
package com.app.jagles.activity.util;

import android.content.Context;

public final class DensityUtil {
    public static float dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return dp * density + 0.5F;
    }
}
