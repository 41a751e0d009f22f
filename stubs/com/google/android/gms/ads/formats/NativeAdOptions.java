// Stand-in for the Google Mobile Ads SDK native formats (com.google.android.gms.ads.formats), not on the
// class path here. Only the members this app calls; no ad is ever delivered (loads answer "no fill").
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
    NativeAdOptions() { }

    public static final class Builder {
        public Builder setReturnUrlsForImageAssets(boolean b) { return this; }
        public NativeAdOptions build() { return new NativeAdOptions(); }
    }
}
