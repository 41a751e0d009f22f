/*
 * Exposes the views of one native ad layout so an adapter can bind content to them; setStarRating
 * receives the rating value to display.
 */
package app.scan;

import android.view.View;
import android.view.ViewGroup;

public interface NativeViewHolder {
    ViewGroup getMediaContainer();
    View getMainImageView();
    View getIconView();
    View getHeadlineView();
    View getBodyView();
    View getCallToActionView();
    View getAdChoicesView();
    View getAdvertiserView();

    void setStarRating(Double star);
    View getStarRatingView();
    View getStoreView();
    View getPriceView();

    View getSocialContextView();
    View getOptOutView();
}
