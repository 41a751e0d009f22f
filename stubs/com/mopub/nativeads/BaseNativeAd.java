// Stand-in for the MoPub native-ads SDK (com.mopub.nativeads), which is not on the class path here.
// Only the members this app calls; every request is answered "no fill" (NETWORK_NO_FILL) through the listener.
package com.mopub.nativeads;

import android.view.View;

public abstract class BaseNativeAd {
    public abstract void prepare(View view);
}
