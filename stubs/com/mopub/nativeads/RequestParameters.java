// Stand-in for the MoPub native-ads SDK (com.mopub.nativeads), which is not on the class path here.
// Only the members this app calls; every request is answered "no fill" (NETWORK_NO_FILL) through the listener.
package com.mopub.nativeads;

import java.util.EnumSet;

public class RequestParameters {
    public enum NativeAdAsset { TITLE, TEXT, ICON_IMAGE, MAIN_IMAGE, CALL_TO_ACTION_TEXT, STAR_RATING }

    RequestParameters() { }

    public static final class Builder {
        public Builder desiredAssets(EnumSet<NativeAdAsset> assets) { return this; }
        public RequestParameters build() { return new RequestParameters(); }
    }
}
