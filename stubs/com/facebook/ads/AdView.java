// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not on the class path here.
// Only the members this app calls; every load is answered "no fill" (AdError 1001) through the listener.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) { super(context); }

    public void setAdListener(AdListener listener) { this.listener = listener; }
    /**
     * Never fills here; the real SDK can load a banner.
     */
    @Override public void loadAd() { NoFill.answer(this, listener); }
    @Override public void destroy() { }
}
