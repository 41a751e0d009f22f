package app.scan;

import android.content.Context;
import android.util.TypedValue;

/**
 * Sizes for the wave view.
 */
public class DisplayUtils {

    /**
     * Rounds to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /** Height the wave rises at full progress: a fifth of the screen height (a guess). */
    public static int getMaxWaveHeight(Context context) {
        // Integer division: a screen 1920 px high gives 384 px.
        return context.getResources().getDisplayMetrics().heightPixels / 5;
    }
}
