package app.scan;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import org.norralor.notiaggregatelib.util.DisplayUtils;

/**
 * Drawable to Bitmap for push notification icons.
 */
public class BitmapUtil {

    /**
     * Both methods make the same canvas-drawn conversion, so the two names can be used
     * interchangeably.
     */
    public static Bitmap fromDrawable(Drawable drawable) {
        return DisplayUtils.convertDrawable2BitmapByCanvas(drawable);
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return DisplayUtils.convertDrawable2BitmapByCanvas(drawable);
    }
}
