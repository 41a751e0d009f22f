// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not on the class path here.
// Only the members this app calls; every load is answered "no fill" (AdError 1001) through the listener.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private AdListener listener;

    public NativeAd(Context context, String placementId) { }

    public void setAdListener(AdListener listener) { this.listener = listener; }
    @Override public void loadAd() { NoFill.answer(this, listener); }
    @Override public void destroy() { }

    /**
     * Null for every asset here; the real SDK fills them after a load.
     */
    public Image getAdCoverImage() { return null; }
    public Image getAdIcon() { return null; }
    public String getAdCallToAction() { return null; }
    public String getAdTitle() { return null; }
    public String getAdSubtitle() { return null; }
    public Rating getAdStarRating() { return null; }
    public void registerViewForInteraction(View view) { }
    public void registerViewForInteraction(View view, List<View> clickableViews) { }

    public static class Image {
        private final String url;

        public Image(String url) { this.url = url; }
        public String getUrl() { return url; }
    }

    public static class Rating {
        private final double value;

        public Rating(double value) { this.value = value; }
        public double getValue() { return value; }
    }
}
