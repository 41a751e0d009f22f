/*
 * Loads a Facebook InterstitialAd and passes its load, error, click, impression, display and
 * dismissal callbacks to a combined listener; execute shows the ad later. load stores the ad in
 * the interstitialAd field only after loadAd has been called, and both execute and destroy2 act on
 * that field. Calling execute before a load has finished therefore shows nothing.
 */
package app.scan;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Map;

public class FacebookInterstitialAdapter extends ActionWidget {

    static final Logger3 log = LoggerFactory3.getLogger("AdInterstitialFacebook");

    /**
     * Null until load reaches the SDK branch.
     */
    InterstitialAd interstitialAd;

    @Override
    public void load(Context context, Map<String, Object> params,
                     final LoadListener<ActionWidget> listenerP) {
        data = AdUtil.getUnit(params);
        final TimeoutAdLoader<ActionWidget> timeoutLoader = new TimeoutAdLoader<ActionWidget>();
        final AdEventListener eventListener = AdUtil.getLogger(params);
        final LoadListener<ActionWidget> listener = new CompositeLoadListener<ActionWidget>(timeoutLoader, eventListener, listenerP);
        timeoutLoader.scheduleTimeout(this, AdUtil.getUnitExpiry(params), listener, log);
        if (!AdUtil.hasFacebookSdk()) {
            log.debug("onFailed library not exist");
            // Without the SDK the error is posted through mainHandler with code 6, and
            // interstitialAd stays null.
            AdUtil.postOnError(mainHandler, listener, this, 6, "library not exist", "library not exist");
        } else {
            String adId = AdUtil.getUnitName(params);
            if(!(context instanceof Activity)){

            }
            InterstitialAd interstitialAd = new InterstitialAd(context, adId);
            InterstitialAdListener iListener = new InterstitialAdListener(){
                @Override
                public void onError(Ad ad, AdError error) {
                    log.debug("onError:"+error.getErrorCode()+":"+error.getErrorMessage());
                    listener.onLoadFailed(FacebookInterstitialAdapter.this, 1, error.getErrorMessage(), error);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    log.debug("onAdLoaded");
                    listener.onLoaded(FacebookInterstitialAdapter.this);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    log.debug("onAdClicked");
                    listener.onClicked(FacebookInterstitialAdapter.this);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    log.debug("onLoggingImpression");
                    listener.onImpression(FacebookInterstitialAdapter.this);
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    log.debug("onInterstitialDisplayed");
                    // Display and dismissal become onShown and onDismissed; the banner adapter
                    // produces neither event.
                    listener.onShown(FacebookInterstitialAdapter.this);
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    log.debug("onInterstitialDismissed");
                    listener.onDismissed(FacebookInterstitialAdapter.this);
                }
            };
            interstitialAd.setAdListener(iListener);
            log.debug("loadAd adId:" + adId);
            interstitialAd.loadAd();
            // Reported as soon as the request is sent; the loaded state arrives later through
            // onAdLoaded as onLoaded.
            listener.onRequestSent(FacebookInterstitialAdapter.this);
            // The ad is published to the field only after the request is sent and the timer is
            // started.
            timeoutLoader.startTimer();
            this.interstitialAd = interstitialAd;
        }
    }

    @Override
    public void execute() {
        // The ad is shown only when it exists and isAdLoaded() is true. Otherwise the call is only
        // logged, and the caller gets no sign that nothing was shown.
        log.debug("show loaded:"+(interstitialAd!=null?interstitialAd.isAdLoaded():false));
        if(interstitialAd!=null&&interstitialAd.isAdLoaded()){
            interstitialAd.show();
        }
    }

    @Override
    public void destroy2() {
        if(interstitialAd!=null){
            interstitialAd.destroy();
        }
    }
}
