/*
 * Loads an AdMob native ad through AdLoader and later binds its assets into host views built by a
 * NativeViewFactory. load stores the composite listener and the tracking flag in fields, then
 * requests app-install ads, content ads or both, depending on bits of the unit type. Whichever
 * format arrives is kept in nativeAd. The getters read fields from nativeAd by its runtime type.
 * createView wraps the host views in the matching SDK ad view, registers them and reports the bind
 * through the stored callback, so it yields a view only after an ad has arrived.
 */
package app.scan;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.Map;

public class AdmobNative extends RenderableWidget {
    static final Logger3 log = LoggerFactory3.getLogger("AdNativeAdmob");

    /**
     * Set by a format listener when an ad arrives and null until then. While it is null every
     * getter returns null and createView returns null.
     */
    NativeAd nativeAd;
    /**
     * The composite listener from load, kept so createView can post bind and attach events after
     * load has returned.
     */
    LoadListener<RenderableWidget> callback;
    /**
     * Request-open flag passed to listenForAttachAndDestroy. It is true until load reads it from
     * the unit.
     */
    boolean tracking = true;

    @Override
    public void load(final Context context, final Map<String, Object> s2sMap, LoadListener<RenderableWidget> listener) {
        this.data = AdUtil.getUnit(s2sMap);
        final TimeoutAdLoader timeoutAdLoader = new TimeoutAdLoader<RenderableWidget>();
        AdEventListener eventListener = AdUtil.getLogger(s2sMap);
        final LoadListener listener2 = new CompositeLoadListener(timeoutAdLoader, eventListener, listener);
        timeoutAdLoader.scheduleTimeout(this, AdUtil.getUnitExpiry(s2sMap), listener2, log);
        // Both fields are assigned before the SDK check, so they hold the unit's values even when
        // load fails early.
        callback = listener2;
        tracking = AdUtil.isAdRequestOpen(s2sMap);

        if (!AdUtil.hasAdMobSdk()) {
            log.debug("onFailed library not exist");
            AdUtil.postOnError(mainHandler, listener2, this, 6, "library not exist", "library not exist");
            return;
        }

        String unitId = AdUtil.getUnitName(s2sMap);
        int unitType = AdUtil.getUnitType(s2sMap);
        // When the unit's setting flag is on, a missing system WebView fails the load with code 5
        // before any loader is built. With the flag off this check is skipped.
        if ((AdUtil.isSettingEnabled(s2sMap)) && (!AdMobUtils.isWebViewInstalled(context))) {
            AdUtil.postOnError(mainHandler, listener2, this, 5, "webview not exist!", 0);
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(context, unitId);
        // App-install ads are requested when unitType is 0 or has the SyncFlags.FLAG_WRITE bit.
        // For unitType 0 the content check below is false, so only this format is requested.
        if (0 == unitType || (SyncFlags.FLAG_WRITE.getCode() & unitType) != 0) { //app
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                    log.debug("onAppInstallAdLoaded");
                    // nativeAd must be set before onLoaded, since later getters and createView
                    // read it.
                    nativeAd = ad;
                    listener2.onLoaded(AdmobNative.this);
                }
            });
        }
        // Content ads are requested when unitType has the SyncFlags.FLAG_SYNC bit. A type with
        // both bits requests both formats, and whichever one the SDK returns ends up in nativeAd.
        if ((SyncFlags.FLAG_SYNC.getCode() & unitType) != 0) { //content
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd ad) {
                    log.debug("onContentAdLoaded");
                    nativeAd = ad;
                    listener2.onLoaded(AdmobNative.this);
                }
            });
        }
        log.debug("loadAd adId:" + unitId + " subType:" + unitType);

        final AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The loaded state is reported by the per-format listeners above, which also set
                // nativeAd, so this callback only logs.
                log.debug("onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                log.debug("onAdFailedToLoad errorCode:" + errorCode + " errorMsg:" + AdMobUtils.errorCodeToName(errorCode));
                listener2.onLoadFailed(AdmobNative.this, 1, AdMobUtils.errorCodeToName(errorCode), errorCode);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                log.debug("onAdOpened");
                // As in the banner, an opened overlay is reported as a click.
                listener2.onClicked(AdmobNative.this);
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                log.debug("onAdClosed");
                listener2.onDismissed(AdmobNative.this);
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                log.debug("onAdLeftApplication");
                listener2.onLeave(AdmobNative.this);
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().setReturnUrlsForImageAssets(true).build()).build();

        AdRequest.Builder arb = new AdRequest.Builder();
        String testDevice = AdUtil.getAdmobTestDevice(s2sMap);
        if (!StringUtils2.isEmpty(testDevice)) {
            arb.addTestDevice(testDevice);
        }
        // Start loading the ad in the background.
        adLoader.loadAd(arb.build());
        // onRequestSent follows loadAd, and the timer starts only after it.
        listener2.onRequestSent(this);
        timeoutAdLoader.startTimer();
    }



    @Override
    public void destroy2() {
        // Destroys whichever format was loaded. Before any ad arrives nativeAd is null and neither
        // branch runs.
        if (nativeAd instanceof NativeAppInstallAd) {
            ((NativeAppInstallAd) nativeAd).destroy();
        }
        if (nativeAd instanceof NativeContentAd) {
            ((NativeContentAd) nativeAd).destroy();
        }
    }

    /**
     * Returns the first entry of the ad's image list through AdMobUtils.getImage. It is null when
     * the list is null or empty or no ad is loaded.
     */
    public Object getImage() {
        Object result = null;
        if (nativeAd instanceof NativeAppInstallAd) {
            result = AdMobUtils.getImage(((NativeAppInstallAd) nativeAd).getImages(), 0);
        } else if (nativeAd instanceof NativeContentAd) {
            result = AdMobUtils.getImage(((NativeContentAd) nativeAd).getImages(), 0);
        }
        return result;
    }

    /**
     * App-install ads supply their icon and content ads their logo. Both are NativeAd.Image
     * values, the type loadImage accepts.
     */
    public Object getIcon() {
        Object result = null;
        if (nativeAd instanceof NativeAppInstallAd) {
            NativeAppInstallAd nativeAd2 = (NativeAppInstallAd) nativeAd;
            result = (nativeAd2.getIcon());
        } else if (nativeAd instanceof NativeContentAd) {
            NativeContentAd nativeAd2 = (NativeContentAd) nativeAd;
            result = nativeAd2.getLogo();
        }
        return result;
    }

    public String getCallToAction() {
        String result = null;
        if (nativeAd instanceof NativeAppInstallAd) {
            NativeAppInstallAd nativeAd2 = (NativeAppInstallAd) nativeAd;
            result = (StringUtils2.toStr(nativeAd2.getCallToAction()));
        } else if (nativeAd instanceof NativeContentAd) {
            NativeContentAd nativeAd2 = (NativeContentAd) nativeAd;
            result = (StringUtils2.toStr(nativeAd2.getCallToAction()));
        }
        return result;
    }

    /**
     * Only content ads carry an advertiser. App-install ads and the no-ad case both give null.
     */
    public String getAdvertiser() {
        String result = null;
        if (nativeAd instanceof NativeAppInstallAd) {
        } else if (nativeAd instanceof NativeContentAd) {
            NativeContentAd nativeAd2 = (NativeContentAd) nativeAd;
            result = (StringUtils2.toStr(nativeAd2.getAdvertiser()));
        }
        return result;
    }

    public String getHeadline() {
        String result = null;
        if (nativeAd instanceof NativeAppInstallAd) {
            NativeAppInstallAd nativeAd2 = (NativeAppInstallAd) nativeAd;
            result = (StringUtils2.toStr(nativeAd2.getHeadline()));
        } else if (nativeAd instanceof NativeContentAd) {
            NativeContentAd nativeAd2 = (NativeContentAd) nativeAd;
            result = (StringUtils2.toStr(nativeAd2.getHeadline()));
        }
        return result;
    }

    public String getBody() {
        String result = null;
        if (nativeAd instanceof NativeAppInstallAd) {
            NativeAppInstallAd nativeAd2 = (NativeAppInstallAd) nativeAd;
            result = (StringUtils2.toStr(nativeAd2.getBody()));
        } else if (nativeAd instanceof NativeContentAd) {
            NativeContentAd nativeAd2 = (NativeContentAd) nativeAd;
            result = (StringUtils2.toStr(nativeAd2.getBody()));
        }
        return result;
    }

    /**
     * Price, star rating and store are read only from app-install ads. For content ads, or when no
     * ad is loaded, these three getters return null.
     */
    public String getPrice() {
        String result = null;
        if (nativeAd instanceof NativeAppInstallAd) {
            NativeAppInstallAd nativeAd2 = (NativeAppInstallAd) nativeAd;
            result = (StringUtils2.toStr(nativeAd2.getPrice()));
        } else if (nativeAd instanceof NativeContentAd) {
        }
        return result;
    }

    public Double getStarRating() {
        Double result = null;
        if (nativeAd instanceof NativeAppInstallAd) {
            NativeAppInstallAd nativeAd2 = (NativeAppInstallAd) nativeAd;
            result = (nativeAd2.getStarRating());
        } else if (nativeAd instanceof NativeContentAd) {
        }
        return result;
    }

    public String getStore() {
        String result = null;
        if (nativeAd instanceof NativeAppInstallAd) {
            NativeAppInstallAd nativeAd2 = (NativeAppInstallAd) nativeAd;
            result = (StringUtils2.toStr(nativeAd2.getStore()));
        } else if (nativeAd instanceof NativeContentAd) {
        }
        return result;
    }

    /**
     * Does nothing unless image is a NativeAd.Image with a non-null Uri. A null result from
     * getImage or getIcon is therefore skipped here.
     */
    public void loadImage(Object image, View mainImageView) {
        if (image instanceof NativeAd.Image) {
            NativeAd.Image ai = (NativeAd.Image) image;
            Uri uri = ai.getUri();
            if (uri != null) {
                String url = uri.toString();
                ImageLoader.getInstance().display(url, ImageViewTarget.of(mainImageView));
            }
        }
    }

    @Override
    public View createView(Context context, NativeViewFactory nativeViewFactory, ViewGroup parent) {
        // Returns null when no ad is loaded or the factory yields no view holder. Otherwise it
        // returns the SDK ad view built for the loaded format.
        View result = null;
        if (nativeAd instanceof NativeAppInstallAd) {
            final NativeAppInstallAd nativeAd2 = (NativeAppInstallAd) nativeAd;
            NativeAppInstallAdView adView = new NativeAppInstallAdView(context);
            result = adView;

            // The SDK ad view is handed to the factory; CustomNative passes the host parent
            // instead.
            NativeViewHolder viewHolder = nativeViewFactory.createViewHolder(adView);
            if (viewHolder == null) {
                result = null;
                return result;
            }
            View logoView = viewHolder.getMainImageView();
            if (logoView != null) {
                loadImage(getIcon(), logoView);
                adView.setIconView(logoView);
            }

            // Each holder view that exists gets its text and is registered with the SDK ad view
            // through the matching setter, and absent views are skipped. Where the code casts, the
            // holder must return TextViews, or the cast throws ClassCastException.
            TextView headTV = (TextView) viewHolder.getBodyView();
            if (headTV != null) {
                headTV.setText(getHeadline());
                adView.setHeadlineView(headTV);
            }

            TextView bodyTV = (TextView) viewHolder.getCallToActionView();
            if (bodyTV != null) {
                bodyTV.setText(getBody());
                adView.setBodyView(bodyTV);
            }

            TextView actionTV = (TextView) viewHolder.getIconView();
            if (actionTV != null) {
                actionTV.setText(getCallToAction());
                adView.setCallToActionView(actionTV);
            }

            // Store and price text are shown but not registered with the SDK ad view.
            TextView storeTV = (TextView) viewHolder.getAdChoicesView();
            if (storeTV != null) {
                storeTV.setText(getStore());
            }

            TextView priceTV = (TextView) viewHolder.getOptOutView();
            if (priceTV != null) {
                priceTV.setText(getPrice());
            }

            // The rating is set only when the holder has a social-context view, and getStarRating
            // may pass null.
            if (viewHolder.getSocialContextView() != null) {
                viewHolder.setStarRating(getStarRating());
            }

            View mediaView = viewHolder.getAdvertiserView();
            View imageTV = viewHolder.getStarRatingView();
            if (imageTV != null) {
                // The image slot starts hidden and becomes visible again only when the image
                // fallback below uses it.
                imageTV.setVisibility(View.GONE);
            }
            // If the ad has video content and the holder offers a MediaView, the media view is
            // used. Otherwise an ImageView slot shows the first image, and if neither applies no
            // main media is registered.
            if (mediaView instanceof MediaView &&
                    nativeAd2.getVideoController().hasVideoContent()) {
                MediaView mv = ((MediaView) mediaView);
                adView.setMediaView(mv);
                mv.setVisibility(View.VISIBLE);
            } else if (imageTV instanceof ImageView) {
                loadImage(getImage(), imageTV);
                adView.setImageView(imageTV);
                imageTV.setVisibility(View.VISIBLE);
            }

            adView.addView(viewHolder.getHeadlineView());
            // setNativeAd runs after every asset view is registered, so the SDK sees them when it
            // binds. The bind is then reported through the stored callback.
            adView.setNativeAd(nativeAd2);
            AdUtil.postOnBind(mainHandler, callback, this);
            // Attach and destroy handling uses the SDK ad view and the tracking flag read during
            // load.
            AdUtil.listenForAttachAndDestroy(log, mainHandler, result, this, callback, tracking);
        } else if (nativeAd instanceof NativeContentAd) {
            // Same binding as the app-install branch, except that the logo takes the icon's place
            // and an advertiser view is added. The image slot is not hidden first.
            final NativeContentAd nativeAd2 = (NativeContentAd) nativeAd;
            NativeContentAdView adView = new NativeContentAdView(context);
            result = adView;

            NativeViewHolder viewHolder = nativeViewFactory.createViewHolder(adView);
            if (viewHolder == null) {
                result = null;
                return result;
            }
            View logoView = viewHolder.getMainImageView();
            if (logoView != null) {
                loadImage(getIcon(), logoView);
                adView.setLogoView(logoView);
            }

            TextView headTV = (TextView) viewHolder.getBodyView();
            if (headTV != null) {
                headTV.setText(getHeadline());
                adView.setHeadlineView(headTV);
            }

            TextView bodyTV = (TextView) viewHolder.getCallToActionView();
            if (bodyTV != null) {
                bodyTV.setText(getBody());
                adView.setBodyView(bodyTV);
            }

            TextView actionTV = (TextView) viewHolder.getIconView();
            if (actionTV != null) {
                actionTV.setText(getCallToAction());
                adView.setCallToActionView(actionTV);
            }

            TextView storeTV = (TextView) viewHolder.getAdChoicesView();
            if (storeTV != null) {
                storeTV.setText(getStore());
            }

            TextView priceTV = (TextView) viewHolder.getOptOutView();
            if (priceTV != null) {
                priceTV.setText(getPrice());
            }

            if (viewHolder.getSocialContextView() != null) {
                viewHolder.setStarRating(getStarRating());
            }

            // The advertiser view is registered only in this branch, since only content ads have
            // an advertiser.
            TextView advTV = (TextView) viewHolder.getStoreView();
            if (advTV != null) {
                advTV.setText(getAdvertiser());
                adView.setAdvertiserView(advTV);
            }

            View mediaView = viewHolder.getAdvertiserView();
            View imageTV = viewHolder.getStarRatingView();
            if (mediaView instanceof MediaView &&
                    nativeAd2.getVideoController().hasVideoContent()) {
                MediaView mv = ((MediaView) mediaView);
                adView.setMediaView(mv);
                mv.setVisibility(View.VISIBLE);
            } else if (imageTV instanceof ImageView) {
                loadImage(getImage(), imageTV);
                adView.setImageView(imageTV);
                imageTV.setVisibility(View.VISIBLE);
            }
            adView.addView(viewHolder.getHeadlineView());
            adView.setNativeAd(nativeAd2);
            AdUtil.postOnBind(mainHandler, callback, this);
            AdUtil.listenForAttachAndDestroy(log, mainHandler, result, this, callback, tracking);
        }
        // Null when nativeAd is of neither format, as it is before an ad arrives.
        return result;
    }
}
