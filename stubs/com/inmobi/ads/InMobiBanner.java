// Stand-in for the InMobi SDK (com.inmobi.ads), which is not on the class path here.
// Only the members this app calls; every load is answered "no fill" through the listener.
package com.inmobi.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import java.util.Map;

public final class InMobiBanner extends RelativeLayout {
    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner banner);
        void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);
        void onAdDisplayed(InMobiBanner banner);
        void onAdDismissed(InMobiBanner banner);
        void onAdInteraction(InMobiBanner banner, Map<Object, Object> params);
        void onUserLeftApplication(InMobiBanner banner);
        void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards);
    }

    private BannerAdListener listener;

    public InMobiBanner(Activity activity, long placementId) { super(activity); }

    public void setBannerSize(int widthInDp, int heightInDp) { }
    public void setListener(BannerAdListener listener) { this.listener = listener; }

    public void load() {
        final BannerAdListener l = listener;
        if (l == null) return;
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                l.onAdLoadFailed(InMobiBanner.this, InMobiAdRequestStatus.NO_FILL);
            }
        });
    }
}
