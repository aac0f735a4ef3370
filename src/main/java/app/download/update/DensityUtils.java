/*
 * Converts dp to whole pixels by display density, rounding to nearest.
 */
package app.download.update;

import android.content.Context;

public class DensityUtils {

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
