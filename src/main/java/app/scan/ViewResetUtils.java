/*
 * Returns a view to its untransformed state: full opacity, unit scale, no translation or rotation,
 * pivot at the measured center, and clears the view's animator interpolator and start delay.
 */
package app.scan;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.View;

public final class ViewResetUtils {
    public static void resetViewState(View view) {
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setScaleY(view, 1);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setTranslationY(view, 0);
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setRotation(view, 0);
        ViewCompat.setRotationY(view, 0);
        ViewCompat.setRotationX(view, 0);
        // Uses the measured size, so before measurement the pivot becomes 0,0.
        ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        final ViewPropertyAnimatorCompat animate = ViewCompat.animate(view);
        animate.setInterpolator(null);
        animate.setStartDelay(0);
    }
}
