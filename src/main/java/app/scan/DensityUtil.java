/*
 * Converts a dp value to whole pixels, rounded, using the system display metrics.
 */
package app.scan;

import android.content.res.Resources;
import android.util.TypedValue;

public class DensityUtil {
	public static int dpToPx(int dpValue) {
		 Resources r = Resources.getSystem();
		 return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, r.getDisplayMetrics()));
	}
}
