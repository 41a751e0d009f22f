/*
 * Adapts an InMobi native ad to a RenderableWidget. load checks preconditions and issues the
 * request, the load callback parses the ad's JSON content into a ReadingRecord, and the getters
 * read fields from that record. createView fills a factory-made view holder from the getters,
 * binds the InMobi ad to the holder's headline view and unbinds it when that view leaves the
 * window. Both SDK listeners report into the composite listener, which callback also keeps for
 * createView.
 */
package app.scan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;

import java.util.Map;

import org.json.JSONObject;

public class InMobiNativeAdapter extends RenderableWidget {
    static final Logger3 logger = LoggerFactory3.getLogger("AdNativeInmobi");
    /**
     * Set as soon as the request is issued, not on success, so createView can run before the
     * content arrives and then fill views with nulls.
     */
    InMobiNative nativeAd;
    /**
     * Null until a load succeeds; every content getter returns null while it is null.
     */
    ReadingRecord nativeContent;
    LoadListener<RenderableWidget> callback;

    @Override
    public void load(Context context, Map<String, Object> configuration, final LoadListener<RenderableWidget> callback) {
        data = AdUtil.getUnit(configuration);
        final TimeoutAdLoader timeoutLoader = new TimeoutAdLoader();
        AdEventListener eventListener = AdUtil.getLogger(configuration);
        final LoadListener<RenderableWidget> listener = new CompositeLoadListener<RenderableWidget>(timeoutLoader, eventListener, callback);
        timeoutLoader.scheduleTimeout(this, AdUtil.getUnitExpiry(configuration), listener, this.logger);

        // Kept so createView, which runs later, can post onBind and wire attach events to the same
        // composite.
        this.callback = listener;
        if (!AdUtil.hasInMobiSdk()) {
            this.logger.debug("onFailed library not exist");
            AdUtil.postOnError(handler, listener, this, 6, "library not exist", "library not exist");
            return;
        }
        String placementId = AdUtil.getUnitName(configuration);
        // Same checks as the interstitial adapter apart from the Activity test: SDK (code 6),
        // initialized, then ad id (code 2).
        if (!InmobiHelper.isInitialized()) {
            this.logger.debug("InmobiNotInited");
            AdUtil.postOnError(handler, listener, this, 2, "Inmobi not inited!", null);
            return;
        }

        long adId = InmobiHelper.parseAdId(placementId);
        if (adId < 0) {
            this.logger.debug("adId error:"+placementId);
            AdUtil.postOnError(handler, listener, this, 2, "adId error:"+placementId, null);
            return;
        }
        InMobiNative newNativeAd = new InMobiNative(adId, new InMobiNative.NativeAdListener() {
            @Override
            public void onAdLoadSucceeded(InMobiNative ad) {
                logger.debug("onAdLoadSucceeded");
                try {
                    // The record is assigned before the content is parsed, so a cast or JSON error
                    // leaves a record that readJson did not fill; the error is only logged and
                    // onLoaded still fires.
                    nativeContent = new ReadingRecord();
                    nativeContent.readJson(new JSONObject((String) ad.getAdContent()));
                } catch (Exception e) {
                    logger.warn("onAdLoadSucceeded", e);
                }
                listener.onLoaded(InMobiNativeAdapter.this);
            }

            @Override
            public void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus inMobiAdRequestStatus) {
                logger.debug("onAdLoadFailed:" + inMobiAdRequestStatus.getStatusCode() + ": "  + inMobiAdRequestStatus.getMessage());
                listener.onLoadFailed(InMobiNativeAdapter.this, 1, inMobiAdRequestStatus.getMessage(), null);
            }

            @Override
            public void onAdDisplayed(InMobiNative ad) {
                logger.debug("onAdDisplayed");
                listener.onImpression(InMobiNativeAdapter.this);
            }

            @Override
            public void onAdDismissed(InMobiNative ad) {
                logger.debug("onAdDismissed");
                listener.onDismissed(InMobiNativeAdapter.this);
            }

            @Override
            public void onUserLeftApplication(InMobiNative ad) {
                logger.debug("onUserLeftApplication");
                // Leaving the application counts as both a click and a leave.
                listener.onClicked(InMobiNativeAdapter.this);
                listener.onLeave(InMobiNativeAdapter.this);
            }
        });
        newNativeAd.setNativeAdEventListener(new InMobiNative.NativeAdEventsListener() {
            @Override
            public void onAdImpressed(InMobiNative ad) {
                logger.debug("onAdImpressed");

                // Impressions are reported from both onAdDisplayed and this events listener.
                listener.onImpression(InMobiNativeAdapter.this);
            }
        });
        logger.debug("load adId:"+placementId);
        newNativeAd.load();
        listener.onRequestSent(this);
        timeoutLoader.startTimer();
        nativeAd = newNativeAd;
    }

    @Override
    public void destroy2() {

    }

    public Object getIcon() {
        return nativeContent == null ? null : nativeContent.getSecondaryPage();
    }

    public Object getMainImage() {
        return nativeContent == null ? null : nativeContent.getPrimaryPage();
    }

    public String getTitle() {
        return nativeContent == null ? null : nativeContent.getNote();
    }

    public String getText() {
        return nativeContent == null ? null : nativeContent.getName();
    }

    public String getCallToAction() {
        return nativeContent == null ? null : nativeContent.getDescription();
    }

    /**
     * Advertiser, star rating and social context are not taken from the content and are always
     * null.
     */
    public String getAdvertiser() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getSocialContext() {
        return null;
    }

    /**
     * Loads the image at url into view through ImageLoader; anything but a non-empty String is
     * ignored, so a missing page field leaves the view as it was.
     */
    public void trackImpression(Object url, View view) {
        if (url instanceof String && !StringUtils2.isEmpty((String) url)) {
            ImageLoader.getInstance().load((String) url, ImageViewTarget.create(view));
        }
    }

    @Override
    public View createView(Context context, NativeViewFactory factory, ViewGroup parent) {
        View root;
        View bindView;
        // Returns null when no request was issued, the factory gives no holder, or the holder has
        // no headline view.
        if (nativeAd == null) {
            bindView = root = null;
        } else {
            InMobiNative adInstance = nativeAd;
            NativeViewHolder holder = factory.createViewHolder(parent);
            // The headline view is both the returned root and the view the InMobi ad is bound to.
            bindView=root = holder == null ? null : holder.getHeadlineView();
            if (bindView != null) {
                View mainImageView = holder.getMainImageView();
                if (mainImageView != null) {
                    trackImpression(getMainImage(), mainImageView);
                }
                // The body, call-to-action, icon, ad-choices and opt-out views are cast to
                // TextView, so a holder must supply TextViews there or the cast throws.
                TextView textView = (TextView) holder.getBodyView();
                if (textView != null) {
                    textView.setText(getText());
                }
                TextView callToActionView = (TextView) holder.getCallToActionView();
                if (callToActionView != null) {
                    callToActionView.setText(getCallToAction());
                }
                TextView iconView = (TextView) holder.getIconView();
                if (iconView != null) {
                    iconView.setText(getTitle());
                }
                TextView adChoiceView = (TextView) holder.getAdChoicesView();
                if (adChoiceView != null) {
                    // This and the opt-out view get null text, since getSocialContext and
                    // getAdvertiser return null.
                    adChoiceView.setText(getSocialContext());
                }

                TextView optOutView = (TextView) holder.getOptOutView();
                if (optOutView != null) {
                    optOutView.setText(getAdvertiser());
                }

                if (null != holder.getSocialContextView()) {
                    // Runs only when a social context view exists, and always passes a null
                    // rating.
                    holder.setStarRating(getStarRating());
                }

                View starImage = holder.getStarRatingView();
                // If the star rating view is an ImageView, it gets the icon image and is made
                // visible.
                if (starImage instanceof ImageView) {
                    trackImpression(getIcon(), starImage);
                    starImage.setVisibility(View.VISIBLE);
                }
                AdUtil.postOnBind(handler, callback, this);
                final View rootView = root;
                AdUtil.listenForAttachStateChanges(logger, handler, root, this, callback, true, new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View windowView) {

                    }

                    @Override
                    public void onViewDetachedFromWindow(View windowView) {
                        // Unbinding on detach pairs with the bind below; rootView is a final copy
                        // so the anonymous listener can capture it.
                        InMobiNative.unbind(rootView);
                    }
                });
                InMobiNative.bind(root, adInstance);
            }
        }
        return bindView;
    }
}
