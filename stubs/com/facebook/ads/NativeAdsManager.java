// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not on the class path here.
// Only the members this app calls; every load is answered "no fill" (AdError 1001) through the listener.
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();
        void onAdError(AdError error);
    }

    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) { }

    public void setListener(Listener listener) { this.listener = listener; }

    public void loadAds() {
        final Listener l = listener;
        if (l == null) return;
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                l.onAdError(AdError.NO_FILL);
            }
        });
    }

    /**
     * Always empty here, unlike the real manager after a fill.
     */
    public int getUniqueNativeAdCount() { return 0; }
    public NativeAd nextNativeAd() { return null; }
}
