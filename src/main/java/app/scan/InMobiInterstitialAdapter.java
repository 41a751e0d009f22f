/*
 * Wraps an InMobi interstitial as an ActionWidget. load checks preconditions, builds the SDK
 * object with a listener that translates its callbacks into the composite listener's events, and
 * issues the request; execute later shows it. Any failed check is posted through postOnError and
 * returns before a request is made, leaving interstitial unset and the timer unstarted.
 */
package app.scan;

import android.app.Activity;
import android.content.Context;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

public class InMobiInterstitialAdapter extends ActionWidget {
    static final Logger3 logger = LoggerFactory3.getLogger("AdInterstitialInmobi");
    InMobiInterstitial interstitial;

    @Override
    public void load(Context context, Map<String, Object> configuration, final LoadListener<ActionWidget> callback) {
        // data is set before any check, so it holds the unit even when load fails early.
        data = AdUtil.getUnit(configuration);
        final TimeoutAdLoader timeoutLoader = new TimeoutAdLoader();
        AdEventListener eventListener = AdUtil.getLogger(configuration);
        final LoadListener<ActionWidget> listener = new CompositeLoadListener<ActionWidget>(timeoutLoader, eventListener, callback);
        // Scheduled with the unit's expiry before the checks; startTimer at the end is reached
        // only when a request is issued.
        timeoutLoader.scheduleTimeout(this, AdUtil.getUnitExpiry(configuration), listener, this.logger);

        // Checks run in this order: SDK present (code 6), InMobi initialized, Activity context,
        // then a usable ad id (each code 2).
        if (!AdUtil.hasInMobiSdk()) {
            this.logger.debug("onFailed library not exist");
            AdUtil.postOnError(handler, listener, this, 6, "library not exist", "library not exist");
            return;
        }
        String placementId = AdUtil.getUnitName(configuration);
        if (!InmobiHelper.isInitialized()) {
            this.logger.debug("InmobiNotInited");
            AdUtil.postOnError(handler, listener, this, 2, "Inmobi not inited!", null);
            return;
        }
        if (!(context instanceof Activity)) {
            this.logger.debug("onContextNotActivity");
            AdUtil.postOnError(handler, listener, this, 2, "context not a activity!", null);
            return;
        }

        // A negative result marks an id that could not be used; the raw placement id is echoed in
        // both the log and the error message.
        long adId = InmobiHelper.parseAdId(placementId);
        if (adId < 0) {
            this.logger.debug("adId error:"+placementId);
            AdUtil.postOnError(handler, listener, this, 2, "adId error:"+placementId, null);
            return;
        }
        InMobiInterstitial newInterstitial = new InMobiInterstitial(context, adId, new InMobiInterstitial.InterstitialAdListener2() {
            @Override
            public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
                // Only logged; load success is reported from onAdLoadSucceeded.
                logger.debug("onAdReceived");
            }

            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                logger.debug("onAdLoadSucceeded");
                listener.onLoaded(InMobiInterstitialAdapter.this);
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                // The whole request status is passed as the extra object, with its message as the
                // error text.
                logger.debug("onAdLoadFailed:" + inMobiAdRequestStatus.getStatusCode() + ": "  + inMobiAdRequestStatus.getMessage());
                listener.onLoadFailed(InMobiInterstitialAdapter.this, 1, inMobiAdRequestStatus.getMessage(), inMobiAdRequestStatus);
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
                // Display, not the will-display callback, is what counts as an impression.
                logger.debug("onAdDisplayed");
                listener.onImpression(InMobiInterstitialAdapter.this);
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                // A display failure is only logged and reaches no listener.
                logger.debug("onAdDisplayFailed");
            }

            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                logger.debug("onAdDismissed");
                listener.onDismissed(InMobiInterstitialAdapter.this);
            }

            @Override
            public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                // Any interaction is reported as a click.
                logger.debug("onAdInteraction");
                listener.onClicked(InMobiInterstitialAdapter.this);
            }

            @Override
            public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
                logger.debug("onAdWillDisplay");
            }

            @Override
            public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                // Reward completion is only logged.
                logger.debug("onAdRewardActionCompleted");
            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
                logger.debug("onUserLeftApplication");
                listener.onLeave(InMobiInterstitialAdapter.this);
            }
        });
        logger.debug("load");
        newInterstitial.load();
        listener.onRequestSent(this);
        timeoutLoader.startTimer();
        // Stored only after load() and the timer start; execute depends on it being set.
        interstitial = newInterstitial;
    }

    @Override
    public void destroy2() {

    }


    @Override
    public void execute() {
        // Has no null or readiness check, so it must only run after a load that passed every
        // check.
        logger.debug("show");
        interstitial.show();
    }
}
