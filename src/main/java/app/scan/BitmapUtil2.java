package app.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * Bitmap helpers for the lock overlay background: drawable to bitmap, a box blur, and a centre
 * crop to the screen's aspect.
 */
public class BitmapUtil2 {

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            Bitmap src = ((BitmapDrawable) drawable).getBitmap();
            // Copies into a mutable ARGB_8888 bitmap, so changing the result leaves the drawable's
            // own bitmap untouched.
            return src.copy(Bitmap.Config.ARGB_8888, true);
        }
        // Drawables without an intrinsic size report -1. The bitmap is kept at least 1x1 so
        // createBitmap gets valid dimensions.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Box blur of the given radius over a copy of the bitmap; null for a null bitmap.
     */
    public static Bitmap stackBlur(Bitmap source, int radius) {
        // A null source, or a radius below 1, comes back as the same object, not as a copy.
        if (source == null || radius < 1) {
            return source;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pix = new int[w * h];
        source.getPixels(pix, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        // Two passes, first along rows and then along columns, each average a line of up to 2 *
        // radius + 1 pixels.
        for (int pass = 0; pass < 2; pass++) {
            boolean horizontal = pass == 0;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int k = -radius; k <= radius; k++) {
                        int xx = horizontal ? x + k : x;
                        int yy = horizontal ? y : y + k;
                        // At the borders only in-range pixels are averaged: with radius 2 an edge
                        // pixel averages 3 pixels and an inner one 5. n is at least 1 because k =
                        // 0 is always in range.
                        if (xx < 0 || yy < 0 || xx >= w || yy >= h) {
                            continue;
                        }
                        int c = pix[yy * w + xx];
                        // The unsigned shift keeps alpha in 0..255. A signed shift would make
                        // opaque alpha negative.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                    out[y * w + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
                }
            }
            // Swapped so the next pass reads this pass's output. After both passes pix holds the
            // final pixels.
            int[] t = pix;
            pix = out;
            out = t;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pix, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Crops the middle part (scale of the short side) with the screen's aspect ratio.
     */
    public static Bitmap cropCenter(Bitmap source, Context context, float scale) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A zero screen dimension falls back to a square aspect.
        float aspect = dm.widthPixels > 0 && dm.heightPixels > 0 ? dm.widthPixels / (float) dm.heightPixels : 1f;
        // scale is taken in 0..1. For a 1080x1920 screen (aspect 0.5625), a 1000x1000 source and
        // scale 0.8, this gives h = 800, w = 450, x = 275 and y = 100.
        int h = Math.max(1, (int) (source.getHeight() * scale));
        // The width is capped at the source width, so on a wide screen the crop can be narrower
        // than the aspect asks.
        int w = Math.max(1, Math.min(source.getWidth(), (int) (h * aspect)));
        int x = (source.getWidth() - w) / 2;
        int y = (source.getHeight() - h) / 2;
        return Bitmap.createBitmap(source, x, y, w, h);
    }
}
