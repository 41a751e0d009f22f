// Stand-in for the MoPub SDK (com.mopub.mobileads), which is not on the class path here.
// Only the members this app calls; every load is answered "no fill" (NETWORK_NO_FILL) through the listener.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);
        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
        void onBannerClicked(MoPubView banner);
        void onBannerExpanded(MoPubView banner);
        void onBannerCollapsed(MoPubView banner);
    }

    private BannerAdListener listener;

    public MoPubView(Context context) { super(context); }

    public void setAdUnitId(String adUnitId) { }
    public void setBannerAdListener(BannerAdListener listener) { this.listener = listener; }
    public void setTesting(boolean testing) { }

    public void loadAd() {
        final BannerAdListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onBannerFailed(MoPubView.this, MoPubErrorCode.NETWORK_NO_FILL);
            }
        });
    }

    public void destroy() { }
}
