package app.scan;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Map;

/**
 * Interstitial widget; the ad is shown later through execute, not from load.
 */
public class AdmobInterstitial extends ActionWidget {
    static final Logger3 log = LoggerFactory3.getLogger("AdInterstitialAdmob");

    InterstitialAd interstitialAd;

    @Override
    public void load(final Context context, final Map<String, Object> s2sMap, LoadListener<ActionWidget> listener) {
        this.data = AdUtil.getUnit(s2sMap);
        final TimeoutAdLoader timeoutAdLoader = new TimeoutAdLoader<ActionWidget>();
        AdEventListener eventListener = AdUtil.getLogger(s2sMap);

        final LoadListener listener2 = new CompositeLoadListener(timeoutAdLoader, eventListener, listener);
        timeoutAdLoader.scheduleTimeout(this, AdUtil.getUnitExpiry(s2sMap), listener2, log);

        if (!AdUtil.hasAdMobSdk()) {
            log.debug("onFailed library not exist");
            // Without the SDK, load returns early and interstitialAd stays null, so execute does
            // nothing.
            AdUtil.postOnError(mainHandler, listener2, this, 6, "library not exist", "library not exist");
            return;
        }
        String unitId = AdUtil.getUnitName(s2sMap);

        InterstitialAd adView = new InterstitialAd(context);
        adView.setAdUnitId(unitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                log.debug("onAdLoaded");
                listener2.onLoaded(AdmobInterstitial.this);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                log.debug("onAdFailedToLoad errorCode:" + errorCode + " errorMsg:" + AdMobUtils.errorCodeToName(errorCode));
                listener2.onLoadFailed(AdmobInterstitial.this, 1, AdMobUtils.errorCodeToName(errorCode), errorCode);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                log.debug("onAdOpened");
                // The SDK callbacks are mapped onto listener events in this order: opened to
                // onImpression, closed to onDismissed, and leaving the app to both onClicked and
                // onLeave.
                listener2.onImpression(AdmobInterstitial.this);
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                log.debug("onAdClosed");
                listener2.onDismissed(AdmobInterstitial.this);
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                log.debug("onAdLeftApplication");
                listener2.onClicked(AdmobInterstitial.this);
                listener2.onLeave(AdmobInterstitial.this);
            }
        });
        log.debug("loadAd adId:" + unitId);

        AdRequest.Builder arb = new AdRequest.Builder();
        String testDevice = AdUtil.getAdmobTestDevice(s2sMap);
        if (!StringUtils2.isEmpty(testDevice)) {
            arb.addTestDevice(testDevice);
        }
        adView.loadAd(arb.build());
        // onRequestSent marks the request as sent; the load result arrives later via onAdLoaded or
        // onAdFailedToLoad.
        listener2.onRequestSent(this);
        timeoutAdLoader.startTimer();
        this.interstitialAd = adView;
    }

    @Override
    public void destroy2() {

    }

    /**
     * Shows the interstitial only once the SDK reports it loaded; calling earlier is a no-op.
     */
    @Override
    public void execute() {
        log.debug("show loaded:" + (interstitialAd != null ? interstitialAd.isLoaded() : false));
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
