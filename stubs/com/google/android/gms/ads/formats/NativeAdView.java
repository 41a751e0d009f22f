// Stand-in for the Google Mobile Ads SDK native formats (com.google.android.gms.ads.formats), not on the
// class path here. Only the members this app calls; no ad is ever delivered (loads answer "no fill").
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) { super(context); }

    public void setHeadlineView(View v) { }
    public void setBodyView(View v) { }
    public void setCallToActionView(View v) { }
    public void setImageView(View v) { }
    public void setMediaView(MediaView v) { }
}
