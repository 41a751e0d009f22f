/*
 * Loads several Facebook native ads at once through a NativeAdsManager and exposes them as a list
 * of FacebookNativeAdapter widgets. The number requested comes from the unit's level. When the
 * manager reports success, each unique ad is pulled with nextNativeAd and given a listener that
 * forwards only clicks and impressions to this list's combined listener. Each ad is then wrapped
 * in its own adapter. Manager errors are reported with code 1 and a null error object.
 */
package app.scan;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FacebookNativeListAdapter extends DataWidget {

    static final Logger3 log = LoggerFactory3.getLogger("AdNativeListFacebook");

    /**
     * Assigned after loadAds is called. onAdsLoaded calls nextNativeAd on this field rather than
     * on the local, so the callback must arrive after this assignment.
     */
    NativeAdsManager adsManager;

    /**
     * Null until onAdsLoaded runs; it then holds one adapter for each non-null ad and may be
     * empty.
     */
    List<RenderableWidget> nativeAds;


    @Override
    public void destroy2() {

    }

    @Override
    public void load(Context context, Map<String, Object> params,
                     final LoadListener<DataWidget> listenerP) {
        data = AdUtil.getUnit(params);
        final TimeoutAdLoader<DataWidget> timeoutLoader = new TimeoutAdLoader<DataWidget>();
        final AdEventListener eventListener = AdUtil.getLogger(params);
        final LoadListener<DataWidget> listener = new CompositeLoadListener<DataWidget>(timeoutLoader, eventListener, listenerP);
        timeoutLoader.scheduleTimeout(this, AdUtil.getUnitExpiry(params), listener, log);
        if (!AdUtil.hasFacebookSdk()) {
            log.debug("onFailed library not exist");
            AdUtil.postOnError(mainHandler, listener, this, 6, "library not exist", "library not exist");
        } else {
            String adId = AdUtil.getUnitName(params);
            // The unit's level serves as the ad count passed to the manager.
            int cnt = AdUtil.getUnit(params).getLevel();
            NativeAdsManager adsManager = new NativeAdsManager(context, adId, cnt);
            NativeAdsManager.Listener iListener = new NativeAdsManager.Listener(){
                @Override
                public void onAdError(AdError error) {
                    log.debug("onAdError:"+error.getErrorCode()+":"+error.getErrorMessage());
                    listener.onLoadFailed(FacebookNativeListAdapter.this, 1, error.getErrorMessage(), null);
                }

                @Override
                public void onAdsLoaded() {
                    log.debug("onAdsLoaded:"+adsManager.getUniqueNativeAdCount());
                    List<RenderableWidget> list = new ArrayList<>();
                    // The count is read again on every pass, and each nextNativeAd call advances
                    // the manager. A count of 3 gives up to 3 adapters, with null ads skipped.
                    for (int i = 0; i < adsManager.getUniqueNativeAdCount(); i++) {
                        NativeAd nativeAd = FacebookNativeListAdapter.this.adsManager.nextNativeAd();
                        if (nativeAd != null) {
                            // The per-ad load and error callbacks are empty because loading is
                            // reported once for the whole list. Clicks and impressions on any
                            // single ad are credited to this list adapter.
                            AdListener adListener = new AdListener() {

                                @Override
                                public void onError(Ad ad, AdError error) {
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    log.debug("onAdClicked");
                                    listener.onClicked(FacebookNativeListAdapter.this);
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    log.debug("onLoggingImpression");
                                    listener.onImpression(FacebookNativeListAdapter.this);
                                }
                            };
                            nativeAd.setAdListener(adListener);
                            list.add(new FacebookNativeAdapter(nativeAd));
                        }
                    }
                    nativeAds = list;
                    // The list is assigned before notifying, so listeners can read nativeAds
                    // inside onLoaded.
                    listener.onLoaded(FacebookNativeListAdapter.this);
                }
            };
            adsManager.setListener(iListener);
            log.debug("loadAds");
            adsManager.loadAds();
            // The request is reported right after loadAds; the list arrives later through
            // onAdsLoaded.
            listener.onRequestSent(FacebookNativeListAdapter.this);
            timeoutLoader.startTimer();
            this.adsManager = adsManager;
        }
    }

}
