// Stand-in for the Google Mobile Ads SDK native formats (com.google.android.gms.ads.formats), not on the
// class path here. Only the members this app calls; no ad is ever delivered (loads answer "no fill").
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class MediaView extends FrameLayout {
    public MediaView(Context context) { super(context); }
    public MediaView(Context context, AttributeSet attrs) { super(context, attrs); }
}
