package com.elvodex.fanmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The marker in the corner of FanSelectTextLayout; the layout places it in the fan corner and
 * does not rotate it.
 */
public class FanSelectTextIndicator extends View {

    /**
     * These constructors only pass through. The two-argument one is the one used for XML
     * inflation.
     */
    public FanSelectTextIndicator(Context context) {
        super(context);
    }

    public FanSelectTextIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
