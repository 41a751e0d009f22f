package app.scan;

import android.content.Context;
import android.util.TypedValue;

/**
 * Sizes and touch geometry for the fan menu.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Straight-line distance, for example (0,0) to (3,4) is 5.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** Angle of (x, y) from the x axis, in degrees. */
    public static double angle(float x, float y) {
        // atan2 gives -180 to 180 degrees. Because screen y points down, positive angles run
        // clockwise.
        return Math.toDegrees(Math.atan2(y, x));
    }
}
