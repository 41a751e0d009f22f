// Stand-in for the Google Mobile Ads SDK native formats (com.google.android.gms.ads.formats), not on the
// class path here. Only the members this app calls; no ad is ever delivered (loads answer "no fill").
package com.google.android.gms.ads.formats;

import android.net.Uri;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Uri getUri();
    }
}
