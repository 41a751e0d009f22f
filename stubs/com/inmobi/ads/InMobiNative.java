// Stand-in for the InMobi SDK (com.inmobi.ads), which is not on the class path here.
// Only the members this app calls; every load is answered "no fill" through the listener.
package com.inmobi.ads;

import android.view.View;

public final class InMobiNative {
    public interface NativeAdListener {
        void onAdLoadSucceeded(InMobiNative ad);
        void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status);
        void onAdDisplayed(InMobiNative ad);
        void onAdDismissed(InMobiNative ad);
        void onUserLeftApplication(InMobiNative ad);
    }

    public interface NativeAdEventsListener {
        void onAdImpressed(InMobiNative ad);
    }

    private final NativeAdListener listener;

    public InMobiNative(long placementId, NativeAdListener listener) {
        this.listener = listener;
    }

    public void setNativeAdEventListener(NativeAdEventsListener listener) { }

    public void load() {
        final NativeAdListener l = listener;
        if (l == null) return;
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                l.onAdLoadFailed(InMobiNative.this, InMobiAdRequestStatus.NO_FILL);
            }
        });
    }

    public Object getAdContent() { return null; }

    public static void bind(View view, InMobiNative ad) { }
    public static void unbind(View view) { }
}
