// Stand-in for the MoPub SDK (com.mopub.mobileads), which is not on the class path here.
// Only the members this app calls; every load is answered "no fill" (NETWORK_NO_FILL) through the listener.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL, NETWORK_NO_FILL, NETWORK_TIMEOUT, INTERNAL_ERROR
}
