/*
 * Adapts one Facebook NativeAd to the app's renderable widget. load requests an ad and passes on
 * its callbacks, the getters expose the ad's assets, and createView fills a NativeViewHolder from
 * a NativeViewFactory and registers views for interaction. load also stores the combined listener,
 * the impression-tracking flag and an optional list of enabled assets, and createView reads all
 * three later. An instance can also wrap a NativeAd that was already loaded, as the list adapter
 * does; such an instance keeps listener null and trackImpression true until load runs.
 */
package app.scan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FacebookNativeAdapter extends RenderableWidget {

    static final Logger3 log = LoggerFactory3.getLogger("AdNativeFacebook");

    NativeAd nativeAd;
    /**
     * The combined listener, saved by load so that createView can post the bind event and hook
     * attach and destroy handling.
     */
    LoadListener<RenderableWidget> listener;
    /**
     * Defaults to true; load replaces it with AdUtil.isAdRequestOpen(params).
     */
    boolean trackImpression = true;

    /**
     * Parts of the unit's extra value, split on '|' and passed through AdUtil.trimAll. Null when
     * that value is null or empty, which isEnabled treats as every asset enabled.
     */
    private String[] enabledAssets = null;

    public FacebookNativeAdapter() {
    }

    /**
     * Wraps an ad loaded elsewhere; load is not needed for the getters or for createView to work
     * on it.
     */
    protected FacebookNativeAdapter(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void destroy2() {
        if(nativeAd!=null){
            nativeAd.destroy();
        }
    }

    public Object getCoverImage() {
        // Each asset getter returns null when no ad is held. The images are NativeAd.Image
        // objects, which is the type loadImage accepts.
        return nativeAd!=null?nativeAd.getAdCoverImage():null;
    }

    public Object getIcon() {
        return nativeAd!=null?nativeAd.getAdIcon():null;
    }

    public String getCallToAction() {
        return nativeAd!=null?nativeAd.getAdCallToAction():null;
    }

    public String getTitle() {
        return nativeAd!=null?nativeAd.getAdTitle():null;
    }

    public String getSubtitle() {
        return nativeAd!=null?nativeAd.getAdSubtitle():null;
    }

    public String getSocialContext() {
        // No NativeAd value backs this getter, so it returns null and createView sets null text on
        // the opt-out view.
        return null;
    }

    public Double getStarRating() {
        // Unwraps the SDK rating to its numeric value; returns null when there is no ad or no
        // rating.
        return nativeAd!=null&&nativeAd.getAdStarRating()!=null?nativeAd.getAdStarRating().getValue():null;
    }

    public String getAdvertiser() {
        return null;
    }

    public void loadImage(Object image, View view) {
        // Only NativeAd.Image values are loaded, by URL through the shared ImageLoader. Any other
        // object, including null, leaves the view untouched.
        if(image instanceof NativeAd.Image){
            if(view instanceof ImageView){
                String url = ((NativeAd.Image) image).getUrl();
                ImageLoader.getInstance().load(url, ImageViewTarget.of(view));
            }else{
                String url = ((NativeAd.Image) image).getUrl();
                ImageLoader.getInstance().load(url, ImageViewTarget.of(view));
            }
        }
    }

    public void registerView(View view) {
        if (nativeAd != null) {
            nativeAd.registerViewForInteraction(view);
        }
    }

    public void registerViews(View view, List<View> viewList) {
        if (nativeAd != null) {
            // A null or empty list falls back to registering just the root view.
            if (viewList != null && viewList.size() > 0) {
                nativeAd.registerViewForInteraction(view, viewList);
            } else {
                nativeAd.registerViewForInteraction(view);
            }
        }
    }

    @Override
    public void load(Context context, Map<String, Object> params,
                     final LoadListener<RenderableWidget> listenerP) {
        data = AdUtil.getUnit(params);
        final TimeoutAdLoader<RenderableWidget> timeoutLoader = new TimeoutAdLoader<RenderableWidget>();
        final AdEventListener eventListener = AdUtil.getLogger(params);
        final LoadListener<RenderableWidget> listener = new CompositeLoadListener<RenderableWidget>(
                timeoutLoader, eventListener, listenerP);
        timeoutLoader.scheduleTimeout(this, AdUtil.getUnitExpiry(params),
                listener, log);
        this.listener = listener;
        this.trackImpression = AdUtil.isAdRequestOpen(params);
        String enabledAssets = AdUtil.getUnitExtraValue(params);
        // For an extra value such as "a|b", the array holds the two parts as returned by trimAll.
        this.enabledAssets = (enabledAssets!=null && !enabledAssets.isEmpty())?AdUtil.trimAll(enabledAssets.split("\\|")):null;
        // Without the SDK the error is posted with code 6, and nativeAd stays null, so createView
        // later returns null.
        if (!AdUtil.hasFacebookSdk()) {
            log.debug("onFailed library not exist");
            AdUtil.postOnError(mainHandler, listener, FacebookNativeAdapter.this, 6, "library not exist",
                    "library not exist");
        } else {
            String adId = AdUtil.getUnitName(params);
            NativeAd nativeAd = new NativeAd(context, adId);
            AdListener adListener = new AdListener() {

                @Override
                public void onError(Ad ad, AdError error) {
                    log.debug("onError:"+error.getErrorCode()+":"+error.getErrorMessage());
                    listener.onLoadFailed(FacebookNativeAdapter.this, 1, error.getErrorMessage(), error);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    log.debug("onAdLoaded");
                    listener.onLoaded(FacebookNativeAdapter.this);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    log.debug("onAdClicked");
                    listener.onClicked(FacebookNativeAdapter.this);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    log.debug("onLoggingImpression");
                    listener.onImpression(FacebookNativeAdapter.this);
                }
            };
            nativeAd.setAdListener(adListener);
            log.debug("loadAd adId:" + adId);
            nativeAd.loadAd();
            listener.onRequestSent(FacebookNativeAdapter.this);
            timeoutLoader.startTimer();
            // Published last, so the field stays null if the SDK branch is skipped.
            this.nativeAd = nativeAd;
        }
    }

    // A null asset list enables every asset.
    private static boolean isEnabled(String[] ss, String str){
        // Apart from a null list, a name counts as enabled in three cases: it is listed itself,
        // keyAH is listed and the name is in AdEventKeys.adFieldNames, or keyAI is listed, which
        // enables every name.
        return ss==null||
                ArrayUtils.indexOf(ss, str)>=0||
                (ArrayUtils.indexOf(ss, AdEventKeys.keyAH)>=0&& AdEventKeys.adFieldNames.contains(str))||
                ArrayUtils.indexOf(ss, AdEventKeys.keyAI)>=0;
    }


    /**
     * Returns null when there is no ad, no holder or no headline view. The headline view serves as
     * the root, which is returned, watched for attach and destroy, and registered for interaction.
     */
    @Override
    public View createView(Context context,
                           NativeViewFactory viewFactory, ViewGroup group) {

        if (nativeAd == null) {
            return null;
        }
        NativeAd nativeAd = this.nativeAd;
        NativeViewHolder holder = viewFactory.createViewHolder(group);
        if (holder == null) {
            return null;
        }
        View adRoot = holder.getHeadlineView();
        if (adRoot == null) {
            return null;
        }
        // Collects only the views whose asset key isEnabled accepts. These are used for
        // registration unless every asset is enabled.
        List<View> clickableViews = new ArrayList<>();
        View imageView = holder.getMainImageView();
        if (imageView != null) {
            // The main image view receives the icon image. The text views below are filled in
            // holder order: the body gets the title, the call-to-action view the subtitle, the
            // icon view the call to action, the ad-choices view the advertiser and the opt-out
            // view the social context.
            loadImage(getIcon(), imageView);
            if(isEnabled(enabledAssets, AdEventKeys.keyV)) {
                clickableViews.add(imageView);
            }
        }
        // The holder must supply TextViews for the body, call-to-action, icon, ad-choices and
        // opt-out slots, because each is cast before use.
        TextView bodyView = (TextView) holder.getBodyView();
        if (bodyView != null) {
            bodyView.setText(getTitle());
            if(isEnabled(enabledAssets, AdEventKeys.keyW)) {
                clickableViews.add(bodyView);
            }
        }
        TextView callToActionView = (TextView) holder.getCallToActionView();
        if (callToActionView != null) {
            callToActionView.setText(getSubtitle());
            if(isEnabled(enabledAssets, AdEventKeys.keyX)) {
                clickableViews.add(callToActionView);
            }
        }
        TextView iconView = (TextView) holder.getIconView();
        if (iconView != null) {
            iconView.setText(getCallToAction());
            if(isEnabled(enabledAssets, AdEventKeys.keyZ)) {
                clickableViews.add(iconView);
            }
        }
        TextView adChoicesView = (TextView) holder.getAdChoicesView();
        if (adChoicesView != null) {
            adChoicesView.setText(getAdvertiser());
            if(isEnabled(enabledAssets, AdEventKeys.keyAF)) {
                clickableViews.add(adChoicesView);
            }
        }
        TextView optOutView = (TextView) holder.getOptOutView();
        if (optOutView != null) {
            optOutView.setText(getSocialContext());
            if(isEnabled(enabledAssets, AdEventKeys.keyY)) {
                clickableViews.add(optOutView);
            }
        }
        View ratingBar = holder.getSocialContextView();
        if (ratingBar != null) {
            // This view only decides whether a rating is applied; the value itself goes to the
            // holder through setStarRating.
            holder.setStarRating(getStarRating());
            if(isEnabled(enabledAssets, AdEventKeys.keyAC)) {
                clickableViews.add(ratingBar);
            }
        }
        ViewGroup mediaView = holder.getMediaContainer();
        if (mediaView != null) {
            // An AdChoicesView for this ad is added to the media container, and the container
            // itself becomes clickable when keyAG is enabled.
            mediaView.addView(new AdChoicesView(context, nativeAd, true));
            if(isEnabled(enabledAssets, AdEventKeys.keyAG)) {
                clickableViews.add(mediaView);
            }
        }
        View starRatingView = holder.getStarRatingView();
        View priceView = holder.getPriceView();
        if(starRatingView!=null){
            // The star-rating view is hidden first. It is reused below only when the price view is
            // not a MediaView.
            starRatingView.setVisibility(View.GONE);
        }
        // A MediaView price view takes priority and shows the ad's media. Otherwise an ImageView
        // star-rating view loads the cover image. In either case AdUtil.setVisibilityAll is
        // applied with the other view as its third argument.
        if(priceView instanceof MediaView){
            ((MediaView) priceView).setNativeAd(nativeAd);
            AdUtil.setVisibilityAll(priceView, View.GONE, starRatingView);
            if(isEnabled(enabledAssets, AdEventKeys.keyAE)) {
                clickableViews.add(priceView);
            }
        }else if(starRatingView instanceof ImageView){
            loadImage(getCoverImage(), starRatingView);
            AdUtil.setVisibilityAll(starRatingView, View.GONE, priceView);
            if(isEnabled(enabledAssets, AdEventKeys.keyAD)) {
                clickableViews.add(starRatingView);
            }
        }
        // The bind event is posted through mainHandler before the attach/destroy hook is installed
        // and before interaction registration.
        AdUtil.postOnBind(mainHandler, listener, FacebookNativeAdapter.this);
        AdUtil.listenForAttachAndDestroy(log, mainHandler, adRoot, this, listener, trackImpression);
        // With no list, or with keyAI listed, the whole root is registered. Otherwise only the
        // enabled views are registered, and if none were enabled, registerViews falls back to the
        // root alone.
        if(enabledAssets==null||ArrayUtils.indexOf(enabledAssets, AdEventKeys.keyAI)>=0){
            registerView(adRoot);
        }else{
            registerViews(adRoot, clickableViews);
        }
        return adRoot;
    }


}
