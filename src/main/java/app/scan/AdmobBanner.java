/*
 * Loads an AdMob banner into a view that the host later shows through createView. load builds one
 * listener chain from the timeout loader, the unit's event logger and the caller's listener, so
 * SDK callbacks, errors and the timeout all report through listener2. The unit type selects either
 * a plain AdView or a NativeExpressAdView. Both get the same size, unit id, listener and request,
 * and the built view is kept in adView for createView and destroy2.
 */
package app.scan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.Map;

public class AdmobBanner extends ViewWidget {
    static final Logger3 log = LoggerFactory3.getLogger("AdBannerAdmob");

    /**
     * Holds whichever SDK view load built, typed as ViewGroup so either kind fits. It stays null
     * when load returned early because the SDK is missing, and createView then returns null.
     */
    ViewGroup adView;

    @Override
    public void load(final Context context, final Map<String, Object> s2sMap, LoadListener<ViewWidget> listener) {
        this.data = AdUtil.getUnit(s2sMap);
        final TimeoutAdLoader timeoutAdLoader = new TimeoutAdLoader<ViewWidget>();
        AdEventListener eventListener = AdUtil.getLogger(s2sMap);
        final LoadListener listener2 = new CompositeLoadListener(timeoutAdLoader, eventListener, listener);
        // The timeout is scheduled before the SDK check, so it is set up even on the early-failure
        // path. The timer itself is started only after the request is sent.
        timeoutAdLoader.scheduleTimeout(this, AdUtil.getUnitExpiry(s2sMap), listener2, log);

        if (!AdUtil.hasAdMobSdk()) {
            log.debug("onFailed library not exist");
            // Without the AdMob SDK the load fails with code 6, posted through mainHandler, and no
            // view is built and no request is made.
            AdUtil.postOnError(mainHandler, listener2, this, 6, "library not exist", "library not exist");
            return;
        }

        String unitId = AdUtil.getUnitName(s2sMap);
        int unitType = AdUtil.getUnitType(s2sMap);
        // True selects the NativeExpressAdView branch. The value comes from
        // ThriftHelper.matchesCode on the unit type against SyncFlags.FLAG_READ.
        final boolean nativeExpress = ThriftHelper.matchesCode(unitType, SyncFlags.FLAG_READ);

        // A null or unknown size name resolves to SMART_BANNER in adSizeFromName.
        AdSize adSize = AdMobUtils.adSizeFromName(AdUtil.getAdSize(s2sMap));

        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                log.debug("onAdLoaded");
                // A loaded ad is reported as onLoaded; onRequestSent is sent right after the
                // request is issued.
                listener2.onLoaded(AdmobBanner.this);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                log.debug("onAdFailedToLoad errorCode:" + errorCode + " errorMsg:" + AdMobUtils.errorCodeToName(errorCode));
                // Failures are reported with code 1, the readable name from errorCodeToName as the
                // message, and the raw SDK code.
                listener2.onLoadFailed(AdmobBanner.this, 1, AdMobUtils.errorCodeToName(errorCode), errorCode);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                log.debug("onAdOpened");
                // Opening the ad is reported to the listeners as a click.
                listener2.onClicked(AdmobBanner.this);
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                log.debug("onAdClosed");
                listener2.onDismissed(AdmobBanner.this);
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                log.debug("onAdLeftApplication");
                listener2.onLeave(AdmobBanner.this);
            }
        };
        if (!nativeExpress) {
            final AdView view = new AdView(context);
            view.setAdSize(adSize);
            view.setAdUnitId(unitId);
            view.setAdListener(adListener);
            log.debug("loadAd nativeExpress:" + nativeExpress + " adId:" + unitId + " adSize:" + AdMobUtils.adSizeToName(adSize));

            AdRequest.Builder arb = new AdRequest.Builder();
            String testDevice = AdUtil.getAdmobTestDevice(s2sMap);
            // A test device is added only when the unit configures a non-empty one.
            if (!StringUtils2.isEmpty(testDevice)) {
                arb.addTestDevice(testDevice);
            }
            view.loadAd(arb.build());
            // onRequestSent fires once the request is sent, before any load result, and only then
            // is the timer started.
            listener2.onRequestSent(this);
            timeoutAdLoader.startTimer();
            // Attach and destroy handling is registered on the built view, passing the unit's
            // request-open flag.
            AdUtil.listenForAttachAndDestroy(log, mainHandler, view, this, listener2, AdUtil.isAdRequestOpen(s2sMap));
            adView = view;
        } else {
            final NativeExpressAdView view = new NativeExpressAdView(context);
            // Only this branch gives the view WRAP_CONTENT layout params before setting its size.
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setAdSize(adSize);
            view.setAdUnitId(unitId);
            view.setAdListener(adListener);
            log.debug("loadAd nativeExpress:" + nativeExpress + " adId:" + unitId + " adSize:" + AdMobUtils.adSizeToName(adSize));

            AdRequest.Builder arb = new AdRequest.Builder();
            String testDevice = AdUtil.getAdmobTestDevice(s2sMap);
            if (!StringUtils2.isEmpty(testDevice)) {
                arb.addTestDevice(testDevice);
            }
            view.loadAd(arb.build());
            listener2.onRequestSent(this);
            timeoutAdLoader.startTimer();
            AdUtil.listenForAttachAndDestroy(log, mainHandler, view, this, listener2, AdUtil.isAdRequestOpen(s2sMap));
            adView = view;
        }
    }

    @Override
    public View createView() {
        return adView;
    }

    @Override
    public void destroy2() {
        // Both checks are needed because adView may hold either SDK view type. A null adView
        // matches neither check, so nothing is destroyed.
        if (adView instanceof AdView) {
            ((AdView) adView).destroy();
        }
        if (adView instanceof NativeExpressAdView) {
            ((NativeExpressAdView) adView).destroy();
        }
    }
}
