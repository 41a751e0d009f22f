// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not on the class path here.
// Only the members this app calls; every load is answered "no fill" (AdError 1001) through the listener.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) { }

    public void setAdListener(InterstitialAdListener listener) { this.listener = listener; }
    @Override public void loadAd() { NoFill.answer(this, listener); }
    /**
     * Always false here; the real SDK reports true once loaded.
     */
    public boolean isAdLoaded() { return false; }
    public boolean show() { return false; }
    @Override public void destroy() { }
}
