// Stand-in for the InMobi SDK (com.inmobi.ads), which is not on the class path here.
// Only the members this app calls; every load is answered "no fill" through the listener.
package com.inmobi.ads;

import android.content.Context;

import java.util.Map;

public final class InMobiInterstitial {
    public interface InterstitialAdListener2 {
        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);
        void onAdReceived(InMobiInterstitial ad);
        void onAdLoadSucceeded(InMobiInterstitial ad);
        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);
        void onAdDisplayFailed(InMobiInterstitial ad);
        void onAdWillDisplay(InMobiInterstitial ad);
        void onAdDisplayed(InMobiInterstitial ad);
        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);
        void onAdDismissed(InMobiInterstitial ad);
        void onUserLeftApplication(InMobiInterstitial ad);
    }

    private final InterstitialAdListener2 listener;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
        this.listener = listener;
    }

    public void load() {
        final InterstitialAdListener2 l = listener;
        if (l == null) return;
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                l.onAdLoadFailed(InMobiInterstitial.this, InMobiAdRequestStatus.NO_FILL);
            }
        });
    }

    public boolean isReady() { return false; }
    public void show() { }
}
