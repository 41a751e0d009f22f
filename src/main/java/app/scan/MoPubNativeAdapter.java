/*
 * Loads a MoPub native ad and renders it into a view on demand. load needs an ad request carrying
 * a view binder, registers a static renderer built from it, and asks for six assets. On success
 * the NativeAd is stored and its impression and click events go to the composite listener.
 * createView uses the ad's renderer to build and fill a view, prepares the ad on that view, posts
 * onBind and registers attach and destroy handling.
 */
package app.scan;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;

import java.util.EnumSet;
import java.util.Map;

public class MoPubNativeAdapter extends RenderableWidget {
    static final Logger3 logger = LoggerFactory3.getLogger("AdNativeMopub");
    MoPubNative nativeLoader;
    NativeAd nativeAd;
    LoadListener<RenderableWidget> callback;
    /**
     * Taken from isAdRequestOpen at load and passed to listenForAttachAndDestroy when a view is
     * created.
     */
    boolean autoRender = true;

    @Override
    public void load(Context context, Map<String, Object> configuration, final LoadListener<RenderableWidget> callback) {
        data = AdUtil.getUnit(configuration);
        final TimeoutAdLoader timeoutLoader = new TimeoutAdLoader();
        AdEventListener eventListener = AdUtil.getLogger(configuration);
        final LoadListener<RenderableWidget> listener = new CompositeLoadListener<RenderableWidget>(timeoutLoader, eventListener, callback);
        timeoutLoader.scheduleTimeout(this, AdUtil.getUnitExpiry(configuration), listener, this.logger);

        // Stored, with autoRender, before the SDK check so they are set even when load fails
        // early.
        this.callback = listener;
        autoRender = AdUtil.isAdRequestOpen(configuration);
        if (!AdUtil.hasMoPubSdk()) {
            this.logger.debug("onFailed library not exist");
            AdUtil.postOnError(handler, listener, this, 6, "library not exist", "library not exist");
            return;
        }
        String placementId = AdUtil.getUnitName(configuration);
        AdManager2.AdRequest2 request2 = AdUtil.getAdRequest(configuration);
        // Without a request or its view binder there is no renderer to register, so load fails
        // with code 2.
        if (null == request2 || request2.viewBinder == null) {
            this.logger.debug("onNoAdRequest");
            AdUtil.postOnError(handler, listener, this, 2, "no ad request or ad native view builder!", null);
            return;
        }
        MoPubNative newNativeLoader = new MoPubNative(context, placementId, new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(@NonNull NativeAd nativeAd) {
                logger.debug("onNativeLoad");
                nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onImpression(View view) {
                        logger.debug("onImpression");
                        listener.onImpression(MoPubNativeAdapter.this);
                    }

                    @Override
                    public void onClick(View view) {
                        logger.debug("onClick");
                        listener.onClicked(MoPubNativeAdapter.this);
                    }
                });
                // Stored before onLoaded, so a createView triggered by that callback finds the
                // ad.
                MoPubNativeAdapter.this.nativeAd = nativeAd;
                listener.onLoaded(MoPubNativeAdapter.this);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                logger.debug("onNativeFail:" + ErrorCodeFormatter.describe(errorCode));
                // The code's text is the message and the code itself the extra; a null code gives
                // "NULL".
                listener.onLoadFailed(MoPubNativeAdapter.this, 1, ErrorCodeFormatter.describe(errorCode), errorCode);
            }
        });
        // This is the only renderer registered, so it is the one createView gets from the loaded
        // NativeAd.
        newNativeLoader.registerAdRenderer(new MoPubStaticNativeAdRenderer(request2.viewBinder.getViewBinder()));
        logger.debug("loadAd adId:" + placementId);
        newNativeLoader.makeRequest(new RequestParameters.Builder()
                .desiredAssets(EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT, RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.STAR_RATING))
                .build());
        listener.onRequestSent(this);
        timeoutLoader.startTimer();
        // nativeLoader is set once the request is made; createView also needs nativeAd, which only
        // onNativeLoad sets.
        nativeLoader = newNativeLoader;
    }

    @Override
    public void destroy2() {
        // The ad and the loader are destroyed separately, each only if it was created.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (nativeLoader != null) {
            nativeLoader.destroy();
        }
    }

    @Override
    public View createView(Context context, NativeViewFactory factory, ViewGroup parent) {
        // Returns null before a request, before a load, after the ad is destroyed, or when the
        // renderer or its view is missing.
        if (nativeLoader == null || nativeAd == null || nativeAd.isDestroyed()) return null;
        MoPubAdRenderer adRenderer = nativeAd.getMoPubAdRenderer();
        View adView = adRenderer == null ? null : adRenderer.createAdView(context, parent);
        if (null != adView) {
            BaseNativeAd baseNativeAd = nativeAd.getBaseNativeAd();
            // The view is filled from the ad before prepare is called on it, and onBind is posted
            // only once a view exists.
            adRenderer.renderAdView(adView, baseNativeAd);
            baseNativeAd.prepare(adView);
            AdUtil.postOnBind(handler, callback, this);
            AdUtil.listenForAttachAndDestroy(logger, handler, adView, this, callback, autoRender);
        }
        return adView;
    }


}
