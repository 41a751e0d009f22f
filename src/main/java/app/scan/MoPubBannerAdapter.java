/*
 * Loads a MoPub banner into a MoPubView that is kept in bannerView and returned by createView for
 * the caller to place. Its listener reports load, failure and click to the composite listener;
 * expand and collapse are only logged. The view is registered with listenForAttachAndDestroy right
 * after the request, and destroy2 destroys it.
 */
package app.scan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.Map;

public class MoPubBannerAdapter extends ViewWidget {
    static final Logger3 logger = LoggerFactory3.getLogger("AdBannerMopub");
    ViewGroup bannerView;

    @Override
    public void load(Context context, Map<String, Object> configuration, final LoadListener<ViewWidget> callback) {
        data = AdUtil.getUnit(configuration);
        final TimeoutAdLoader timeoutLoader = new TimeoutAdLoader();
        AdEventListener eventListener = AdUtil.getLogger(configuration);
        final LoadListener<ViewWidget> listener = new CompositeLoadListener<ViewWidget>(timeoutLoader, eventListener, callback);
        timeoutLoader.scheduleTimeout(this, AdUtil.getUnitExpiry(configuration), listener, this.logger);

        // Only the SDK check can fail early (code 6); unlike the interstitial adapters, any
        // Context is accepted.
        if (!AdUtil.hasMoPubSdk()) {
            this.logger.debug("onFailed library not exist");
            AdUtil.postOnError(handler, listener, this, 6, "library not exist", "library not exist");
            return;
        }
        String placementId = AdUtil.getUnitName(configuration);
        MoPubView moPubView = new MoPubView(context);
        moPubView.setAdUnitId(placementId);
        moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView moPubView) {
                logger.debug("onBannerLoaded");
                listener.onLoaded(MoPubBannerAdapter.this);
            }

            @Override
            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                logger.debug("onBannerFailed errorCode:" + moPubErrorCode + " errorMsg:" + ErrorCodeFormatter.describe(moPubErrorCode));
                // The error code's text goes in as the message and the code itself as the extra
                // object; a null code gives "NULL".
                listener.onLoadFailed(MoPubBannerAdapter.this, 1, ErrorCodeFormatter.describe(moPubErrorCode), moPubErrorCode);
            }

            @Override
            public void onBannerClicked(MoPubView moPubView) {
                logger.debug("onBannerClicked");
                listener.onClicked(MoPubBannerAdapter.this);
            }

            @Override
            public void onBannerExpanded(MoPubView moPubView) {
                logger.debug("onBannerExpanded");
            }

            @Override
            public void onBannerCollapsed(MoPubView moPubView) {
                logger.debug("onBannerCollapsed");
            }
        });
        boolean testMode = AdUtil.isMopubTestMode(configuration);
        // setTesting is called only when test mode is on, so the view's default applies otherwise.
        if (testMode) {
            moPubView.setTesting(testMode);
        }
        logger.debug("loadAd adId:"+placementId+" testMode:"+testMode);
        moPubView.loadAd();
        listener.onRequestSent(this);
        timeoutLoader.startTimer();
        AdUtil.listenForAttachAndDestroy(logger, handler, moPubView, this, listener, AdUtil.isAdRequestOpen(configuration));
        // Assigned after the request; if the SDK check failed it stays null and createView returns
        // null.
        bannerView = moPubView;
    }

    @Override
    public void destroy2() {
        // The instanceof test is also false for a null bannerView.
        if (bannerView instanceof MoPubView) {
            ((MoPubView) bannerView).destroy();
        }
    }

    @Override
    public View createView() {
        return bannerView;
    }
}
