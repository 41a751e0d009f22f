// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not on the class path here.
// Only the members this app calls; every load is answered "no fill" (ERROR_CODE_NO_FILL) through the listener.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) { }

    public void setAdUnitId(String adUnitId) { }
    public void setAdListener(AdListener listener) { this.listener = listener; }
    public void loadAd(AdRequest request) { NoFill.answer(listener); }
    public boolean isLoaded() { return false; }
    public void show() { }
}
