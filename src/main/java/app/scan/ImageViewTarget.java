package app.scan;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * The view an ad image is loaded into; an ImageView gets the bitmap, another view keeps its look.
 */
public class ImageViewTarget {

    /**
     * Weak, so a queued download does not keep the view of a closed screen reachable.
     */
    private final WeakReference<View> viewRef;

    private ImageViewTarget(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    public static ImageViewTarget of(View view) {
        return new ImageViewTarget(view);
    }

    public static ImageViewTarget create(View view) {
        return of(view);
    }

    public View getView() {
        return viewRef.get();
    }

    /**
     * Does nothing once the view is collected, for a view that is not an ImageView, or for a null
     * bitmap.
     */
    public void setBitmap(Bitmap bitmap) {
        View view = viewRef.get();
        if (view instanceof ImageView && bitmap != null) {
            ((ImageView) view).setImageBitmap(bitmap);
        }
    }
}
