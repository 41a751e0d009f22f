package app.scan;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp and sp to pixels.
 */
public class DensityUtil2 {

    /**
     * Same result as dp2px().
     */
    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 1.5 dp at density 1.5 is 2.25, giving 2 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Uses the user's font scale as well as the density.
     */
    public static int sp2px(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }
}
