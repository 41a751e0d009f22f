// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not on the class path here.
// Only the members this app calls; every load is answered "no fill" (ERROR_CODE_NO_FILL) through the listener.
package com.google.android.gms.ads;

public final class VideoController {
    public boolean hasVideoContent() { return false; }
}
