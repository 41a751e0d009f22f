/*
 * Loads an InMobi banner sized from the unit id string and passes its callbacks to a combined
 * listener. Before building the banner, load checks four things in order: the SDK is present,
 * InmobiHelper has been initialised, the context is an Activity, and the unit name parses as a
 * non-negative long. The first failed check posts an error through mainHandler and stops there. On
 * success the banner is stored before its load call, so createView can return it while the request
 * is still pending.
 */
package app.scan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

public class InmobiBannerAdapter extends ViewWidget {

    static final Logger3 log = LoggerFactory3.getLogger("AdBannerInmobi");

    /**
     * Null until every check in load has passed.
     */
    InMobiBanner banner;

    @Override
    public void load(Context context, Map<String, Object> params, final LoadListener<ViewWidget> listenerP) {
        data = AdUtil.getUnit(params);
        final TimeoutAdLoader<ViewWidget> timeoutLoader = new TimeoutAdLoader<ViewWidget>();
        final AdEventListener eventListener = AdUtil.getLogger(params);
        final LoadListener<ViewWidget> listener = new CompositeLoadListener<ViewWidget>(timeoutLoader, eventListener, listenerP);
        timeoutLoader.scheduleTimeout(this, AdUtil.getUnitExpiry(params), listener, log);
        if (!AdUtil.hasInMobiSdk()) {
            log.debug("onFailed library not exist");
            AdUtil.postOnError(mainHandler, listener, this, 6, "library not exist", "library not exist");
        } else {
            String adId = AdUtil.getUnitName(params);
            // The size is parsed before the checks run; an unparsable string defaults to 320 by
            // 50.
            Point inmobiAdSize = parseSize(AdUtil.getUnitId(params));
            if (!InmobiHelper.isInitialized()) {
                log.debug("InmobiNotInited");
                // The checks after the SDK check post code 2 with no error object, while a missing
                // SDK posts code 6.
                AdUtil.postOnError(mainHandler, listener, this, 2, "Inmobi not inited!", null);
            } else if (!(context instanceof Activity)) {
                log.debug("onContextNotActivity");
                AdUtil.postOnError(mainHandler, listener, this, 2, "context not a activity!", null);
            } else {
                // parseAdId returns -1 for null or non-numeric names; for example, "abc" gives -1
                // and is rejected, as is any negative number.
                long longId = InmobiHelper.parseAdId(adId);
                if (longId < 0) {
                    log.debug("adId error:" + adId);
                    AdUtil.postOnError(mainHandler, listener, this, 2, "adId error:" + adId, null);
                } else {
                    // The cast depends on the Activity check above having passed.
                    InMobiBanner inmobiBanner = new InMobiBanner((Activity) context, longId);
                    inmobiBanner.setBannerSize(inmobiAdSize.x, inmobiAdSize.y);
                    InMobiBanner.BannerAdListener bannerAdListener = new InMobiBanner.BannerAdListener() {
                        @Override
                        public void onUserLeftApplication(InMobiBanner inMobiBanner) {
                            log.debug("onUserLeftApplication");
                            // Leaving the app is reported as onLeave.
                            listener.onLeave(InmobiBannerAdapter.this);
                        }

                        @Override
                        public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {
                            log.debug("onAdRewardActionCompleted");
                        }

                        @Override
                        public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
                            log.debug("onAdLoadSucceeded");
                            listener.onLoaded(InmobiBannerAdapter.this);
                        }

                        @Override
                        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
                            log.debug("onAdLoadFailed:" + inMobiAdRequestStatus.getStatusCode() + ": " + inMobiAdRequestStatus.getMessage());
                            listener.onLoadFailed(InmobiBannerAdapter.this, 1, inMobiAdRequestStatus.getMessage(), inMobiAdRequestStatus);
                        }

                        @Override
                        public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {
                            log.debug("onAdInteraction");
                            // An interaction counts as a click, and onAdDisplayed below counts as
                            // the impression.
                            listener.onClicked(InmobiBannerAdapter.this);
                        }

                        @Override
                        public void onAdDisplayed(InMobiBanner inMobiBanner) {
                            log.debug("onAdDisplayed");
                            listener.onImpression(InmobiBannerAdapter.this);
                        }

                        @Override
                        public void onAdDismissed(InMobiBanner inMobiBanner) {
                            log.debug("onAdDismissed");
                            listener.onDismissed(InmobiBannerAdapter.this);
                        }


                    };
                    inmobiBanner.setListener(bannerAdListener);
                    // Stored before load so that the attach/destroy hook and createView both see
                    // the banner.
                    this.banner = inmobiBanner;
                    log.debug("load adId:" + adId + " inmobiAdSize:" + inmobiAdSize);
                    inmobiBanner.load();
                    listener.onRequestSent(this);
                    timeoutLoader.startTimer();
                    AdUtil.listenForAttachAndDestroy(log, mainHandler, this.banner, this, listener, AdUtil.isAdRequestOpen(params));
                }
            }
        }
    }

    @Override
    public View createView() {
        return banner;
    }

    @Override
    public void destroy2() {
    }

    /**
     * Delegates to AdUtil.parseSize and replaces a null result with a new 320 by 50 point.
     */
    public static Point parseSize(String size) {
        Point point = AdUtil.parseSize(size);
        if (point == null)
            return new Point(320, 50);
        return point;
    }
}
