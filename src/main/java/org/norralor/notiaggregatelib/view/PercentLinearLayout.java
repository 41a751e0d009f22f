package org.norralor.notiaggregatelib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base row of the guide animation (guide_activity_middle, item_base).
 */
public class PercentLinearLayout extends LinearLayout {

    public PercentLinearLayout(Context context) {
        super(context);
    }

    /**
     * This two-argument constructor is the one used when the layout is inflated from XML.
     */
    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
