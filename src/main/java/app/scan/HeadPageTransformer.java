package app.scan;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades the header pages in and out as they slide.
 */
public class HeadPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // A page a full width or more off centre is hidden. At position 0.25 its alpha is 0.75.
        if (position <= -1 || position >= 1) {
            page.setAlpha(0);
        } else {
            page.setAlpha(1 - Math.abs(position));
        }
    }
}
