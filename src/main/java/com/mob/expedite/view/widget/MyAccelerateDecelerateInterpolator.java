/*
 * Maps an animation's elapsed fraction to an eased one in three pieces: squared below 0.3 so it
 * starts slowly, a half cosine above 0.6 so it settles smoothly at 1, and unchanged in between.
 */
package com.mob.expedite.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class MyAccelerateDecelerateInterpolator implements Interpolator {

    public MyAccelerateDecelerateInterpolator() {
    }

    /**
     * Accepts the context and attributes but ignores them; the class keeps no state.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    public MyAccelerateDecelerateInterpolator(Context context, AttributeSet attrs) {
    }

    @Override
    public float getInterpolation(float input) {

        float result;

        // For example, 0.2 gives 0.04, 0.5 stays 0.5, and 1.0 gives cos(2π)/2 + 0.5 = 1.0.
        if (input < 0.3f)
            result=(float)(input*input);
        else if (input > 0.6)
            result=(float)(Math.cos((input + 1) * Math.PI) / 2.0f) + 0.5f;
        else
            result=input;

        return result;
    }
}
