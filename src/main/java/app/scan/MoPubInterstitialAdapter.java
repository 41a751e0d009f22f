/*
 * Loads a MoPub interstitial for an Activity and shows it on execute. load checks preconditions,
 * creates the SDK object, attaches a listener that translates its callbacks into the composite
 * listener's events, and issues the request. interstitial is stored only after that, and execute
 * and destroy2 both skip it while it is null.
 */
package app.scan;

import android.app.Activity;
import android.content.Context;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Map;

public class MoPubInterstitialAdapter extends ActionWidget {
    static final Logger3 logger = LoggerFactory3.getLogger("AdInterstitialMopub");
    MoPubInterstitial interstitial;

    @Override
    public void load(Context context, Map<String, Object> configuration, final LoadListener<ActionWidget> callback) {
        data = AdUtil.getUnit(configuration);
        final TimeoutAdLoader timeoutLoader = new TimeoutAdLoader();
        AdEventListener eventListener = AdUtil.getLogger(configuration);
        final LoadListener<ActionWidget> listener = new CompositeLoadListener<ActionWidget>(timeoutLoader, eventListener, callback);
        timeoutLoader.scheduleTimeout(this, AdUtil.getUnitExpiry(configuration), listener, this.logger);

        // Checks run in this order: SDK present (code 6), then an Activity context (code 2), which
        // the constructor below needs.
        if (!AdUtil.hasMoPubSdk()) {
            this.logger.debug("onFailed library not exist");
            AdUtil.postOnError(handler, listener, this, 6, "library not exist", "library not exist");
            return;
        }
        String placementId = AdUtil.getUnitName(configuration);
        if (!(context instanceof Activity)) {
            this.logger.debug("onContextNotActivity");
            AdUtil.postOnError(handler, listener, this, 2, "context not a activity!", null);
            return;
        }
        // The cast relies on the instanceof check above.
        MoPubInterstitial newInterstitial = new MoPubInterstitial((Activity) context, placementId);
        newInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                logger.debug("onInterstitialLoaded");
                listener.onLoaded(MoPubInterstitialAdapter.this);
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                logger.debug("onInterstitialFailed errorCode:" + moPubErrorCode + " errorMsg:" + ErrorCodeFormatter.describe(moPubErrorCode));
                // The code's text is the message and the code object is the extra; a null code
                // gives "NULL".
                listener.onLoadFailed(MoPubInterstitialAdapter.this, 1, ErrorCodeFormatter.describe(moPubErrorCode), moPubErrorCode);
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                logger.debug("onInterstitialShown");
                // Shown is what counts as an impression.
                listener.onImpression(MoPubInterstitialAdapter.this);
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                logger.debug("onInterstitialClicked");
                listener.onClicked(MoPubInterstitialAdapter.this);
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                logger.debug("onInterstitialDismissed");
                listener.onDismissed(MoPubInterstitialAdapter.this);
            }
        });
        boolean testMode = AdUtil.isMopubTestMode(configuration);
        // Testing is enabled only when requested; otherwise the SDK default stands.
        if (testMode) {
            newInterstitial.setTesting(testMode);
        }
        logger.debug("loadAd adId:" + placementId + " testMode:" + testMode);
        newInterstitial.load();
        listener.onRequestSent(this);
        // The timer starts only on this path; early returns leave it unstarted.
        timeoutLoader.startTimer();
        interstitial = newInterstitial;
    }


    @Override
    public void destroy2() {
        // interstitial is set only by a loadAd that got past every check.
        if (null != interstitial) {
            interstitial.destroy();
        }
    }


    @Override
    public void execute() {
        // Readiness is computed once for the log and again for the check below; false is logged
        // when nothing was stored.
        logger.debug("show isReady:"+(null != interstitial ? interstitial.isReady() : false));
        // Show is skipped when nothing was stored or the ad is not ready yet; no listener event
        // reports that.
        if (null != interstitial && interstitial.isReady()) {
            interstitial.show();
        }
    }
}
