// Stand-in for the Google Mobile Ads SDK native formats (com.google.android.gms.ads.formats), not on the
// class path here. Only the members this app calls; no ad is ever delivered (loads answer "no fill").
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

public final class NativeContentAdView extends NativeAdView {
    public NativeContentAdView(Context context) { super(context); }

    public void setLogoView(View v) { }
    public void setAdvertiserView(View v) { }
    public void setNativeAd(NativeAd ad) { }
}
