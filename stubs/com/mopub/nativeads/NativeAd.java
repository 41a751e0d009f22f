// Stand-in for the MoPub native-ads SDK (com.mopub.nativeads), which is not on the class path here.
// Only the members this app calls; every request is answered "no fill" (NETWORK_NO_FILL) through the listener.
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {
    public interface MoPubNativeEventListener {
        void onImpression(View view);
        void onClick(View view);
    }

    NativeAd() { }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) { }
    public boolean isDestroyed() { return true; }
    public MoPubAdRenderer getMoPubAdRenderer() { return null; }
    public BaseNativeAd getBaseNativeAd() { return null; }
    public void destroy() { }
}
