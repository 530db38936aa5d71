/*
 * Converts dp to pixels by screen density, rounded to nearest.
 */
package com.veltavel;

import android.content.Context;

public class DisplayUtil {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
